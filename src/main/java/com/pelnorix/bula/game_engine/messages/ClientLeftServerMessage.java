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
 * Notifies the other clients that a client left the match.
 * It carries the index and name of the leaving client.
 */

public class ClientLeftServerMessage extends ServerMessage implements GameMessageConstants {
    /**
     * Wire layout: index int, name length int, then the name's UTF-8 bytes. The read and write
     * methods must keep this order.
     */
    public int mConnectionIndex;
    public String mConnectionName;

    public ClientLeftServerMessage() { }

    public void set(final int pConnectionIndex, final String pConnectionName) {
        this.mConnectionIndex = pConnectionIndex;
        this.mConnectionName = pConnectionName;
    }

    public ClientLeftServerMessage(final int pConnectionIndex, final String pConnectionName) {
        this.mConnectionIndex = pConnectionIndex;
        this.mConnectionName = pConnectionName;
    }

    @Override
    public short getFlag() {
        // Identifies this message type on the wire and must not be shared with another message.
        return FLAG_MESSAGE_SERVER_CLIENT_LEFT;
    }

    @Override
    protected void onReadTransmissionData(DataInputStream pDataInputStream) throws IOException {
        this.mConnectionIndex = pDataInputStream.readInt();

        int byteCount = pDataInputStream.readInt();
        byte nameBytes[] = readBytes(pDataInputStream, byteCount);
        this.mConnectionName = new String(nameBytes, StandardCharsets.UTF_8);
    }

    /**
     * Loops until pCount bytes arrive, because a single read can return fewer. Early end of stream
     * throws EOFException. A negative count throws IOException and zero yields an empty array.
     */
    private static byte[] readBytes(final DataInputStream pDataInputStream, final int pCount) throws IOException {
        if (pCount < 0) {
            throw new IOException("Invalid length: " + pCount);
        }
        // Capped so that an announced length cannot force a large allocation up front.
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
        // The name goes out as UTF-8, its byte count first. A null name throws
        // NullPointerException.
        final byte[] name = this.mConnectionName.getBytes(StandardCharsets.UTF_8);
        pDataOutputStream.writeInt(name.length);
        pDataOutputStream.write(name);
    }
}
