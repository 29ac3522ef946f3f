/*
 * Short flags that tag the game's network messages, split into server and client kinds. Each value
 * is an offset from Short.MIN_VALUE, so connection close is -32768 and connection established is
 * -32767; offsets run from 0 to 17 and are listed out of numeric order.
 */
package com.pelnorix.bula.game_engine;

public interface GameMessageConstants {
	/**
	 * A class implementing this interface can use these flags without qualifying them.
	 */
	public static final short FLAG_MESSAGE_SERVER_CONNECTION_CLOSE = Short.MIN_VALUE;
	public static final short FLAG_MESSAGE_SERVER_CONNECTION_ESTABLISHED = Short.MIN_VALUE + 1;
	public static final short FLAG_MESSAGE_CLIENT_CONNECTION = Short.MIN_VALUE + 17;
	public static final short FLAG_MESSAGE_SERVER_CONNECTION_REJECTED = Short.MIN_VALUE + 2;
	public static final short FLAG_MESSAGE_SERVER_CLIENT_JOINED = Short.MIN_VALUE + 8;
	public static final short FLAG_MESSAGE_SERVER_CLIENT_LEFT = Short.MIN_VALUE + 9;
	public static final short FLAG_MESSAGE_CLIENT_CONNECTION_CLOSE = Short.MIN_VALUE + 10;
	public static final short FLAG_MESSAGE_CLIENT_CONNECTION_ESTABLISH = Short.MIN_VALUE + 11;
	public static final short FLAG_MESSAGE_SERVER_UPDATE_ENTITY_POSITION = Short.MIN_VALUE + 4;
	public static final short FLAG_MESSAGE_SERVER_UPDATE_ENTITY = Short.MIN_VALUE + 5;
	public static final short FLAG_MESSAGE_SERVER_CONNECTION_PING = Short.MIN_VALUE + 3;
	public static final short FLAG_MESSAGE_CLIENT_CONNECTION_PING = Short.MIN_VALUE + 12;
	public static final short FLAG_MESSAGE_SERVER_GAME_EVENT = Short.MIN_VALUE + 7;
	public static final short FLAG_MESSAGE_SERVER_GAME_EVENT_ADD_PLAYER = Short.MIN_VALUE + 10;
	public static final short FLAG_MESSAGE_CLIENT_REQUEST_PAUSE = Short.MIN_VALUE + 13;
	public static final short FLAG_MESSAGE_CLIENT_REQUEST_UNPAUSE = Short.MIN_VALUE + 15;
	public static final short FLAG_MESSAGE_CLIENT_REQUEST_RESTART = Short.MIN_VALUE + 14;
	public static final short FLAG_MESSAGE_CLIENT_INPUT = Short.MIN_VALUE + 16;
	public static final short FLAG_MESSAGE_SERVER_UPDATE_SCORE = Short.MIN_VALUE + 6;
}
