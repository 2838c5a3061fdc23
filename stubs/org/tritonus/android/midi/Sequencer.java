// Stand-in for the MIDI sequencer of the Android MIDI sequencer library, handing on to the JDK's javax.sound.midi sequencer.
package org.tritonus.android.midi;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.midi.MidiSystem;

/**
 * Plays a sequence in real time on the JDK sequencer's own thread. Channel messages go to the
 * added receivers (with note-on velocities scaled by the channel volume), meta events to the
 * added listeners.
 */
public class Sequencer implements MidiDevice {
    private final javax.sound.midi.Sequencer sequencer;
    private final List<MidiDevice.Receiver> receivers = new CopyOnWriteArrayList<>();
    private final float[] channelVolumes = new float[16];
    private Sequence sequence;

    public Sequencer() {
        Arrays.fill(channelVolumes, 1f);
        try {
            sequencer = MidiSystem.getSequencer(false);
            sequencer.getTransmitter().setReceiver(new javax.sound.midi.Receiver() {
                @Override
                public void send(javax.sound.midi.MidiMessage message, long timeStamp) {
                    forward(message, timeStamp);
                }

                @Override
                public void close() {
                }
            });
        } catch (javax.sound.midi.MidiUnavailableException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Adds a receiver of the channel messages played. */
    public void addReceiver(MidiDevice.Receiver receiver) {
        receivers.add(receiver);
    }

    /** Adds a listener of the meta events played, in their raw form (0xFF, type, data). */
    public void addMetaEventListener(MetaEventListener listener) {
        sequencer.addMetaEventListener(meta -> listener.meta(toMeta(meta)));
    }

    /** Volume 0 to 1 of a channel, applied to the velocity of its notes. */
    public void setChannelVolume(int channel, float volume) {
        channelVolumes[channel] = volume;
    }

    /** How often the sequence repeats: -1 for ever, 0 plays it once. */
    public void setLoopCount(int loopCount) {
        sequencer.setLoopCount(loopCount);
    }

    public int getLoopCount() {
        return sequencer.getLoopCount();
    }

    /** Tempo factor on the sequence's own tempo. */
    public void setTempoFactor(double factor) {
        sequencer.setTempoFactor((float) factor);
    }

    public Sequence getSequence() {
        return sequence;
    }

    /** Mutes (true) or unmutes a track. */
    public void setTrackMute(int track, boolean mute) {
        sequencer.setTrackMute(track, mute);
    }

    /** The current position; the start when no sequence is loaded. */
    public Position getPosition() {
        return sequence == null ? new Position(0, 0, 0) : sequence.getPosition(getTickPosition());
    }

    public void setPosition(Position position) {
        setTickPosition(sequence.getTicks(position));
    }

    public void setTickPosition(long tick) {
        sequencer.setTickPosition(tick);
    }

    public long getTickPosition() {
        return sequencer.getTickPosition();
    }

    public boolean isOpen() {
        return sequencer.isOpen();
    }

    public void open() throws MidiUnavailableException {
        try {
            sequencer.open();
        } catch (javax.sound.midi.MidiUnavailableException ex) {
            throw new MidiUnavailableException(ex.getMessage());
        }
    }

    public boolean isRunning() {
        return sequencer.isRunning();
    }

    public void start() {
        sequencer.start();
    }

    /** Stops playing; a sequencer never opened has nothing to stop. */
    public void stop() {
        if (sequencer.isOpen()) {
            sequencer.stop();
        }
    }

    /** Reads a standard MIDI file and makes it the current sequence. */
    public void setSequence(InputStream in) throws Exception {
        setSequence(new Sequence(MidiSystem.getSequence(new BufferedInputStream(in))));
    }

    public void setSequence(Sequence sequence) throws Exception {
        this.sequence = sequence;
        sequencer.setSequence(sequence.sequence);
    }

    private void forward(javax.sound.midi.MidiMessage message, long timeStamp) {
        if (!(message instanceof javax.sound.midi.ShortMessage)) {
            return;
        }
        javax.sound.midi.ShortMessage sm = (javax.sound.midi.ShortMessage) message;
        int data2 = sm.getData2();
        if (sm.getCommand() == javax.sound.midi.ShortMessage.NOTE_ON) {
            data2 = Math.round(data2 * channelVolumes[sm.getChannel()]);
        }
        ShortMessage out = new ShortMessage(sm.getStatus(), sm.getData1(), data2);
        for (MidiDevice.Receiver receiver : receivers) {
            receiver.send(this, out, timeStamp);
        }
    }

    private static MetaMessage toMeta(javax.sound.midi.MetaMessage meta) {
        byte[] data = meta.getData();
        byte[] raw = new byte[data.length + 2];
        raw[0] = (byte) 0xff;
        raw[1] = (byte) meta.getType();
        System.arraycopy(data, 0, raw, 2, data.length);
        return new MetaMessage(raw, false);
    }
}
