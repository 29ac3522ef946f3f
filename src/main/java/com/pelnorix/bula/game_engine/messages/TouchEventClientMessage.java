/*
 * Carries one touch from a client to the server: the target entity index, the touch action, the
 * pointer id and the x and y coordinates. The constructor delegates to set.
 * onWriteTransmissionData writes 3 ints and 2 floats, 20 bytes, and onReadTransmissionData reads
 * them back in that order. The isAction methods compare the stored action with AndEngine's
 * TouchEvent action constants, so they only give true when the sender stored one of those values.
 */
package com.pelnorix.bula.game_engine.messages;

import com.pelnorix.bula.game_engine.GameMessageConstants;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.andengine.extension.multiplayer.protocol.adt.message.client.ClientMessage;
import org.andengine.input.touch.TouchEvent;

/**
 * Sends a touch event to the server.
 */

public class TouchEventClientMessage extends ClientMessage implements GameMessageConstants {
    protected int mAction;
    protected int mEntityIndex;
    protected int mPointerID;
    protected float mX;
    protected float mY;

    /**
     * Leaves every field at 0 until onReadTransmissionData or set fills it.
     */
    public TouchEventClientMessage() { }

    public TouchEventClientMessage(final int pEntityIndex, final int pAction, final int pPointerID, final float pX, final float pY) {
        this.set(pEntityIndex, pAction, pPointerID, pX, pY);
    }

    public float getX() {
        return this.mX;
    }

    public float getY() {
        return this.mY;
    }

    /**
     * The parameter order differs from the assignment order, but each field takes its own
     * parameter; the wire order is entity, action, pointer, x, y.
     */
    public void set(final int pEntityIndex, final int pAction, final int pPointerID, final float pX, final float pY){
        this.mEntityIndex = pEntityIndex;
        this.mAction = pAction;
        this.mX = pX;
        this.mY = pY;
        this.mPointerID = pPointerID;
    }

    public int getPointerID() {
        return this.mPointerID;
    }

    public int getAction() {
        return this.mAction;
    }

    /**
     * True only on an exact match; an action equal to none of the constants makes every isAction
     * method return false.
     */
    public boolean isActionDown() {
        return this.mAction == TouchEvent.ACTION_DOWN;
    }

    public boolean isActionUp() {
        return this.mAction == TouchEvent.ACTION_UP;
    }

    public boolean isActionMove() {
        return this.mAction == TouchEvent.ACTION_MOVE;
    }

    public boolean isActionCancel() {
        return this.mAction == TouchEvent.ACTION_CANCEL;
    }

    public boolean isActionOutside() {
        return this.mAction == TouchEvent.ACTION_OUTSIDE;
    }

    @Override
    public short getFlag() {
        return FLAG_MESSAGE_CLIENT_INPUT;
    }

    @Override
    protected void onReadTransmissionData(DataInputStream pDataInputStream) throws IOException {
        // Must read in exactly the order onWriteTransmissionData writes, since the bytes carry no
        // field names.
        this.mEntityIndex = pDataInputStream.readInt();
        this.mAction = pDataInputStream.readInt();
        this.mPointerID = pDataInputStream.readInt();
        this.mX = pDataInputStream.readFloat();
        this.mY = pDataInputStream.readFloat();
    }

    @Override
    protected void onWriteTransmissionData(DataOutputStream pDataOutputStream) throws IOException {
        pDataOutputStream.writeInt(this.mEntityIndex);
        pDataOutputStream.writeInt(this.mAction);
        pDataOutputStream.writeInt(this.mPointerID);
        pDataOutputStream.writeFloat(this.mX);
        pDataOutputStream.writeFloat(this.mY);
    }

    public int getEntityIndex() {
        return this.mEntityIndex;
    }
}
