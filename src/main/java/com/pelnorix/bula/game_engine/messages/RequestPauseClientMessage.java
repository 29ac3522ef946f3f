/*
 * Carries a client's pause request to the server as one 4-byte connection index, written by
 * onWriteTransmissionData and read back by onReadTransmissionData. The constructor or set fills
 * the index on the sending side, and the no-argument constructor leaves it 0 for the read to fill.
 * The index is sent as given, with no check.
 */
package com.pelnorix.bula.game_engine.messages;

import com.pelnorix.bula.game_engine.GameMessageConstants;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.andengine.extension.multiplayer.protocol.adt.message.client.ClientMessage;

/**
 * Request from a client to pause the game.
 */

public class RequestPauseClientMessage extends ClientMessage implements GameMessageConstants {
    public int mConnectionIndex;

    public RequestPauseClientMessage() { }

    public void set(final int pConnectionIndex) {
        this.mConnectionIndex = pConnectionIndex;
    }

    public RequestPauseClientMessage(final int pConnectionIndex) {
        this.mConnectionIndex = pConnectionIndex;
    }

    @Override
    public short getFlag() {
        // This type code is the only thing that sets this message apart from the restart and
        // unpause requests, whose payloads have the same 4-byte layout.
        return FLAG_MESSAGE_CLIENT_REQUEST_PAUSE;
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
