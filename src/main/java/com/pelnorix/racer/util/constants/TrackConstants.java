/*
 * Defines thirteen track-piece codes and a table of ten track layouts built from them, each layout
 * a flat list of 24 codes. The table is built once, when the interface is initialised, by the
 * static createTrackPattern method. It is then shared through the mTrackPattern field with
 * anything that implements or references the interface. Codes 0 to 11 name a straight or curved
 * piece by the heading a car has on entering and on leaving it, and TRACK_NONE marks a tile with
 * no road. In the layouts, heading right or left moves one entry along the list, while up and down
 * move six entries forward or back. The 24 entries therefore read as four lines of six tiles,
 * matching HORIZONTAL_TILES times VERTICAL_TILES in RacerConstants.
 */
package com.pelnorix.racer.util.constants;

/**
 * Types of tracks a car can negotiate.
 *
 */
public interface TrackConstants {

    /**
     * Straight pieces are codes 0 to 3, each named by the one heading a car keeps across it; in a
     * layout, a car on TRACK_STRAIGHT_HORIZONTAL_LEFT moves to the previous entry.
     */
    int TRACK_STRAIGHT_HORIZONTAL_LEFT = 0;
    int TRACK_STRAIGHT_HORIZONTAL_RIGHT = 1;
    int TRACK_STRAIGHT_VERTICAL_UP = 2;
    int TRACK_STRAIGHT_VERTICAL_DOWN = 3;
    /**
     * Curves 4 to 11 are named entering heading first and leaving heading second. In row 0,
     * TRACK_CURVED_UP_LEFT at entry 23 takes a car arriving upward from entry 17 and sends it left
     * to entry 22.
     */
    int TRACK_CURVED_UP_LEFT = 4;
    int TRACK_CURVED_LEFT_DOWN = 5;
    int TRACK_CURVED_DOWN_RIGHT = 6;
    int TRACK_CURVED_RIGHT_UP = 7;
    /**
     * Each code from 8 to 11 is the reverse of the code four below it. For example,
     * TRACK_CURVED_RIGHT_DOWN (8) enters heading right, where TRACK_CURVED_UP_LEFT (4) leaves
     * heading left.
     */
    int TRACK_CURVED_RIGHT_DOWN = 8;
    int TRACK_CURVED_UP_RIGHT = 9;
    int TRACK_CURVED_LEFT_UP = 10;
    int TRACK_CURVED_DOWN_LEFT = 11;
    /**
     * TRACK_NONE is the highest code, so piece codes span 0 to 12. It fills tiles with no road,
     * such as the four middle entries of the second and third lines in row 0.
     */
    int TRACK_NONE = 12;

    // We use the Hungarian notation for this kind of objects.
    // This is a 10 x 24 matrix. An array of 10 int arrays.
    int[][] mTrackPattern = createTrackPattern();

