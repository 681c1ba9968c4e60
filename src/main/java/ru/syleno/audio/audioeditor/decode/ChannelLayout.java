/*
 * Holds int codes 1 through 9 for channel layouts; each alias is defined from its partner constant
 * rather than by its own number.
 */
package ru.syleno.audio.audioeditor.decode;

/**
 * Channel layouts stored in AudioFileInfo.channelLayout (int constants; 0 = unset). Synonyms share
 * a value.
 */
public final class ChannelLayout {
    public static final int MONO = 1;
    public static final int STEREO = 2;
    public static final int JOINT_STEREO = 3;
    public static final int MULTICHANNEL_2_1 = 4;
    /**
     * THREE_CHANNEL and MULTICHANNEL_2_1 are both 4, so a switch can list only one of them as a
     * case label.
     */
    public static final int THREE_CHANNEL = MULTICHANNEL_2_1;
    public static final int QUADRO = 5;
    public static final int QUAD = QUADRO;
    public static final int MULTICHANNEL_5_1 = 6;
    public static final int FIVE_POINT_ONE = MULTICHANNEL_5_1;
    public static final int MULTICHANNEL_7_1 = 7;
    public static final int SEVEN_POINT_ONE = MULTICHANNEL_7_1;
    /**
     * FIVE_CHANNELS (8) and MULTICHANNEL_6_1 (9) come after 7.1 in value, so the codes do not rise
     * with channel count.
     */
    public static final int FIVE_CHANNELS = 8;
    public static final int MULTICHANNEL_6_1 = 9;

    private ChannelLayout() {
    }
}
