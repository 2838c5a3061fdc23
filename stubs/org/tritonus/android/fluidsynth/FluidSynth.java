// Stand-in for the FluidSynth native synthesizer wrapper: takes its settings and the messages sent to it, plays no sound.
package org.tritonus.android.fluidsynth;

import java.io.File;

public class FluidSynth {
    /** Interpolation methods. */
    public enum Interpolation {
        FLUID_INTERP_NONE,
        FLUID_INTERP_LINEAR
    }

    private static boolean started;
    private static double sampleRate;
    private static int bufferSize;
    private static Interpolation interpolation;
    private static boolean reverbEnabled;
    private static float volume = 1f;
    private static String soundFont;
    private static int messagesReceived;

    public static boolean init() {
        return true;
    }

    public static boolean isStarted() {
        return started;
    }

    public static boolean start() {
        started = true;
        return true;
    }

    public static void stop() {
        started = false;
    }

    public static void setSampleRate(double rate) {
        sampleRate = rate;
    }

    public static void setBufferSize(int frames) {
        bufferSize = frames;
    }

    public static void setInterpolation(Interpolation method) {
        interpolation = method;
    }

    public static void setReverbEnabled(boolean enabled) {
        reverbEnabled = enabled;
    }

    public static void setVolume(float gain) {
        volume = gain;
    }

    /** One channel message. */
    public static void send(int status, int data1, int data2) {
        messagesReceived++;
    }

    /** Loads a soundfont file; false when there is none at the path. */
    public static boolean setSoundFont(String path) {
        if (!new File(path).isFile()) {
            return false;
        }
        soundFont = path;
        return true;
    }
}