    /**
     * Create the track pattern.
     *
     * @return The track pattern.
     */
    static int[][] createTrackPattern() {
        // Each row is a separate array expected to hold 24 entries; nothing checks that length, so
        // a row of another size would not fit the six-by-four reading.
        int[][] pattern = new int[10][];

        // Row 0 is a plain rectangle. A car leaving entry 0 goes right to 5, up through 11 and 17
        // to 23, left back to 18, and down through 12 and 6 to entry 0 again.
        pattern[0] = new int[]{TRACK_CURVED_DOWN_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_CURVED_RIGHT_UP,
                TRACK_STRAIGHT_VERTICAL_DOWN,
                TRACK_NONE,
                TRACK_NONE,
                TRACK_NONE,
                TRACK_NONE,
                TRACK_STRAIGHT_VERTICAL_UP,
                TRACK_STRAIGHT_VERTICAL_DOWN,
                TRACK_NONE,
                TRACK_NONE,
                TRACK_NONE,
                TRACK_NONE,
                TRACK_STRAIGHT_VERTICAL_UP,
                TRACK_CURVED_LEFT_DOWN,
                TRACK_STRAIGHT_HORIZONTAL_LEFT,
                TRACK_STRAIGHT_HORIZONTAL_LEFT,
                TRACK_STRAIGHT_HORIZONTAL_LEFT,
                TRACK_STRAIGHT_HORIZONTAL_LEFT,
                TRACK_CURVED_UP_LEFT};

        // Row 1 folds the left side inward. From entry 23 the car turns down at 22, drops through
        // 16 to 10, runs left from 9 to 7, and turns down at 6 into entry 0.
        pattern[1] = new int[]{TRACK_CURVED_DOWN_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_CURVED_RIGHT_UP,
                TRACK_CURVED_LEFT_DOWN,
                TRACK_STRAIGHT_HORIZONTAL_LEFT,
                TRACK_STRAIGHT_HORIZONTAL_LEFT,
                TRACK_STRAIGHT_HORIZONTAL_LEFT,
                TRACK_CURVED_DOWN_LEFT,
                TRACK_STRAIGHT_VERTICAL_UP,
                TRACK_NONE,
                TRACK_NONE,
                TRACK_NONE,
                TRACK_NONE,
                TRACK_STRAIGHT_VERTICAL_DOWN,
                TRACK_STRAIGHT_VERTICAL_UP,
                TRACK_NONE,
                TRACK_NONE,
                TRACK_NONE,
                TRACK_NONE,
                TRACK_CURVED_LEFT_DOWN,
                TRACK_CURVED_UP_LEFT};

        // Row 2 leaves entries 0 and 5 empty and starts its loop at entry 1. After turning up at
        // 4, the car meets the reversed curve TRACK_CURVED_UP_RIGHT at 10, which carries it right
        // to 11.
        pattern[2] = new int[]{TRACK_NONE,
                TRACK_CURVED_DOWN_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_CURVED_RIGHT_UP,
                TRACK_NONE,
                TRACK_CURVED_DOWN_RIGHT,
                TRACK_CURVED_RIGHT_DOWN,
                TRACK_NONE,
                TRACK_NONE,
                TRACK_CURVED_UP_RIGHT,
                TRACK_CURVED_RIGHT_UP,
                TRACK_CURVED_LEFT_DOWN,
                TRACK_CURVED_DOWN_LEFT,
                TRACK_NONE,
                TRACK_NONE,
                TRACK_CURVED_LEFT_UP,
                TRACK_CURVED_UP_LEFT,
                TRACK_NONE,
                TRACK_CURVED_LEFT_DOWN,
                TRACK_STRAIGHT_HORIZONTAL_LEFT,
                TRACK_STRAIGHT_HORIZONTAL_LEFT,
                TRACK_CURVED_UP_LEFT,
                TRACK_NONE};

        // Row 3 climbs a staircase from entry 5. The left-up pairs at 11 and 10, then at 16 and
        // 15, reach 21, and the top line then runs left to 18.
        pattern[3] = new int[]{TRACK_CURVED_DOWN_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_CURVED_RIGHT_UP,
                TRACK_STRAIGHT_VERTICAL_DOWN,
                TRACK_NONE,
                TRACK_NONE,
                TRACK_NONE,
                TRACK_CURVED_LEFT_UP,
                TRACK_CURVED_UP_LEFT,
                TRACK_STRAIGHT_VERTICAL_DOWN,
                TRACK_NONE,
                TRACK_NONE,
                TRACK_CURVED_LEFT_UP,
                TRACK_CURVED_UP_LEFT,
                TRACK_NONE,
                TRACK_CURVED_LEFT_DOWN,
                TRACK_STRAIGHT_HORIZONTAL_LEFT,
                TRACK_STRAIGHT_HORIZONTAL_LEFT,
                TRACK_CURVED_UP_LEFT,
                TRACK_NONE,
                TRACK_NONE};

        // Row 4 sends the car back left along the second line from 11 to 7. It then goes up to 13,
        // where TRACK_CURVED_UP_RIGHT turns it right again as far as 15.
        pattern[4] = new int[]{TRACK_CURVED_DOWN_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_CURVED_RIGHT_UP,
                TRACK_STRAIGHT_VERTICAL_DOWN,
                TRACK_CURVED_LEFT_UP,
                TRACK_STRAIGHT_HORIZONTAL_LEFT,
                TRACK_STRAIGHT_HORIZONTAL_LEFT,
                TRACK_STRAIGHT_HORIZONTAL_LEFT,
                TRACK_CURVED_UP_LEFT,
                TRACK_STRAIGHT_VERTICAL_DOWN,
                TRACK_CURVED_UP_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_CURVED_RIGHT_UP,
                TRACK_NONE,
                TRACK_NONE,
                TRACK_CURVED_LEFT_DOWN,
                TRACK_STRAIGHT_HORIZONTAL_LEFT,
                TRACK_STRAIGHT_HORIZONTAL_LEFT,
                TRACK_CURVED_UP_LEFT,
                TRACK_NONE,
                TRACK_NONE};

        pattern[5] = new int[]{TRACK_CURVED_DOWN_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_CURVED_RIGHT_UP,
                TRACK_CURVED_LEFT_DOWN,
                TRACK_CURVED_DOWN_LEFT,
                TRACK_NONE,
                TRACK_NONE,
                TRACK_CURVED_LEFT_UP,
                TRACK_CURVED_UP_LEFT,
                TRACK_CURVED_DOWN_RIGHT,
                TRACK_CURVED_RIGHT_DOWN,
                TRACK_NONE,
                TRACK_NONE,
                TRACK_CURVED_UP_RIGHT,
                TRACK_CURVED_RIGHT_UP,
                TRACK_CURVED_LEFT_DOWN,
                TRACK_STRAIGHT_HORIZONTAL_LEFT,
                TRACK_STRAIGHT_HORIZONTAL_LEFT,
                TRACK_STRAIGHT_HORIZONTAL_LEFT,
                TRACK_STRAIGHT_HORIZONTAL_LEFT,
                TRACK_CURVED_UP_LEFT};

        pattern[6] = new int[]{TRACK_CURVED_DOWN_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_CURVED_RIGHT_UP,
                TRACK_STRAIGHT_VERTICAL_DOWN,
                TRACK_NONE,
                TRACK_NONE,
                TRACK_NONE,
                TRACK_NONE,
                TRACK_STRAIGHT_VERTICAL_UP,
                TRACK_STRAIGHT_VERTICAL_DOWN,
                TRACK_CURVED_LEFT_UP,
                TRACK_STRAIGHT_HORIZONTAL_LEFT,
                TRACK_STRAIGHT_HORIZONTAL_LEFT,
                TRACK_CURVED_DOWN_LEFT,
                TRACK_STRAIGHT_VERTICAL_UP,
                TRACK_CURVED_LEFT_DOWN,
                TRACK_CURVED_UP_LEFT,
                TRACK_NONE,
                TRACK_NONE,
                TRACK_CURVED_LEFT_DOWN,
                TRACK_CURVED_UP_LEFT};

        pattern[7] = new int[]{TRACK_CURVED_DOWN_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_CURVED_RIGHT_UP,
                TRACK_CURVED_LEFT_DOWN,
                TRACK_STRAIGHT_HORIZONTAL_LEFT,
                TRACK_CURVED_DOWN_LEFT,
                TRACK_CURVED_LEFT_UP,
                TRACK_STRAIGHT_HORIZONTAL_LEFT,
                TRACK_CURVED_UP_LEFT,
                TRACK_CURVED_DOWN_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_CURVED_RIGHT_DOWN,
                TRACK_CURVED_UP_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_CURVED_RIGHT_UP,
                TRACK_CURVED_LEFT_DOWN,
                TRACK_STRAIGHT_HORIZONTAL_LEFT,
                TRACK_STRAIGHT_HORIZONTAL_LEFT,
                TRACK_STRAIGHT_HORIZONTAL_LEFT,
                TRACK_STRAIGHT_HORIZONTAL_LEFT,
                TRACK_CURVED_UP_LEFT};

        pattern[8] = new int[]{TRACK_CURVED_DOWN_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_CURVED_RIGHT_UP,
                TRACK_CURVED_LEFT_DOWN,
                TRACK_CURVED_DOWN_LEFT,
                TRACK_CURVED_LEFT_UP,
                TRACK_CURVED_DOWN_LEFT,
                TRACK_CURVED_LEFT_UP,
                TRACK_CURVED_UP_LEFT,
                TRACK_CURVED_DOWN_RIGHT,
                TRACK_CURVED_RIGHT_DOWN,
                TRACK_STRAIGHT_VERTICAL_UP,
                TRACK_STRAIGHT_VERTICAL_DOWN,
                TRACK_CURVED_UP_RIGHT,
                TRACK_CURVED_RIGHT_UP,
                TRACK_CURVED_LEFT_DOWN,
                TRACK_STRAIGHT_HORIZONTAL_LEFT,
                TRACK_CURVED_UP_LEFT,
                TRACK_CURVED_LEFT_DOWN,
                TRACK_STRAIGHT_HORIZONTAL_LEFT,
                TRACK_CURVED_UP_LEFT};

        // Row 9 zigzags. The car drops from 22 through 16 to 10, climbs from 9 through 15 to 21,
        // and repeats that down-and-up once more before the left column takes it to 0.
        pattern[9] = new int[]{TRACK_CURVED_DOWN_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_STRAIGHT_HORIZONTAL_RIGHT,
                TRACK_CURVED_RIGHT_UP,
                TRACK_STRAIGHT_VERTICAL_DOWN,
                TRACK_CURVED_LEFT_UP,
                TRACK_CURVED_DOWN_LEFT,
                TRACK_CURVED_LEFT_UP,
                TRACK_CURVED_DOWN_LEFT,
                TRACK_STRAIGHT_VERTICAL_UP,
                TRACK_STRAIGHT_VERTICAL_DOWN,
                TRACK_STRAIGHT_VERTICAL_UP,
                TRACK_STRAIGHT_VERTICAL_DOWN,
                TRACK_STRAIGHT_VERTICAL_UP,
                TRACK_STRAIGHT_VERTICAL_DOWN,
                TRACK_STRAIGHT_VERTICAL_UP,
                TRACK_CURVED_LEFT_DOWN,
                TRACK_CURVED_UP_LEFT,
                TRACK_CURVED_LEFT_DOWN,
                TRACK_CURVED_UP_LEFT,
                TRACK_CURVED_LEFT_DOWN,
                TRACK_CURVED_UP_LEFT};

        // Each call builds a fresh array. mTrackPattern keeps the one made during interface
        // initialisation, and its rows stay writable because final covers only the field's
        // reference.
        return pattern;
    }
}
