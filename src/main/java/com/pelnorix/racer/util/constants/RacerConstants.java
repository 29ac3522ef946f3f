package com.pelnorix.racer.util.constants;

/**
 * Game general constants.
 *
 */
public interface RacerConstants {

    /* Indices of the tiled based textures. */
    int TILED_TEXTURE_CAR = 1;          //!< Tiled texture index for the texture for the car.
    int TILED_TEXTURE_EXPLOSION = 0;    //!< Tiled texture index for the texture for the exploding car.
    int TILED_TEXTURE_TRACK = 2;        //!< Tiled texture index for the texture for the race track.

    int PADDING = 5;                    //!< Padding value.
    int FPS = 30;                       //!< Frames per second.

    int PLAYER_READY = -1;              //!< Player has synched and is ready to start.

    int MESSAGE_FINISHED_RACE = -2;     //!< Message ID to indicate completion of race.

    int SCENE_EXIT = -1;                //!< Navigation path, exit current scene.
    int SCENE_LOGO = 0;                 //!< Navigation path, logo section.
    int SCENE_TITLE = 1;                //!< Navigation path, title section.
    int SCENE_GAME_HOST = 2;            //!< Navigation path, game host.
    int SCENE_SETTINGS = 3;             //!< Navigation path, settings section.
    int SCENE_GAME = 4;                 //!< Navigation path, game section.
    int SCENE_GAME_CLIENT = 5;          //!< Navigation path, game client.
    int SCENE_CONNECTION_LOST = 6;      //!< Navigation path, connection lost

    /* Camera dimensions. */
    int CAMERA_WIDTH = 720;
    /**
     * Of the 720-pixel camera width the game area takes 576; the strip from 576 to 720 is 144
     * pixels wide and its middle, (576 + 720) / 2 = 648, is the CONTROL_CENTER value.
     */
    int CAMERA_HEIGHT = 396;

    int GAME_LEFT_MARGIN = 1;
    int GAME_BOTTOM_MARGIN = 1;
    /**
     * The game area is a whole number of track tiles: 6 * 96 = 576 wide and 4 * 96 = 384 high.
     * Changing the tile counts or RACETRACK_WIDTH means changing these too.
     */
    int GAME_WIDTH = 576;
    int GAME_HEIGHT = 384;

    /* During the course of the game, we will need to perform multiple calculations that require
     * the center of the game area. Calculate once, use everywhere.
     */
    int GAME_WIDTH_HALF = GAME_WIDTH / 2;
    /**
     * Both halves are exact because the sizes are even: 576 / 2 = 288 and 384 / 2 = 192.
     */
    int GAME_HEIGHT_HALF = GAME_HEIGHT / 2;

    /* Center of the control Face Buttons, used as a reference for all calculations
     * concerning the controls.
     */
    int CONTROL_CENTER = 648; //Center of the Control Face Buttons.

    /* Car and race track dimensions. */
    int CAR_WIDTH = 16;
    int RACETRACK_WIDTH = 96;
    /**
     * 48, half of one track tile.
     */
    int RACETRACK_WIDTH_HALF = RACETRACK_WIDTH / 2;

    /* Variables for the number of vertical and horizontal tiles. */
    int VERTICAL_TILES = 4; //!< Number of vertical tiles that will make up the screen.
    int HORIZONTAL_TILES = 6; //!< Number of horizontal tiles that will make up the screen.
    /**
     * At this speed, crossing one 96-pixel tile takes 96 / 6 = 16 moves.
     */
    int SPEED = 6; //!< Speed in pixels at which the car will move.

    /**
     * Resource types.
     */
    int RESOURCE_ENGINE = 100;          //!< Resource type, engine.

    /**
     * Sound types.
     */
    int SOUND_ENGINE = 11;              //!< Sound type, engine.
    int SOUND_START = 10;               //!< Sound type, the start.
    int SOUND_LAP = 13;                 //!< Sound type, lap complete.
    int SOUND_SUCCESS = 12;             //!< Sound type, for a generic success.

    /**
     * Six fully opaque ARGB colours, the same count as MAX_PLAYERS, so only indices 0 to 5 are
     * valid.
     */
    int[] palette = new int[]{
            0xFFFF0000,
            0xFF888888,
            0xFFFF00FF,
            0xFFFFFF00,
            0xFF00FF00,
            0xFF0000FF
    };

    /**
     * Game fonts.
     */
    int FONT_18 = 0;
    int FONT_24 = 1;
    int FONT_28 = 2;

    /**
     * Game textures.
     */
    int TEXTURE_TANK = 0;               //!< Texture for screen, title screen tank.
    int TEXTURE_TRACK_CURVED = 1;       //!< Texture for screen, race track curve.
    int TEXTURE_TRACK_STRAIGHT = 2;     //!< Texture for screen, straight race track.
    int TEXTURE_KNOB = 3;               //!< Texture for control face button.
    int TEXTURE_KNOB_BACKGROUND = 4;    //!< Texture for control face button background.
    int TEXTURE_BUTTON = 5;             //!< Texture for usual button.
    int TEXTURE_BUTTON_DN = 6;          //!< Texture for pushed button.
    int TEXTURE_OUTLINE = 7;            //!< Texture for outline
    int TEXTURE_TOAST_BACKGROUND = 8;   //!< Texture for toast background.
    int TEXTURE_SMOKE = 9;              //!< Texture for smoke effect.
    int TEXTURE_BACKGROUND = 10;         //!< Texture for background in all screens.

    int MAX_PLAYERS = 6;                //!< Maximum number of players.
}
