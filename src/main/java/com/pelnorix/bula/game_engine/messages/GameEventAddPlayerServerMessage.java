/*
 * Tells a client that a player was added, with the player's index, the new player total and the
 * name. The constructor or set fills the fields, and onWriteTransmissionData writes index, total,
 * name byte count and UTF-8 name. onReadTransmissionData reads them back in that same order into
 * an instance made by the no-argument constructor. readBytes takes exactly the announced number of
 * name bytes, so the name's length never has to be guessed from the stream.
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
 * Notifies a client that a player has been added, with the player's
 * index, name and the new player total.
 */
public class GameEventAddPlayerServerMessage extends ServerMessage implements GameMessageConstants {
    /**
     * Wire order: index int, player total int, name length int, then the name's UTF-8 bytes.
     */
    public int mConnectionIndex;
    public int mPlayerTotal;
    public String mConnectionName;

    /**
     * Leaves index and total at 0 and the name null until onReadTransmissionData fills them.
     */
    public GameEventAddPlayerServerMessage() { }

    /**
     * Assigns the name before the total, which is harmless because no field depends on another;
     * the wire order is fixed by the transmission methods alone.
     */
    public void set(final int pConnectionIndex, final int pPlayerTotal, final String pConnectionName) {
        this.mConnectionIndex = pConnectionIndex;
        this.mConnectionName = pConnectionName;
        this.mPlayerTotal = pPlayerTotal;
    }

    public GameEventAddPlayerServerMessage(final int pConnectionIndex, final int pPlayerTotal, final String pConnectionName) {
        this.mConnectionIndex = pConnectionIndex;
        this.mPlayerTotal = pPlayerTotal;
        this.mConnectionName = pConnectionName;
    }

    @Override
    public short getFlag() {
        return FLAG_MESSAGE_SERVER_GAME_EVENT_ADD_PLAYER;
    }

    @Override
    protected void onReadTransmissionData(DataInputStream pDataInputStream) throws IOException {
        this.mConnectionIndex = pDataInputStream.readInt();
        this.mPlayerTotal = pDataInputStream.readInt();

        // The count is in UTF-8 bytes: a name "Ann" gives 3, so the whole payload is 4+4+4+3 = 15
        // bytes.
        int byteCount = pDataInputStream.readInt();
        byte nameBytes[] = readBytes(pDataInputStream, byteCount);
        this.mConnectionName = new String(nameBytes, StandardCharsets.UTF_8);
    }

    /**
     * Reads until exactly pCount bytes have arrived, asking for at most 1024 at a time; 2500 bytes
     * take requests of 1024, 1024 and 452. A negative count throws IOException, an early end of
     * stream EOFException, and 0 returns an empty array.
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
        pDataOutputStream.writeInt(this.mPlayerTotal);
        // The name goes out as UTF-8, its byte count first. A null name throws
        // NullPointerException.
        final byte[] name = this.mConnectionName.getBytes(StandardCharsets.UTF_8);
        pDataOutputStream.writeInt(name.length);
        pDataOutputStream.write(name);
    }
}
