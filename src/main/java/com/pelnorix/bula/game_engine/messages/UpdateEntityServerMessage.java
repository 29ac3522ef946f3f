/*
 * Server-to-client update about one entity: its index, an update type from the TYPE constants, two
 * float states and a class name. The constructor or set fills the fields. onWriteTransmissionData
 * writes index, type, state, end state, name length and name bytes, and onReadTransmissionData
 * reads them back in that order. Unlike the other name-carrying messages, the class name is
 * written one byte per character and decoded with the platform default charset rather than UTF-8.
 */
package com.pelnorix.bula.game_engine.messages;

import com.pelnorix.bula.game_engine.GameMessageConstants;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import org.andengine.extension.multiplayer.protocol.adt.message.server.ServerMessage;

/**
 * Updates lives, states and if they have been hit.
 */

public class UpdateEntityServerMessage extends ServerMessage implements GameMessageConstants {
    /**
     * Values for mMessageType, 0 through 7; the message stores and sends the int as given, so a
     * value outside this range passes through unchecked.
     */
    public static final int TYPE_STATE_CHANGE = 0;
    public static final int TYPE_ADDED = 1;
    public static final int TYPE_ENABLED = 2;
    public static final int TYPE_DISABLED = 3;
    public static final int TYPE_LIFE = 4;
    public static final int TYPE_HIT = 5;
    public static final int TYPE_FINISHED = 6;
    public static final int TYPE_REMOVED = 7;

    public int mEntityIndex;
    public int mMessageType;
    public float mState;
    public float mEndState;
    public String mClassName;

    /**
     * Leaves the numbers at 0 and the class name null until onReadTransmissionData fills them.
     */
    public UpdateEntityServerMessage() { }

    public UpdateEntityServerMessage(final int pIndex, final int pType, final float pState, final float pEndState, final String className) {
        this.mEntityIndex = pIndex;
        this.mState = pState;
        this.mMessageType = pType;
        this.mEndState = pEndState;
        this.mClassName = className;
    }

    public void set(final int pIndex, final int pType, final float pState, final float pEndState, final String className) {
        this.mEntityIndex = pIndex;
        this.mState = pState;
        this.mMessageType = pType;
        this.mEndState = pEndState;
        this.mClassName = className;
    }

    @Override
    public short getFlag() {
        return FLAG_MESSAGE_SERVER_UPDATE_ENTITY;
    }

    @Override
    protected void onReadTransmissionData(DataInputStream pDataInputStream) throws IOException {
        this.mEntityIndex = pDataInputStream.readInt();
        this.mMessageType = pDataInputStream.readInt();
        this.mState = pDataInputStream.readFloat();
        this.mEndState = pDataInputStream.readFloat();

        int byteCount = pDataInputStream.readInt();
        byte classNameBytes[] = readBytes(pDataInputStream, byteCount);
        // Decodes with the platform's default charset; for an ASCII name such as "Ship" this gives
        // back the 4 characters that were written.
        this.mClassName = new String(classNameBytes);
    }

    /**
     * Gathers exactly pCount bytes, asking for at most 1024 per read and looping when a read
     * returns fewer. A negative count throws IOException, an early end of stream EOFException, and
     * 0 gives an empty array and so an empty class name.
     */
    private static byte[] readBytes(final DataInputStream pDataInputStream, final int pCount) throws IOException {
        if (pCount < 0) {
            throw new IOException("Invalid length: " + pCount);
        }
        final ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(pCount, 1024));
        final byte[] buffer = new byte[1024];
        int remaining = pCount;
        while (remaining > 0) {
            final int n = pDataInputStream.read(buffer, 0, Math.min(remaining, buffer.length));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(buffer, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    @Override
    protected void onWriteTransmissionData(DataOutputStream pDataOutputStream) throws IOException {
        pDataOutputStream.writeInt(this.mEntityIndex);
        pDataOutputStream.writeInt(this.mMessageType);
        pDataOutputStream.writeFloat(this.mState);
        pDataOutputStream.writeFloat(this.mEndState);
        // Writes the character count, which matches the bytes writeBytes sends because it emits
        // one byte, the low 8 bits, per character: "Ship" gives 4 then 4 bytes. A null class name
        // throws NullPointerException here.
        pDataOutputStream.writeInt(this.mClassName.length());
        pDataOutputStream.writeBytes(this.mClassName);
    }
}
