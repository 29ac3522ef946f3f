/*
 * Signals a connection close from the server with an empty payload. Only the type code from
 * getFlag identifies it, and both transmission methods read and write nothing.
 */
package com.pelnorix.bula.game_engine.messages;

import com.pelnorix.bula.game_engine.GameMessageConstants;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.andengine.extension.multiplayer.protocol.adt.message.server.ServerMessage;

/**
 * Generic connection close server message.
 */

public class ConnectionCloseServerMessage extends ServerMessage implements GameMessageConstants {
    public ConnectionCloseServerMessage() { }

    @Override
    public short getFlag() {
        return FLAG_MESSAGE_SERVER_CONNECTION_CLOSE;
    }

    /**
     * There are no fields, so nothing is read or written; adding one would need matching changes
     * in both methods.
     */
    @Override
    protected void onReadTransmissionData(DataInputStream pDataInputStream) throws IOException { }

    @Override
    protected void onWriteTransmissionData(DataOutputStream pDataOutputStream) throws IOException { }
}
