// Stand-in for the MIDI sequence of the Android MIDI sequencer library, handing on to javax.sound.midi.Sequence.
package org.tritonus.android.midi;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

public class j {
    private static final int META_TEMPO = 0x51;
    private static final int META_TIME_SIGNATURE = 0x58;

    final Sequence sequence;

    j(Sequence sequence) {
        this.sequence = sequence;
    }

    /** Ticks from the start to the given position: bars and beats of the time signature, then ticks. */
    public long a(a_2 position) {
        o sig = f();
        long beat = ticksPerBeat(sig);
        return position.a * sig.b * beat + position.b * beat + position.c;
    }

    /** The position (bar, beat, tick) of a tick. */
    public a_2 b(long tick) {
        o sig = f();
        long beat = ticksPerBeat(sig);
        long bar = beat * sig.b;
        return new a_2(tick / bar, (int) (tick % bar / beat), (int) (tick % beat));
    }

    /** Ticks per quarter note. */
    public int b() {
        return sequence.getResolution();
    }

    public int c() {
        return sequence.getTracks().length;
    }

    /** Tempo in quarter notes per minute at the tick: the last tempo event at or before it, else 120. */
    public double d(long tick) {
        MetaMessage tempo = lastMeta(META_TEMPO, tick);
        if (tempo == null) {
            return 120.0;
        }
        byte[] mpq = tempo.getData();
        int micros = (mpq[0] & 0xff) << 16 | (mpq[1] & 0xff) << 8 | (mpq[2] & 0xff);
        return 60000000.0 / micros;
    }

    /** Length in ticks. */
    public long e() {
        return sequence.getTickLength();
    }

    /** The time signature in force at the start, 4/4 when the sequence names none. */
    public o f() {
        MetaMessage sig = lastMeta(META_TIME_SIGNATURE, 0);
        if (sig == null) {
            return new o(4, 4);
        }
        byte[] d = sig.getData();
        return new o(d[0], 1 << d[1]);
    }

    /** Adds the gathered events as a new track. */
    public void a(p track) {
        Track added = sequence.createTrack();
        for (g event : track.events) {
            added.add(new MidiEvent(toMidiMessage(event.message), event.tick));
        }
    }

    private long ticksPerBeat(o sig) {
        return sequence.getResolution() * 4L / sig.c;
    }

    private MetaMessage lastMeta(int type, long atOrBefore) {
        MetaMessage found = null;
        long foundTick = -1;
        for (Track track : sequence.getTracks()) {
            for (int n = 0; n < track.size(); n++) {
                MidiEvent event = track.get(n);
                MidiMessage message = event.getMessage();
                if (event.getTick() <= atOrBefore && event.getTick() >= foundTick
                        && message instanceof MetaMessage && ((MetaMessage) message).getType() == type) {
                    found = (MetaMessage) message;
                    foundTick = event.getTick();
                }
            }
        }
        return found;
    }

    static MidiMessage toMidiMessage(i message) {
        try {
            byte[] raw = message.data;
            if (message instanceof e) {
                byte[] data = new byte[raw.length - 2];
                System.arraycopy(raw, 2, data, 0, data.length);
                return new MetaMessage(raw[1] & 0xff, data, data.length);
            }
            return new ShortMessage(raw[0] & 0xff, raw[1] & 0xff, raw[2] & 0xff);
        } catch (InvalidMidiDataException ex) {
            throw new IllegalArgumentException(ex);
        }
    }
}
