/*
 * Carries a client's unpause request to the server as one 4-byte connection index, written by
 * onWriteTransmissionData and read back by onReadTransmissionData. The constructor or set fills
 * the index before sending, and the no-argument constructor leaves it 0 for the read to fill. The
 * index is sent as given.
 */
package com.pelnorix.bula.game_engine.messages;

import com.pelnorix.bula.game_engine.GameMessageConstants;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.andengine.extension.multiplayer.protocol.adt.message.client.ClientMessage;

/**
 * A request to unpause from a client.
 */

public class RequestUnpauseClientMessage extends ClientMessage implements GameMessageConstants {
    public int mConnectionIndex;

    public RequestUnpauseClientMessage() { }

    public void set(final int pConnectionIndex) {
        this.mConnectionIndex = pConnectionIndex;
    }

    public RequestUnpauseClientMessage(final int pConnectionIndex) {
        this.mConnectionIndex = pConnectionIndex;
    }

    @Override
    public short getFlag() {
        // This type code is what distinguishes this message from the pause and restart requests,
        // which have the same 4-byte payload.
        return FLAG_MESSAGE_CLIENT_REQUEST_UNPAUSE;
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
