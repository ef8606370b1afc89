/*
 * Replaces Robolectric's Equalizer shadow for three reads: band count, level range and a band's
 * level. It takes the parameter id from the start of the request buffer and answers each read with
 * a packed buffer of shorts. Every other parameter goes to ShadowEqualizer.
 */
package com.belmerix.volumenequalizer;

import android.media.audiofx.Equalizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

/**
 * The device's stand-in for the Equalizer: Robolectric's gives a band level range of {0, 0} and no
 * level for a band never set; a device gives -1500..1500 mB and levels of 0, in five bands unless a
 * test sets more.
 */
@Implements(Equalizer.class)
public class DeviceEqualizer extends ShadowEqualizer {

    /**
     * Static, so it is shared by every test; a test that changes it must set it back to 5, as
     * aDeviceWithMoreThanFiveBandsGetsFiveSliders does in a finally block.
     */
    static short bands = 5;

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
        // Reads the first int, in native byte order, as the parameter id. The duplicate leaves the
        // caller's buffer position and byte order as they were.
        switch (param.duplicate().order(ByteOrder.nativeOrder()).getInt(0)) {
            case Equalizer.PARAM_NUM_BANDS:
                return Optional.of(shorts(bands));
            case Equalizer.PARAM_LEVEL_RANGE:
                return Optional.of(shorts((short) -1500, (short) 1500));
            case Equalizer.PARAM_BAND_LEVEL:
                // Every band answers 0, since the band index in the request is not read.
                return Optional.of(shorts((short) 0));
            default:
                return super.getDefaultParameter(param);
        }
    }

    private static ByteBuffer shorts(short... values) {
        // Two bytes per short; the level range packs -1500 and then 1500 into four bytes.
        ByteBuffer buffer = ByteBuffer.allocate(2 * values.length).order(ByteOrder.nativeOrder());
        for (short value : values) {
            buffer.putShort(value);
        }
        // Rewinding puts the position back at 0, so a reader starts at the first value instead of
        // finding no bytes left.
        buffer.rewind();
        return buffer;
    }
}
