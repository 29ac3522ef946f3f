/*
 * Sent from the server to a new client with its connection index, its name and the player total.
 * Fields are set through the constructor or set, written by onWriteTransmissionData and read back
 * by onReadTransmissionData into an instance made by the no-argument constructor. The wire order
 * is index, total, name length, then name bytes. This differs from the field and parameter order
 * of index, name, total, so both transmission methods must keep the wire order in step.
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
 * Sent to new clients with their connection index, their name
 * and the total number of players.
 */

public class ConnectionEstablishedServerMessage extends ServerMessage implements GameMessageConstants {
    public int mConnectionIndex;
    public String mConnectionName;
    /**
     * Travels before the name on the wire even though it is declared after it.
     */
    public int mTotalPlayers;

    /**
     * Leaves both ints at 0 and the name null until onReadTransmissionData fills them.
     */
    public ConnectionEstablishedServerMessage() { }

    public void set(final int pConnectionIndex, final String pConnectionName, final int pTotalPlayers) {
        this.mConnectionIndex = pConnectionIndex;
        this.mConnectionName = pConnectionName;
        this.mTotalPlayers = pTotalPlayers;
    }

    public ConnectionEstablishedServerMessage(final int pConnectionIndex, final String pConnectionName, final int pTotalPlayers) {
        this.mConnectionIndex = pConnectionIndex;
        this.mConnectionName = pConnectionName;
        this.mTotalPlayers = pTotalPlayers;
    }

    @Override
    public short getFlag() {
        return FLAG_MESSAGE_SERVER_CONNECTION_ESTABLISHED;
    }

    @Override
    protected void onReadTransmissionData(DataInputStream pDataInputStream) throws IOException {
        this.mConnectionIndex = pDataInputStream.readInt();
        this.mTotalPlayers = pDataInputStream.readInt();

        // For the name "Ann" the payload is 4 bytes of index, 4 of total, 4 for this count and 3
        // for the name, 15 in all.
        int byteCount = pDataInputStream.readInt();
        byte nameBytes[] = readBytes(pDataInputStream, byteCount);
        this.mConnectionName = new String(nameBytes, StandardCharsets.UTF_8);
    }

    /**
     * Collects exactly pCount bytes over as many reads as needed, each request capped at 1024. A
     * negative count throws IOException, a stream that ends early throws EOFException, and 0 gives
     * an empty array.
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
        pDataOutputStream.writeInt(this.mTotalPlayers);
        // The name goes out as UTF-8, its byte count first. A null name throws
        // NullPointerException.
        final byte[] name = this.mConnectionName.getBytes(StandardCharsets.UTF_8);
        pDataOutputStream.writeInt(name.length);
        pDataOutputStream.write(name);
    }
}
