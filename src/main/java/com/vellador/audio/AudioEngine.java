/*
 * Keeps one lazily created AudioEngine that owns the Android context and a single MusicPlayer, and
 * routes sound requests to it. setContext has to run first: it stores the context and at once
 * reads the device output properties to give the synth a sample rate and buffer size through the
 * player. loadSoundFont copies an asset into the app's files directory once and passes that file
 * to the player. The sequence, volume and looping calls forward to the player, its sequencer, or
 * FluidSynth directly.
 */
package com.vellador.audio;

import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.tritonus.android.fluidsynth.FluidSynth;
import org.tritonus.android.midi.MidiUnavailableException;

/**
 * Singleton class for handling all audio requests.
 * <ul>
 *     <li>Loading of soundfonts and sequences</li>
 *     <li>Volume of assets</li>
 * </ul>
 *
 */
public class AudioEngine {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static AudioEngine instance = null;

    /**
     * Null until setContext runs; configureSynth and loadSoundFont both read from it.
     */
    private ContextWrapper context;
    /**
     * Created lazily by getMusicPlayer, so the instance that configureSynth sets up is the one
     * later calls use.
     */
    private MusicPlayer musicPlayer;


    private AudioEngine() {

    }

    public static AudioEngine getInstance() {
        if (instance == null) {
            instance = new AudioEngine();
        }
        return instance;
    }

    public void setContext(ContextWrapper context) {
        this.context = context;
        // Runs after the field is set because configureSynth reads the AudioManager through this
        // context; each call configures the synth again.
        configureSynth();
    }

    public MusicPlayer getMusicPlayer() {
        // Only checked when assertions are enabled, so without them a missing context shows up
        // later as a failure in whatever uses it.
        assert context != null;
        if (musicPlayer == null) {
            musicPlayer = new MusicPlayer();
        }
        return musicPlayer;
    }

    public void loadSequence(InputStream sequenceInputStream) throws Exception {
        MusicPlayer player = getMusicPlayer();
        player.loadStream(sequenceInputStream);
    }

    private void configureSynth() {
        // Kept when the API level is below 17 or the property is missing, empty or not positive.
        double preferredSampleRate = 22050.0;
        if (Build.VERSION.SDK_INT >= 17) {
            // since Android 4.2 a property for getting the globally configured
            // audio output sample rate is available
            AudioManager amgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            String sampleRateStr = amgr.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
            if ((sampleRateStr != null) && (!sampleRateStr.isEmpty())) {
                // A non-numeric property makes parseInt throw NumberFormatException, which
                // propagates out of setContext.
                double systemSampleRate = Integer.parseInt(sampleRateStr);
                if (systemSampleRate > 0) {
                    MusicPlayer.log("AudioEngine: AudioManager default sample rate: " + systemSampleRate + " Hz");
                    // Half the device rate, so a reported 48000 gives 24000 Hz.
                    preferredSampleRate = systemSampleRate / 2.0;
                }
            }
        }

        double sampleRate = preferredSampleRate;

        int bufferSize = 2048;
        if (Build.VERSION.SDK_INT >= 17) {
            AudioManager amgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            String sampleRateStr = amgr.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
            if ((sampleRateStr != null) && (!sampleRateStr.isEmpty())) {
                int systemSampleRate = Integer.parseInt(sampleRateStr);
                if (systemSampleRate > 0) {
                    MusicPlayer.log("AudioEngine: AudioManager default buffer size: " + systemSampleRate + " samples");
                    int frameSize = systemSampleRate;
                    // Doubles the device buffer until it reaches at least 400 frames; 192 becomes
                    // 384 and then 768, while 480 stays as it is.
                    while (frameSize < 400) {
                        frameSize *= 2;
                    }

                    bufferSize = frameSize;
                }
            }
        }

        System.out.println("AudioEngine: set synth to sample rate: " + sampleRate + "Hz");
        getMusicPlayer().setSampleRate(sampleRate);

        System.out.println("AudioEngine: set synth to buffer size: " + bufferSize + " samples");
        getMusicPlayer().setBufferSize(bufferSize);

    }


    /**
     * Copies a soundfont asset to internal storage if needed and loads it.
     */
    public void loadSoundFont(String assetFilename) throws IOException, MidiUnavailableException {
        assert context != null;

        // Only the last path component is used, so assets with the same name in different folders
        // share one target file.
        String soundBankFilename = new File(assetFilename).getName();
        File soundBankFile = new File(context.getFilesDir(), soundBankFilename);

        // An existing non-empty file is reused without copying it again.
        if (!soundBankFile.exists() || soundBankFile.length() == 0)	{
            MusicPlayer.log("Copying soundfont...");
            MusicPlayer.log("  from assets: " + assetFilename);
            MusicPlayer.log("      to file: " + soundBankFile.getAbsolutePath());

            InputStream in = context.getAssets().open(assetFilename);
            try {
                OutputStream out = new FileOutputStream(soundBankFile);
                try {
                    byte[] buf = new byte[10240];
                    int r;
                    // read returns -1 at end of stream, which ends the loop; a read of zero bytes
                    // just writes nothing.
                    while ((r = in.read(buf)) >= 0) {
                        out.write(buf, 0, r);
                    }
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                // A partial copy would pass the length check below on the next call.
                soundBankFile.delete();
                throw e;
            } finally {
                in.close();
            }

            // Catches an asset that copied without error but was empty.
            if (!soundBankFile.exists() || soundBankFile.length() == 0)	{
                throw new MidiUnavailableException("error accessing soundbank file: " + assetFilename);
            }
            MusicPlayer.log("...copying soundfont done.");
        }

        getMusicPlayer().loadSoundFont(soundBankFile);
    }

    /**
     * Method for changing the volume of audio assets
     */
    public void setVolume(float volume) {
        // Sets the volume on FluidSynth directly rather than going through the MusicPlayer.
        FluidSynth.setVolume(volume);
    }

    public void setChannelVolume(float volume, int channelId) {
        // The sequencer takes the channel first, so the arguments are swapped relative to this
        // method.
        getMusicPlayer().getSequencer().setChannelVolume(channelId, volume);
    }

    public void setLooping(boolean isLooping) {
        // true maps to -1 and false to 0. advanceBar stops instead of wrapping when getLoopCount()
        // returns 0.
        getMusicPlayer().getSequencer().setLoopCount(isLooping ? -1 : 0);
    }
}
