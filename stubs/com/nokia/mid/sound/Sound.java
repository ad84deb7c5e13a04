/*
 * Device stand-in for the Nokia UI API's Sound, which no registry serves. It plays nothing:
 * play returns at once, as a tone of no length would, and the state reads as the game expects
 * it: 1 (stopped) once a tone is given, 3 when there is none; 0 (playing) is never reached.
 */
package com.nokia.mid.sound;

public class Sound {

    public static final int FORMAT_TONE = 1;

    private int state;
    private int gain;

    public Sound(byte[] data, int type) {
        state = (data == null) ? 3 : 1;
    }

    public void setGain(int gain) {
        this.gain = gain;
    }

    public int getState() {
        return state;
    }

    public void play(int loop) {
        // plays nothing: a tone of no length ends as it starts, so the state stays as it was
    }
}
