// Stand-in for the MIDI sequencer of the Android MIDI sequencer library, handing on to the JDK's javax.sound.midi sequencer.
package org.tritonus.android.midi;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Receiver;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;

/**
 * Plays a sequence in real time on the JDK sequencer's own thread. Channel messages go to the
 * added receivers (with note-on velocities scaled by the channel volume), meta events to the
 * added listeners.
 */
public class c implements f {
    private final Sequencer sequencer;
    private final List<f.a_2> receivers = new CopyOnWriteArrayList<>();
    private final float[] channelVolumes = new float[16];
    private j sequence;

    public c() {
        Arrays.fill(channelVolumes, 1f);
        try {
            sequencer = MidiSystem.getSequencer(false);
            sequencer.getTransmitter().setReceiver(new Receiver() {
                @Override
                public void send(MidiMessage message, long timeStamp) {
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
    public void a(f.a_2 receiver) {
        receivers.add(receiver);
    }

    /** Adds a listener of the meta events played, in their raw form (0xFF, type, data). */
    public void a(d listener) {
        sequencer.addMetaEventListener(meta -> listener.a(toMeta(meta)));
    }

    /** Volume 0 to 1 of a channel, applied to the velocity of its notes. */
    public void a(int channel, float volume) {
        channelVolumes[channel] = volume;
    }

    /** How often the sequence repeats: -1 for ever, 0 plays it once. */
    public void a(int loopCount) {
        sequencer.setLoopCount(loopCount);
    }

    public int p() {
        return sequencer.getLoopCount();
    }

    /** Tempo factor on the sequence's own tempo. */
    public void b(double factor) {
        sequencer.setTempoFactor((float) factor);
    }

    public j o() {
        return sequence;
    }

    /** Mutes (true) or unmutes a track. */
    public void a(int track, boolean mute) {
        sequencer.setTrackMute(track, mute);
    }

    /** The current position; the start when no sequence is loaded. */
    public org.tritonus.android.midi.a_2 v() {
        return sequence == null ? new org.tritonus.android.midi.a_2(0, 0, 0) : sequence.b(h());
    }

    public void b(org.tritonus.android.midi.a_2 position) {
        a(sequence.a(position));
    }

    public void a(long tick) {
        sequencer.setTickPosition(tick);
    }

    public long h() {
        return sequencer.getTickPosition();
    }

    public boolean m() {
        return sequencer.isOpen();
    }

    public void k() throws MidiUnavailableException {
        try {
            sequencer.open();
        } catch (javax.sound.midi.MidiUnavailableException ex) {
            throw new MidiUnavailableException(ex.getMessage());
        }
    }

    public boolean r() {
        return sequencer.isRunning();
    }

    public void q() {
        sequencer.start();
    }

    /** Stops playing; a sequencer never opened has nothing to stop. */
    public void l() {
        if (sequencer.isOpen()) {
            sequencer.stop();
        }
    }

    /** Reads a standard MIDI file and makes it the current sequence. */
    public void a(InputStream in) throws Exception {
        a(new j(MidiSystem.getSequence(new BufferedInputStream(in))));
    }

    public void a(j sequence) throws Exception {
        this.sequence = sequence;
        sequencer.setSequence(sequence.sequence);
    }

    private void forward(MidiMessage message, long timeStamp) {
        if (!(message instanceof ShortMessage)) {
            return;
        }
        ShortMessage sm = (ShortMessage) message;
        int data2 = sm.getData2();
        if (sm.getCommand() == ShortMessage.NOTE_ON) {
            data2 = Math.round(data2 * channelVolumes[sm.getChannel()]);
        }
        k out = new k(sm.getStatus(), sm.getData1(), data2);
        for (f.a_2 receiver : receivers) {
            receiver.a(this, out, timeStamp);
        }
    }

    private static e toMeta(MetaMessage meta) {
        byte[] data = meta.getData();
        byte[] raw = new byte[data.length + 2];
        raw[0] = (byte) 0xff;
        raw[1] = (byte) meta.getType();
        System.arraycopy(data, 0, raw, 2, data.length);
        return new e(raw, false);
    }
}
