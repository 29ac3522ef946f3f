/*
 * Carries a client's request to restart the game to the server as one 4-byte connection index. The
 * constructor or set fills it before sending, and onWriteTransmissionData writes it. On arrival,
 * onReadTransmissionData fills an instance made by the no-argument constructor, whose index stays
 * 0 until then. The index is not checked.
 */
package com.pelnorix.bula.game_engine.messages;

import com.pelnorix.bula.game_engine.GameMessageConstants;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.andengine.extension.multiplayer.protocol.adt.message.client.ClientMessage;

/**
 * Message that sends a request to the server to restart the game.
 */

public class RequestRestartClientMessage extends ClientMessage implements GameMessageConstants {
    public int mConnectionIndex;

    public RequestRestartClientMessage() { }

    public void set(final int pConnectionIndex) {
        this.mConnectionIndex = pConnectionIndex;
    }

    public RequestRestartClientMessage(final int pConnectionIndex) {
        this.mConnectionIndex = pConnectionIndex;
    }

    @Override
    public short getFlag() {
        // This type code is the only difference from the pause and unpause requests, which share
        // the same single-int payload.
        return FLAG_MESSAGE_CLIENT_REQUEST_RESTART;
    }

    @Override
    protected void onReadTransmissionData(DataInputStream pDataInputStream) throws IOException {
        this.mConnectionIndex = pDataInputStream.readInt();
    }

    @Override
    protected void onWriteTransmissionData(DataOutputStream pDataOutputStream) throws IOException {
        pDataOutputStream.writeInt(this.mConnectionIndex);
    }
}
