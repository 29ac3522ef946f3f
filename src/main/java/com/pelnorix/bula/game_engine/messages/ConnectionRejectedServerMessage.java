/*
 * Carries a short reason code from the server when a connection is refused; the whole payload is
 * that code as 2 bytes. set and setReasonCode both overwrite it, and getReasonCode returns it.
 */
package com.pelnorix.bula.game_engine.messages;

import com.pelnorix.bula.game_engine.GameMessageConstants;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.andengine.extension.multiplayer.protocol.adt.message.server.ServerMessage;

/**
 * Generic connection rejection message.  It carries the reason
 * code for the rejection.
 */

public class ConnectionRejectedServerMessage extends ServerMessage implements GameMessageConstants {
    private short mReasonCode;

    /**
     * Leaves the reason code at 0 until onReadTransmissionData or a setter fills it.
     */
    @Deprecated
    public ConnectionRejectedServerMessage() { }

    public ConnectionRejectedServerMessage(final short pReasonCode) {
        this.mReasonCode = pReasonCode;
    }

    public void set(final short pReasonCode) {
        this.mReasonCode = pReasonCode;
    }

    public short getReasonCode() {
        return this.mReasonCode;
    }

    public void setReasonCode(final short pReasonCode) {
        this.mReasonCode = pReasonCode;
    }

    @Override
    public short getFlag() {
        return FLAG_MESSAGE_SERVER_CONNECTION_REJECTED;
    }

    @Override
    protected void onReadTransmissionData(DataInputStream pDataInputStream) throws IOException {
        // The reason code is the whole payload, so nothing follows these 2 bytes.
        this.mReasonCode = pDataInputStream.readShort();
    }

    @Override
    protected void onWriteTransmissionData(DataOutputStream pDataOutputStream) throws IOException {
        pDataOutputStream.writeShort(this.mReasonCode);
    }
}
