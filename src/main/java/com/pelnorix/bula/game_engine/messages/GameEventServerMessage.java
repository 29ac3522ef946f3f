/*
 * Carries a generic game event from the server as an int id and a long of extra info, 12 bytes in
 * all: 4 for the id and 8 for the info. The constructor and set fill both fields,
 * onWriteTransmissionData writes the id then the info, and onReadTransmissionData reads them back
 * in that order.
 */
package com.pelnorix.bula.game_engine.messages;

import com.pelnorix.bula.game_engine.GameMessageConstants;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.andengine.extension.multiplayer.protocol.adt.message.server.ServerMessage;

/**
 * Generic game event message carrying an event id and a long of event info.
 */

public class GameEventServerMessage extends ServerMessage implements GameMessageConstants {
    public int mEventID;
    public long mEventInfo;

    public GameEventServerMessage() { }

    public GameEventServerMessage(final int pEventID, final long pEventInfo) {
        this.mEventID = pEventID;
        this.mEventInfo = pEventInfo;
    }

    public void set(final int pEventID, final long pEventInfo) {
        this.mEventID = pEventID;
        this.mEventInfo = pEventInfo;
    }

    @Override
    public short getFlag() {
        return FLAG_MESSAGE_SERVER_GAME_EVENT;
    }

    @Override
    protected void onReadTransmissionData(DataInputStream pDataInputStream) throws IOException {
        this.mEventID = pDataInputStream.readInt();
        // Must follow the id read, since the long's 8 bytes come after the id's 4.
        this.mEventInfo = pDataInputStream.readLong();
    }

    @Override
    protected void onWriteTransmissionData(DataOutputStream pDataOutputStream) throws IOException {
        pDataOutputStream.writeInt(this.mEventID);
        pDataOutputStream.writeLong(this.mEventInfo);
    }
}
