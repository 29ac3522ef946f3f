/*
 * Carries the index, mode and name of a client that joined, sent from the server to clients as a
 * binary payload. A sender fills the fields through the constructor or set, and
 * onWriteTransmissionData writes them. A receiver starts from the no-argument constructor, and
 * onReadTransmissionData reads the fields back in the same order. readBytes pulls exactly the
 * announced number of name bytes before they are decoded as UTF-8, and getFlag gives this
 * message's type code.
 */
package com.pelnorix.bula.game_engine.messages;

import com.pelnorix.bula.game_engine.GameMessageConstants;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.andengine.extension.multiplayer.protocol.adt.message.server.ServerMessage;

/**
 * Updates a client that another client has joined.  It carries
 * the joining client's index, mode and name.
 */

public class ClientJoinedServerMessage extends ServerMessage implements GameMessageConstants {
    /**
     * Wire layout, in this order: index int, mode int, name length int, then the name's UTF-8
     * bytes. onReadTransmissionData and onWriteTransmissionData must keep the same field order.
     */
    public int mConnectionIndex;
    public int mConnectionMode;
    public String mConnectionName;

    /**
     * Leaves index and mode at 0 and the name null until onReadTransmissionData or set fills them.
     */
    public ClientJoinedServerMessage() { }

    /**
     * Overwrites all three fields so one instance can be reused. Nothing is checked here, and a
     * null name only fails later, when the message is written.
     */
    public void set(final int pConnectionIndex, final int mode, final String pConnectionName) {
        this.mConnectionIndex = pConnectionIndex;
        this.mConnectionMode = mode;
        this.mConnectionName = pConnectionName;
    }

    public ClientJoinedServerMessage(final int pConnectionIndex,final int mode, final String pConnectionName) {
        this.mConnectionIndex = pConnectionIndex;
        this.mConnectionMode = mode;
        this.mConnectionName = pConnectionName;
    }

    @Override
    public short getFlag() {
        return FLAG_MESSAGE_SERVER_CLIENT_JOINED;
    }

    @Override
    protected void onReadTransmissionData(DataInputStream pDataInputStream) throws IOException {
        this.mConnectionIndex = pDataInputStream.readInt();
        this.mConnectionMode = pDataInputStream.readInt();

        // The length prefix counts UTF-8 bytes, not characters: "Zoë" arrives as 4 followed by 4
        // bytes.
        int byteCount = pDataInputStream.readInt();
        byte nameBytes[] = readBytes(pDataInputStream, byteCount);
        this.mConnectionName = new String(nameBytes, StandardCharsets.UTF_8);
    }

    /**
     * Returns exactly pCount bytes, looping because one read may return fewer bytes than asked.
     * For 2500 bytes, each request is capped at 1024, then 1024, then 452. A count of 0 gives an
     * empty array, a negative count an IOException, and an early end of stream an EOFException.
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
        pDataOutputStream.writeInt(this.mConnectionIndex);
        pDataOutputStream.writeInt(this.mConnectionMode);
        // The name goes out as UTF-8, its byte count first. A null name throws
        // NullPointerException.
        final byte[] name = this.mConnectionName.getBytes(StandardCharsets.UTF_8);
        pDataOutputStream.writeInt(name.length);
        pDataOutputStream.write(name);
    }
}
