/*
 * Sent by a client to open a connection, carrying its protocol version, connection mode and name.
 * The constructor fills all three on the sending side. onWriteTransmissionData writes the version,
 * the mode and the UTF-8 name with its byte count. onReadTransmissionData reads them back in that
 * order into an instance made by the no-argument constructor. The version is private and is
 * exposed only through getProtocolVersion.
 */
package com.pelnorix.bula.game_engine.messages;

import com.pelnorix.bula.game_engine.GameMessageConstants;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.andengine.extension.multiplayer.protocol.adt.message.client.ClientMessage;
import org.andengine.util.debug.Debug;

/**
 * Generic connection establish message.  It carries the client
 * protocol version, the client name and the connection mode.
 */

public class ConnectionEstablishClientMessage extends ClientMessage implements GameMessageConstants {
    /**
     * Wire layout: version short (2 bytes), mode int, name length int, name bytes in UTF-8. For
     * the name "Ann" the payload is 2+4+4+3 = 13 bytes.
     */
    private short mProtocolVersion;
    public String mClientName;
    public int mConnectionMode;

    /**
     * Leaves the version and mode at 0 and the name null until onReadTransmissionData fills them.
     */
    public ConnectionEstablishClientMessage() { }

    public ConnectionEstablishClientMessage(final short pProtocolVersion, final String clientName, final int pConnectionMode) {
        this.mProtocolVersion = pProtocolVersion;
        mClientName = clientName;
        mConnectionMode = pConnectionMode;
    }

    public short getProtocolVersion() {
        return this.mProtocolVersion;
    }

    @Override
    public short getFlag() {
        return FLAG_MESSAGE_CLIENT_CONNECTION_ESTABLISH;
    }

    @Override
    protected void onReadTransmissionData(DataInputStream pDataInputStream) throws IOException {
        // Reads a 2-byte short first, matching writeShort; reading an int here would shift every
        // later field by 2 bytes.
        this.mProtocolVersion = pDataInputStream.readShort();
        this.mConnectionMode = pDataInputStream.readInt();
        int byteCount = pDataInputStream.readInt();
        byte nameBytes[] = readBytes(pDataInputStream, byteCount);
        this.mClientName = new String(nameBytes, StandardCharsets.UTF_8);
    }

    /**
     * Loops until exactly pCount bytes are collected, since one read may return fewer bytes than
     * asked. The initial capacity is capped at 1024, so a large claimed length does not allocate
     * up front. A negative count throws IOException, an early end of stream EOFException, and a
     * count of 0 gives an empty name.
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
        pDataOutputStream.writeShort(this.mProtocolVersion);
        pDataOutputStream.writeInt(this.mConnectionMode);
        // Logs the name as a warning through AndEngine's Debug on every write, before it is
        // encoded. A null name is logged as "null" before the encoding below throws.
        Debug.w("Client is '" + this.mClientName + "'.");
        // The name goes out as UTF-8, its byte count first. A null name throws
        // NullPointerException.
        final byte[] name = this.mClientName.getBytes(StandardCharsets.UTF_8);
        pDataOutputStream.writeInt(name.length);
        pDataOutputStream.write(name);
    }
}
