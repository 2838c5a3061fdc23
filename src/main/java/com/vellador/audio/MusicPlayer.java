package com.vellador.audio;

import java.io.File;
import java.io.InputStream;

import org.tritonus.android.fluidsynth.FluidSynth;
import org.tritonus.android.midi.MidiUnavailableException;
import org.tritonus.android.midi.MetaEventListener;
import org.tritonus.android.midi.MetaMessage;
import org.tritonus.android.midi.MidiDevice;
import org.tritonus.android.midi.MidiEvent;
import org.tritonus.android.midi.MidiMessage;
import org.tritonus.android.midi.Position;
import org.tritonus.android.midi.Sequence;
import org.tritonus.android.midi.Sequencer;
import org.tritonus.android.midi.ShortMessage;
import org.tritonus.android.midi.TimeSignature;
import org.tritonus.android.midi.Track;

/**
 * Responsible for handling the logic of playing a midi sequence with the Breathing events superimposed.
 */
public class MusicPlayer implements MetaEventListener {

    MusicPlayer() {
    }

    /**
     * The tick here is a bar number. Bars in phases 2 to 4 start no breath, so the exhale tempo
     * holds across four bars. Bar 7 is phase 2.
     */
    public static int phaseOf(long tick) {
        // Position of a bar within the five-bar breathing cycle:
        // 0 starts the inhale, 1 starts the exhale.
        return (int) (tick % 5);
    }

    public static boolean isBreathStart(Position event) {
        // Positions at a bar start have beat and tick at zero, as seekTo builds them.
        if (event.beat != 0 || event.tick != 0) {
            // Only the exact start of a bar counts
            return false;
        }
        int phase = phaseOf(event.bar);
        return phase == 0 || phase == 1;
    }

    private void applyInhaleTempo() {
        double bpm = secondsToTempo(inhaleSeconds);
        double tempoFactor = computeTempoRatio(bpm);
        getSequencer().setTempoFactor(tempoFactor);
    }

    private void applyExhaleTempo() {
        // The exhale spans four bars (phases 1 to 4), so each bar gets a quarter of it. 5 s gives
        // 1.25 s per bar, which is 192 bpm.
        double bpm = secondsToTempo(exhaleSeconds * 0.25);
        double tempoFactor = computeTempoRatio(bpm);
        getSequencer().setTempoFactor(tempoFactor);
    }

    /**
     * The result is a ratio to the sequence's own tempo. For 80 bpm against 120 in quarters, it
     * is 0.667. A zero tempo or denominator gives 1.0 to avoid dividing by zero.
     */
    private double computeTempoRatio(double bpm) {
        double originalTempoBPM = getSequencer().getSequence().getTempoBpm(0L);
        if (originalTempoBPM == 0) {
            return 1.0;
        } else {
            // Default tempo (4th note gets the beat):
            TimeSignature sig = getSequencer().getSequence().getTimeSignature();
            if (sig.denominator == 0) return 1.0;
            return bpm / originalTempoBPM / (sig.denominator / 4.0);
        }
    }

    private BreathListener listener;

    /**
     * Sets the listener that is notified about bars and breath phases.
     *
     * @param listener The listener to notify.
     */
    public void setListener(BreathListener listener) {
        this.listener = listener;
    }

    private float inhaleSeconds = 3f;
    private float exhaleSeconds = 5f;

    private int bufferSize = 2048;
    private double sampleRate = 44100;
    private FluidSynth.Interpolation interpolation = FluidSynth.Interpolation.FLUID_INTERP_LINEAR;

    private boolean reverbEnabled = false;
    private Sequencer sequencer;

    /**
     * Specifies the duration for the inhale event.
     * @param inhaleSeconds The duration in seconds.
     */
    public void setInhaleSeconds(float inhaleSeconds) {
        this.inhaleSeconds = inhaleSeconds;
    }

    /**
     * Specifies the duration for the exhale event.
     * @param exhaleSeconds The duration in seconds.
     */
    public void setExhaleSeconds(float exhaleSeconds) {
        this.exhaleSeconds = exhaleSeconds;
    }

    /**
     * Returns the duration for the inhale event.
     * @return The duration in seconds.
     */
    public float getInhaleSeconds() {
        return inhaleSeconds;
    }

