/*
 * Carries one entity's score from the server to clients as an int entity index and a long score,
 * tagged with the update-score flag.
 */
package com.pelnorix.bula.game_engine.messages;

import com.pelnorix.bula.game_engine.GameMessageConstants;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.andengine.extension.multiplayer.protocol.adt.message.server.ServerMessage;

public class UpdateScoreServerMessage extends ServerMessage implements GameMessageConstants 
{
	public int mEntityIndex;
	public long mScore;
	
	public UpdateScoreServerMessage() 
	{		
	}

	/**
	 * The int score is widened into the long field.
	 */
	public UpdateScoreServerMessage(final int pEntityIndex, final int pScore) 
	{
		this.mEntityIndex = pEntityIndex;
		this.mScore = pScore;
	}
	
	/**
	 * Lets one instance be reused by overwriting both fields, and unlike the constructor it takes
	 * a full long score.
	 */
	public void set(final int pEntityIndex, final long score)
	{
		this.mEntityIndex = pEntityIndex;
		this.mScore = score;
	}

	@Override
	public short getFlag() 
	{
		return FLAG_MESSAGE_SERVER_UPDATE_SCORE;
	}
	
	@Override
	protected void onReadTransmissionData(final DataInputStream pDataInputStream) throws IOException {
		// Reads mirror the write order, int then long, which is twelve bytes per message.
		this.mEntityIndex = pDataInputStream.readInt();
		this.mScore = pDataInputStream.readLong(); 
	}

	@Override
	protected void onWriteTransmissionData(final DataOutputStream pDataOutputStream) throws IOException {
		pDataOutputStream.writeInt(this.mEntityIndex);
		pDataOutputStream.writeLong(this.mScore);
	}
}
