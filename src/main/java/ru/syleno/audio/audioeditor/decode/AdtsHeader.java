/*
 * Parses the sampling-frequency index and channel configuration out of a raw ADTS frame header and
 * maps them to a sample rate in Hz and a ChannelLayout value. The constructor extracts both fields
 * once from bytes 2 and 3 of the supplied buffer, which must hold at least four bytes. The two
 * getters only translate the stored numbers, so they can be called any number of times.
 */
package ru.syleno.audio.audioeditor.decode;

final class AdtsHeader {

    private int sampleRateIndex;
    private int channelConfig;

    public AdtsHeader(byte[] adtsBuffer) {
        // Bits 5..2 of byte 2 hold the four-bit frequency index; for example byte 2 = 0x50 gives
        // (0x50 & 0x3C) >>> 2 = 4, which getSampleRate maps to 44100.
        sampleRateIndex = (adtsBuffer[2] & 0x3C) >>> 2;
        // The three-bit channel configuration straddles two bytes: the lowest bit of byte 2
        // becomes bit 2 and the top two bits of byte 3 become bits 1..0, so byte 2 = 0x50 and byte
        // 3 = 0x80 give 0 | 2 = 2, stereo.
        channelConfig = ((adtsBuffer[2] & 0x01) << 2) | (((adtsBuffer[3] & 0xC0) >>> 6));
    }

    public final int getSampleRate() {
        // Indexes 13 to 15 have no case and return -1.
        int rate = -1;
        switch (sampleRateIndex) {
            case 0:
                rate = 96000;
                break;
            case 1:
                rate = 88200;
                break;
            case 2:
                rate = 64000;
                break;
            case 3:
                rate = 48000;
                break;
            case 4:
                rate = 44100;
                break;
            case 5:
                rate = 32000;
                break;
            case 6:
                rate = 24000;
                break;
            case 7:
                rate = 22050;
                break;
            case 8:
                rate = 16000;
                break;
            case 9:
                rate = 12000;
                break;
            case 10:
                rate = 11025;
                break;
            case 11:
                rate = 8000;
                break;
            case 12:
                rate = 7350;
                break;
        }
        return rate;
    }

    public final int getChannels() {
        // A configuration of 0, 5 or any value without an assignment below keeps the MONO default.
        int numberOfChannels = ChannelLayout.MONO;
        switch (channelConfig) {
            case 1:
                numberOfChannels = ChannelLayout.MONO;
                break;
            case 2:
                numberOfChannels = ChannelLayout.STEREO;
                break;
            case 3:
                numberOfChannels = ChannelLayout.THREE_CHANNEL;
                break;
            case 4:
                numberOfChannels = ChannelLayout.QUAD;
                break;
            case 5:
                break;
            case 6:
                numberOfChannels = ChannelLayout.FIVE_POINT_ONE;
                break;
            case 7:
                numberOfChannels = ChannelLayout.SEVEN_POINT_ONE;
                break;
        }
        return numberOfChannels;
    }
}