    /**
     * Returns the duration for the exhale event.
     * @return The duration in seconds.
     */
    public float getExhaleSeconds() {
        return exhaleSeconds;
    }

    void setSampleRate(double sr) {
        sampleRate = sr;
        FluidSynth.setSampleRate(sr);
    }

    void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
        FluidSynth.setBufferSize(this.bufferSize);
    }

    /**
     * The {@code PlayMode} enumeration describes the
     * possible ways of playing with this MusicPlayer.
     *
     */
    public enum PlayMode {

        NORMAL_MODE,
        STEP_MODE
    }

    private PlayMode mode = PlayMode.NORMAL_MODE;

    public PlayMode getMode() {
        return mode;
    }

    public void setMode(PlayMode mode) {

        // Whether playback was running in normal mode before the switch
        boolean playIndefinitely = this.mode == PlayMode.NORMAL_MODE && isPlaying();
        this.mode = mode;

        int numTracks = getSequencer().getSequence().getTrackCount();
        switch (mode) {
            case STEP_MODE:

                MusicPlayer.log("STEP play mode.");
                // Every track from index 3 on, except the bar-event track:
                for (int i = 3; i < numTracks; i++) {
                    // activeBar is the track added by addBarEvents.
                    if (i == activeBar) continue;

                    getSequencer().setTrackMute(i, true);
                }

                // nearly halt playback; bars are advanced by advanceBar()
                getSequencer().setTempoFactor(0.00001);

                // Entering step mode while stopped, or from step mode, moves off a position that
                // is not a breath start.
                if (!playIndefinitely && !isBreathStart(getSequencer().getPosition())) {
                    advanceBar();
                }
                break;

            case NORMAL_MODE:
                MusicPlayer.log("NORMAL play mode.");
                // Every track from index 3 on, except the bar-event track:
                for (int i = 3; i < numTracks; i++) {
                    if (i == activeBar) continue;

                    getSequencer().setTrackMute(i, false);
                }

                // Any phase other than 0, including bars 2 to 4, gets the exhale tempo.
                int phase = phaseOf(getSequencer().getPosition().bar);
                if (phase == 0) {
                    applyInhaleTempo();
                } else {
                    applyExhaleTempo();
                }

                break;
        }
    }

    /**
     * Starts the synthesizer and the sequencer, applying the current play mode first.
     *
     * @throws MidiUnavailableException If the synthesizer cannot be initialized or started
     */
    public void start() throws MidiUnavailableException {
        setMode(mode);

        if (!FluidSynth.init()) {
            throw new MidiUnavailableException("Unable to initialize synthesizer.");
        }

        if (!FluidSynth.isStarted()) {
            log("prepare audio sink...");
            // These settings reach the synth only when it is not running yet.
            FluidSynth.setBufferSize(bufferSize);
            FluidSynth.setInterpolation(interpolation);
            FluidSynth.setReverbEnabled(reverbEnabled);
            FluidSynth.setSampleRate(sampleRate);
            if (!FluidSynth.start()) {
                throw new MidiUnavailableException("Unable to start synthesizer.");
            }
        }

        if (!getSequencer().isOpen()) {
            log("opening sequencer...");
            getSequencer().open();
        }

        if (!getSequencer().isRunning()) {
            log("resuming sequencer...");
            getSequencer().start();
        }
    }

    /**
     * Rewinds the midi Sequencer to 0
     */
    public void rewind() {
        getSequencer().setTickPosition(0L);
    }

    public boolean isPlaying() {
        // Unlike getSequencer, this never creates the sequencer.
        return sequencer != null && sequencer.isRunning();
    }

    /**
     * Stops playback.
     */
    public void stop() {
        if (sequencer != null) {
            sequencer.stop();
            // Stopping also rewinds, so the next start begins at tick 0.
            sequencer.setTickPosition(0L);
        }
        FluidSynth.stop();
    }

    /**
     * Advances to the next bar, or to the start of the next five-bar cycle when inside one.
     */
    public void advanceBar() {
        // Returns quietly when no sequence is loaded.
        if (getSequencer().getSequence() == null) return;

        Position ev = getSequencer().getPosition();
        // Converted by getPosition() into the same position type as ev, so its bar compares against
        // the bar numbers below.
        long endTick = getSequencer().getSequence().getPosition(this.endTick).bar;

        int tickPhase = phaseOf(ev.bar);
        long nextTick;

        // If we are in the middle of a cycle, advance to the start of the next one.
        if (tickPhase > 0) {
            // Bar 7 (phase 2) goes to 10. Bar 10 (phase 0) goes to 11, the exhale start.
            nextTick = ev.bar + (5 - tickPhase);
        } else {
            nextTick = ev.bar + 1;
        }

        if (nextTick >= endTick) {

            // Not looping: stop at the end
            if (getSequencer().getLoopCount() == 0) {
                this.stop();
                return;
            }

            // Wrap around to the beginning of the sequence
            if (tickPhase <= 0) {
                nextTick = 1;
            } else {
                nextTick = 0;
            }
        }

        seekTo(nextTick);
    }

    /**
     * Seeks to the start of the given bar.
     *
     * @param tickNumber The bar to seek to.
     */
    public void seekTo(long tickNumber) {
        // Beat and tick are zero, so the target counts as an exact bar start for isBreathStart.
        Position advance = new Position(tickNumber, 0, 0);
        getSequencer().setPosition(advance);
    }

    /**
     * Gets the current bar position of this MusicPlayer.
     *
     * @return The current bar.
     */
    public long getCurrentTick() {
        return getSequencer().getPosition().bar;
    }

    Sequencer getSequencer() {
        if (sequencer == null) {
            // The sink and this listener are registered only once, when the sequencer is first
            // created.
            sequencer = new Sequencer();
            sequencer.addReceiver(new FluidSynthEventSink());
            sequencer.addMetaEventListener(this);
        }
        return sequencer;
    }

    void loadStream(InputStream is) throws Exception {

        try {
            getSequencer().setSequence(is);
        } finally {
            // The stream is closed even when loading throws.
            is.close();
        }

        setMode(PlayMode.NORMAL_MODE);
        getSequencer().setTickPosition(0L);

        // endTick must be set before addBarEvents, which places bar events up to it.
        endTick = getSequencer().getSequence().getTickLength();
        addBarEvents(getSequencer().getSequence());
        // The sequence is set again after the bar track is added.
        getSequencer().setSequence(getSequencer().getSequence());

        log("Loaded sequence with " + getSequencer().getSequence().getPosition(getSequencer().getSequence().getTickLength()) + " bars");
    }

    void loadSoundFont(File sf2) throws MidiUnavailableException {
        if (!FluidSynth.setSoundFont(sf2.getAbsolutePath())) {
            throw new MidiUnavailableException("error loading soundfont: " + sf2.toString());
        }
    }


    // Add an event to the beginning of every bar so we can hear when a bar has started.
    private void addBarEvents(Sequence s) throws Exception {
        long ticks_per_bar;
        long nextTickToAdd;
        Track track;
        final int META_TYPE = 0x7e;
        byte[] midiMessage = new byte[5];
        int barNumber;


        ticks_per_bar = s.getTicks(new Position(1, 0, 0)); // length of one bar

        log("addBarEvents(): Time Signature: " + s.getTimeSignature().numerator + "/" + s.getTimeSignature().denominator);
        log("addBarEvents(): resolution=" + s.getResolution() + " ticksPerBar=" + ticks_per_bar);

        if (ticks_per_bar == 0) {
            throw new Exception("Error: ticks per bar is zero!");
        }

        // Initialize the sequence track in which we'll store the bar events:
        track = new Track();

        // How many bar events will we need to create?
        // endTick is the last tick in the MIDI file.

        int barsInSong = (int) (endTick / ticks_per_bar) + 2;

        // Reserve room for the bar events:
        track.ensureCapacity(barsInSong);

        // Meta event type 0x7e is the marker that meta() uses to recognise bar events.
        midiMessage[0] = (byte) 0xff;
        midiMessage[1] = (byte) META_TYPE;

        // metabar will be added every 'ticks_per_bar' ticks, starting from tick 0:
        barNumber = 0;
        for (nextTickToAdd = 0; nextTickToAdd < endTick; nextTickToAdd += ticks_per_bar) {

            // Assign the bar number to bytes 2,3,4 of the MIDI message:
            midiMessage[2] = (byte) ((barNumber >> 16) & 0xff);
            midiMessage[3] = (byte) ((barNumber >> 8) & 0xff);
            midiMessage[4] = (byte) ((barNumber) & 0xff);

            barNumber += 1;

            // Add an event at 'nextTickToAdd' midi ticks:
            MetaMessage me = new MetaMessage(midiMessage, true);
            MidiEvent me_event = new MidiEvent(me, nextTickToAdd);
            track.add(me_event);
        }

        // Add an 'end of track' (META, type 2f) meta event to the track:
        MetaMessage me = new MetaMessage(new byte[]{(byte) 0xff, 0x2f}, false);
        MidiEvent me_event = new MidiEvent(me, endTick);
        track.add(me_event);

        // Add the track to the sequence:
        s.addTrack(track);

        // The new track is the last one, and setMode skips this index.
        activeBar = s.getTrackCount() - 1;
    }

    @Override
    public void meta(MetaMessage meta) {

        int barNumber;
        if (meta.getType() == 0x7e) {

            byte[] data = meta.getMessage(false);

            // Determine the bar number:
            barNumber = (((int) data[2]) & 0xff) << 16;
            barNumber |= (((int) data[3]) & 0xff) << 8;
            barNumber |= (((int) data[4]) & 0xff);
            // Logged 1-based, while listeners receive the 0-based number.
            log("MusicPlayer at bar: " + (barNumber + 1));


            // We got an event indicating: "bar number is 'barNumber'"
            if (listener != null) {
                listener.onBar(barNumber);
            }

            // Let's do all the logic needed around mode

            if (mode == PlayMode.NORMAL_MODE) {
                // setup for an incoming breath
                int phase;
                phase = phaseOf(barNumber);
                // Phases 2 to 4 change nothing. In STEP_MODE only onBar fires.
                switch (phase) {
                    case 0:
                        log("-- start Inhale");
                        applyInhaleTempo();
                        if (null != listener) {
                            listener.onInhaleStart(getInhaleSeconds());
                        }
                        break;
                    case 1:
                        log("-- start Exhale");
                        applyExhaleTempo();
                        if (null != listener) {
                            listener.onExhaleStart(getExhaleSeconds());
                        }
                        break;
                }
            }

            return;
        }

        // MIDI end of track:
        if (meta.getType() == 0x2f) {

            long pos = getSequencer().getTickPosition();

            // End-of-track events that arrive before endTick are ignored.
            if (pos < this.endTick) {
                return;
            }

            if (null != listener) {
                listener.onSequenceEnd();
            }
            return;
        }


    }

    static void log(String message) {
    }

    private int activeBar = -1;
    private long endTick = 0;


    /**
     * A helper class needed to forward midi event to FluidSynth.
     */
    static class FluidSynthEventSink implements MidiDevice.Receiver {

        @Override
        public void send(MidiDevice sender, MidiMessage message, long timestamp) {

            if (message instanceof ShortMessage) {
                int packed = ((ShortMessage) message).getPacked();
                // The packed int is unpacked low byte first into the three message bytes.
                FluidSynth.send(packed & 0xff, (packed >> 8) & 0xff, (packed >> 16) & 0xff);
            }
        }
    }

    // Converts the duration of four beats in seconds to beats per minute:
    private double secondsToTempo(double seconds) {
        // Zero seconds falls back to 120 bpm instead of dividing by zero. Otherwise 4 beats in 3 s
        // gives 80 bpm.
        if (seconds == 0) {
            return 120.0;
        }
        return 60.0 * (4.0 / seconds);
    }

    /**
     * An interface that AudioActivities should implement if they provide visualizations on top of
     * MusicPlayer.
     */
    public interface BreathListener {
        /**
         * A user breath has started.
         * @param inhale The duration of the inhale.
         */
        void onInhaleStart(float inhale);

        /**
         * The exhale has started.
         * @param exhale The duration of the exhale.
         */
        void onExhaleStart(float exhale);

        /**
         * A new bar has started.
         */
        void onBar(int currentBar);

        /**
         * The sequence has reached its end.
         */
        void onSequenceEnd();
    }
}
