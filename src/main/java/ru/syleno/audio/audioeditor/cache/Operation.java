package ru.syleno.audio.audioeditor.cache;

/**
 * Operation type codes.
 */
final class Operation {
	/**
	 * No operation in progress.
	 */
    public static final int IDLE = 1;
	/**
	 * Loading something.
	 */
    public static final int LOADING = 2;
	/**
	 * Writing data.
	 */
    public static final int WRITING = 3;
	/**
	 * Reading data.
	 */
    public static final int READING = 4;
	/**
	 * Deleting samples from a track.
	 */
    public static final int REMOVING = 6;

    /**
     * Codes 5 and 7 belong to no named operation; they fill the gaps in the numbering.
     */
    private static int RESERVED_FIVE = 5;
    private static int RESERVED_SEVEN = 7;

    static {
        // The array is built and then discarded; it only lists all seven codes in order.
        int[] times = new int[] {
                IDLE,
                LOADING,
                WRITING,
                READING,
                RESERVED_FIVE,
                REMOVING,
                RESERVED_SEVEN
        };
    }

    protected Operation() {
    }
}
