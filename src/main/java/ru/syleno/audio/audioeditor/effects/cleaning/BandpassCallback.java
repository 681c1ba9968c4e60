/*
 * Spectral callback of the band filter: it attenuates the spectrum through
 * BandpassEffect.attenuateBand in mode 1 with cut[0] and db[0], and in mode 2 with cut[1] and
 * db[1].
 */
package ru.syleno.audio.audioeditor.effects.cleaning;

import ru.syleno.audio.audioeditor.effects.SampleProcessor;

/** Cuts the spectrum above the low-pass and below the high-pass frequency (-1 = part off). */
final class BandpassCallback implements SampleProcessor {
    private BandpassEffect owner;
    private int[] cut;
    private float[] db;

    BandpassCallback(BandpassEffect owner, int[] cut, float[] db) {
        this.owner = owner;
        this.cut = cut;
        this.db = db;
    }

    @Override
    public void process(double[] spectrum) {
        // A negative cut-off skips that part, so either part can run alone.
        if (cut[0] >= 0) {
            BandpassEffect.attenuateBand(owner, spectrum, 1, cut[0], db[0]);
        }
        if (cut[1] >= 0) {
            BandpassEffect.attenuateBand(owner, spectrum, 2, cut[1], db[1]);
        }
    }
}
