// Stand-in for the MIDI sequence of the Android MIDI sequencer library, handing on to javax.sound.midi.Sequence.
package org.tritonus.android.midi;

import javax.sound.midi.InvalidMidiDataException;

public class Sequence {
    private static final int META_TEMPO = 0x51;
    private static final int META_TIME_SIGNATURE = 0x58;

    final javax.sound.midi.Sequence sequence;

    Sequence(javax.sound.midi.Sequence sequence) {
        this.sequence = sequence;
    }

    /** Ticks from the start to the given position: bars and beats of the time signature, then ticks. */
    public long getTicks(Position position) {
        TimeSignature sig = getTimeSignature();
        long beat = ticksPerBeat(sig);
        return position.bar * sig.numerator * beat + position.beat * beat + position.tick;
    }

    /** The position (bar, beat, tick) of a tick. */
    public Position getPosition(long tick) {
        TimeSignature sig = getTimeSignature();
        long beat = ticksPerBeat(sig);
        long bar = beat * sig.numerator;
        return new Position(tick / bar, (int) (tick % bar / beat), (int) (tick % beat));
    }

    /** Ticks per quarter note. */
    public int getResolution() {
        return sequence.getResolution();
    }

    public int getTrackCount() {
        return sequence.getTracks().length;
    }

    /** Tempo in quarter notes per minute at the tick: the last tempo event at or before it, else 120. */
    public double getTempoBpm(long tick) {
        javax.sound.midi.MetaMessage tempo = lastMeta(META_TEMPO, tick);
        if (tempo == null) {
            return 120.0;
        }
        byte[] mpq = tempo.getData();
        int micros = (mpq[0] & 0xff) << 16 | (mpq[1] & 0xff) << 8 | (mpq[2] & 0xff);
        return 60000000.0 / micros;
    }

    /** Length in ticks. */
    public long getTickLength() {
        return sequence.getTickLength();
    }

    /** The time signature in force at the start, 4/4 when the sequence names none. */
    public TimeSignature getTimeSignature() {
        javax.sound.midi.MetaMessage sig = lastMeta(META_TIME_SIGNATURE, 0);
        if (sig == null) {
            return new TimeSignature(4, 4);
        }
        byte[] d = sig.getData();
        return new TimeSignature(d[0], 1 << d[1]);
    }

    /** Adds the gathered events as a new track. */
    public void addTrack(Track track) {
        javax.sound.midi.Track added = sequence.createTrack();
        for (MidiEvent event : track.events) {
            added.add(new javax.sound.midi.MidiEvent(toMidiMessage(event.message), event.tick));
        }
    }

    private long ticksPerBeat(TimeSignature sig) {
        return sequence.getResolution() * 4L / sig.denominator;
    }

    private javax.sound.midi.MetaMessage lastMeta(int type, long atOrBefore) {
        javax.sound.midi.MetaMessage found = null;
        long foundTick = -1;
        for (javax.sound.midi.Track track : sequence.getTracks()) {
            for (int n = 0; n < track.size(); n++) {
                javax.sound.midi.MidiEvent event = track.get(n);
                javax.sound.midi.MidiMessage message = event.getMessage();
                if (event.getTick() <= atOrBefore && event.getTick() >= foundTick
                        && message instanceof javax.sound.midi.MetaMessage
                        && ((javax.sound.midi.MetaMessage) message).getType() == type) {
                    found = (javax.sound.midi.MetaMessage) message;
                    foundTick = event.getTick();
                }
            }
        }
        return found;
    }

    static javax.sound.midi.MidiMessage toMidiMessage(MidiMessage message) {
        try {
            byte[] raw = message.data;
            if (message instanceof MetaMessage) {
                byte[] data = new byte[raw.length - 2];
                System.arraycopy(raw, 2, data, 0, data.length);
                return new javax.sound.midi.MetaMessage(raw[1] & 0xff, data, data.length);
            }
            return new javax.sound.midi.ShortMessage(raw[0] & 0xff, raw[1] & 0xff, raw[2] & 0xff);
        } catch (InvalidMidiDataException ex) {
            throw new IllegalArgumentException(ex);
        }
    }
}
