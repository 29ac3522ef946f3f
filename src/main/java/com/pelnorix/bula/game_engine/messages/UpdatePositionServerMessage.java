/*
 * Sends one entity's index, type, state, position, velocity and rotation from the server as 3 ints
 * and 5 floats, 32 bytes. Either set overload or the constructor fills the fields.
 * onWriteTransmissionData writes index, type, state, x, y, x velocity, y velocity and rotation,
 * and onReadTransmissionData reads them back in that order. Velocities are always on the wire,
 * even when only the six-value overloads were used.
 */
package com.pelnorix.bula.game_engine.messages;

import com.pelnorix.bula.game_engine.GameMessageConstants;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.andengine.extension.multiplayer.protocol.adt.message.server.ServerMessage;

/**
 * Sends the new positions, velocities and rotations of entities.
 */

public class UpdatePositionServerMessage extends ServerMessage implements GameMessageConstants {
    /**
     * Only the eight-argument set assigns the two velocities; the constructor and six-argument set
     * leave them as they were, 0 on a new instance.
     */
    public float mXvelocity;
    public float mYvelocity;
    public int mEntityIndex;
    public int mState;
    public int mType;
    public float mX;
    public float mY;
    public float mRotation;

    public UpdatePositionServerMessage() { }

    public UpdatePositionServerMessage(final int pIndex, final int pType, final int pState, final float pX, final float pY, final float pRot) {
        this.mEntityIndex = pIndex;
        this.mState = pState;
        this.mType = pType;
        this.mX = pX;
        this.mY = pY;
        this.mRotation = pRot;
    }

    /**
     * Leaves both velocity fields unchanged, so on a reused instance the previously set velocities
     * are sent again.
     */
    public void set(final int pIndex, final int pType, final int pState, final float pX, final float pY, final float pRot) {
        this.mEntityIndex = pIndex;
        this.mState = pState;
        this.mType = pType;
        this.mX = pX;
        this.mY = pY;
        this.mRotation = pRot;
    }

    public void set(final int pIndex, final int pType, final int pState, final float pX, final float pY,  final float pXvelocity, final float pYvelocity, final float pRot) {
        this.mEntityIndex = pIndex;
        this.mState = pState;
        this.mType = pType;
        this.mX = pX;
        this.mY = pY;
        this.mXvelocity = pXvelocity;
        this.mYvelocity = pYvelocity;
        this.mRotation = pRot;
    }

    @Override
    public short getFlag() {
        return FLAG_MESSAGE_SERVER_UPDATE_ENTITY_POSITION;
    }

    @Override
    protected void onReadTransmissionData(DataInputStream pDataInputStream) throws IOException {
        this.mEntityIndex = pDataInputStream.readInt();
        this.mType = pDataInputStream.readInt();
        this.mState = pDataInputStream.readInt();
        this.mX = pDataInputStream.readFloat();
        this.mY = pDataInputStream.readFloat();
        // Velocities sit between y and rotation on the wire, matching the write order; moving
        // either read would misplace every later float.
        this.mXvelocity = pDataInputStream.readFloat();
        this.mYvelocity = pDataInputStream.readFloat();
        this.mRotation = pDataInputStream.readFloat();
    }

    @Override
    protected void onWriteTransmissionData(DataOutputStream pDataOutputStream) throws IOException {
        pDataOutputStream.writeInt(this.mEntityIndex);
        pDataOutputStream.writeInt(this.mType);
        pDataOutputStream.writeInt(this.mState);
        pDataOutputStream.writeFloat(this.mX);
        pDataOutputStream.writeFloat(this.mY);
        pDataOutputStream.writeFloat(this.mXvelocity);
        pDataOutputStream.writeFloat(this.mYvelocity);
        pDataOutputStream.writeFloat(this.mRotation);
    }
}
