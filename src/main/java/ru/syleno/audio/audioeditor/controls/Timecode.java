package ru.syleno.audio.audioeditor.controls;

import java.text.DecimalFormat;

import ru.syleno.audio.audioeditor.lang.AudioSource;

/**
 * A signed time value made of hours, minutes, seconds and
 * hundredths of a second (frames).
 */
public final class Timecode implements Cloneable {

    @Override
    public Object clone() {
        return new Timecode(hours, minutes, seconds, frames, negative);
    }

    private boolean negative = false;

    /**
     * Constructor, which creates a timecode object from a string
     * @param time - a string representing a timecode value
     */
    public Timecode(String time) {

        // An empty string throws here. A leading sign shifts every field one character to the
        // right, as in "+01:02:03.04" against "01:02:03.04". The fields are two digits at fixed
        // positions, and the separators are not checked.
        char sign = time.charAt(0);

        int h, m, s, f;

        if ((sign == '+') || (sign == '-')) {
            h = Integer.parseInt(time.substring(1, 3));
            setHours(h);
            m = Integer.parseInt(time.substring(4, 6));
            setMinutes(m);
            s = Integer.parseInt(time.substring(7, 9));
            setSeconds(s);
            f = Integer.parseInt(time.substring(10, 12));
            setFrames(f);

            if (sign == '-') {
                negative = true;
            }

            if (sign == '+') {
                negative = false;
            }

        } else {
            h = Integer.parseInt(time.substring(0, 2));
            setHours(h);
            m = Integer.parseInt(time.substring(3, 5));
            setMinutes(m);
            s = Integer.parseInt(time.substring(6, 8));
            setSeconds(s);
            f = Integer.parseInt(time.substring(9, 11));
            setFrames(f);
            negative = false;
        }
    }

    /**
     * Constructor, which sets up a time range using
     * the given integer parameters.
     * @param hours Hours count.
     * @param minutes Minutes count.
     * @param seconds Seconds count.
     * @param frames Frames count.
     */
    private Timecode(int hours, int minutes, int seconds, int frames) {
        setHours(hours);
        setMinutes(minutes);
        setSeconds(seconds);
        setFrames(frames);
    }

    /**
     * This constructor sets up a time value from its parts
     * and indicates whether the result is negative.
     * @param isNegative whether the sign of the result is negative.
     */
    private Timecode(int hours, int minutes, int seconds, int frames, boolean isNegative) {
        setHours(hours);
        setMinutes(minutes);
        setSeconds(seconds);
        setFrames(frames);

        negative = isNegative;
    }

    private int hours;

    public final int getHours() {
        return hours;
    }

    /**
     * Each field is clamped rather than wrapped; hours stay within 0..99.
     */
    private void setHours(int v) {
        hours = v;
        if (v < 0) hours = 0;
        if (v > 99) hours = 99;
    }

    private int minutes;

    public final int getMinutes() {
        return minutes;
    }

    private void setMinutes(int v) {
        minutes = v;
        if (v > 59) minutes = 59;
        if (v < 0) minutes = 0;
    }

    /**
     * Returns null when there is no source.
     */
    public static Timecode fromSource(long samples, AudioSource source) {
        if (source != null) {
            return fromSamples(samples, source.getSampleRate());
        }
        return null;
    }

    public final long toMilliseconds() {
        long factor = 1;

        if (negative) {
            factor = -1;
        }

        // A frame is a hundredth of a second, so it counts as 10 ms. Each product is computed in
        // int before widening; the largest, 99 hours, is 356,400,000 ms and fits in an int.
        return ((long) (hours * 3600000) + (long) (minutes * 60000) + (long) (seconds * 1000) + (long) (frames * 10)) * factor;
    }

    private long toHundredths() {
        long factor = 1;

        if (negative) {
            factor = -1;
        }
        return ((long) (hours * 360000) + (long) (minutes * 6000) + (long) (seconds * 100) + (long) frames) * factor;
    }

    /**
     * This static method returns an object of type Timecode
     * based on the provided number of samples and sample rate.
     * @param samples a number of samples all together.
     * @param sampleRate a sample rate of the audio stream in Hz.
     * @return an object of type Timecode, which corresponds to
     * the provided number of samples and the sample rate.
     */
    public static Timecode fromSamples(long samples, int sampleRate) {

        // A non-positive rate gives a zero timecode instead of dividing by zero. A rate from 1 to
        // 99 makes sampleRate / 100 zero, and the frame division below throws.
        if (sampleRate <= 0) return new Timecode(0);

        // Works on the magnitude, and the sign is passed on separately. For example, 66,150
        // samples at 44100 Hz give s = 1 and f = 66150 / 441 - 100 = 50, so 00:00:01.50.
        long h = (long) (Math.abs(samples) / sampleRate / 3600);
        long m = (long) (Math.abs(samples) / sampleRate / 60);
        long s = (long) (Math.abs(samples) / sampleRate);
        long f = (long) (Math.abs(samples) / (sampleRate / 100) - s * 100);

        Timecode ret = new Timecode(
                (int) h,
                (int) (m - h * 60),
                (int) (s - m * 60),
                (int) f,
                samples < 0
        );
        return ret;
    }

    private int frames;

    public final int getFrames() {
        return frames;
    }

    private void setFrames(int v) {
        frames = v;
        if (v > 99) frames = 99;
        if (v < 0) frames = 0;
    }

    private int seconds;

    public final int getSeconds() {
        return seconds;
    }

    private void setSeconds(int v) {
        seconds = v;
        if (v > 59) seconds = 59;
        if (v < 0) seconds = 0;
    }


    /**
     * A class constructor, which builds a new time interval of a given length.
     * @param length interval length in hundredths of a second.
     */
    public Timecode(
            long length
    ) {
        this(0, 0, 0, 0);
        // Starting from zero, the sign follows the length, so a negative length gives a negative
        // timecode.
        addFrames(length);
    }

    /**
     * Setting time.
     * @param newHours New hours.
     * @param newMinutes New minutes.
     * @param newSeconds New seconds.
     * @param newFrames New frames.
     */
    public final void setTime(int newHours, int newMinutes, int newSeconds, int newFrames) {
        // Only magnitudes are stored here; the sign field is left unchanged.
        if (newMinutes < 0) newMinutes = -newMinutes;
        if (newSeconds < 0) newSeconds = -newSeconds;
        if (newFrames < 0) newFrames = -newFrames;

        setHours(newHours < 0 ? -newHours : newHours);
        setMinutes(newMinutes);
        setSeconds(newSeconds);
        setFrames(newFrames);

    }

    /**
     * This method sets the object's time from a string parameter.
     * @param text a string representing a time value.
     */
    public final void parseTime(String text) {
        // Accepts only the unsigned "hh:mm:ss.ff" form, and the sign is left as it was.
        setHours(Integer.parseInt(text.substring(0, 2)));
        setMinutes(Integer.parseInt(text.substring(3, 5)));
        setSeconds(Integer.parseInt(text.substring(6, 8)));
        setFrames(Integer.parseInt(text.substring(9, 11)));
    }

    /**
     * Returns -1 when there is no source.
     */
    public static long toSamplesFromSource(Timecode time, AudioSource source) {
        if (source != null) {
            return toSamples(time, source.getSampleRate());
        } else
            return -1;
    }

    /**
     * This method returns the number of samples in the time range
     * according to the provided sample rate.
     * @param sampleRate a sample rate of the audio stream in Hz.
     * @return the number of samples corresponding to the time range.
     */
    public static long toSamples(Timecode time, int sampleRate) {
        // For example, 00:00:01.50 is 150 hundredths, and at 44100 Hz sr is 441, giving 66,150
        // samples. A negative timecode gives a negative count.
        final double samples = time.toHundredths();
        final float sr = (float) sampleRate / 100.0f;

        return (long) (samples * (double) sr);
    }

    /**
     * This method determines whether this time value is greater than the passed one.
     * @param time another time value to compare to this one.
     * @return true, if this time value is greater than the given one.
     * @see Timecode
     */
    public final boolean isGreaterThan(Timecode time) {
        // Signs are compared first. Between two negative values the larger magnitude is the
        // smaller value, so every field comparison is reversed.
        if (negative && !time.negative) return false;
        if (!negative && time.negative) return true;
        if (!negative && !time.negative) {
            if (hours != time.hours) {
                return hours > time.hours;
            }
            if (minutes != time.minutes) {
                return minutes > time.minutes;
            }
            if (seconds != time.seconds) {
                return seconds > time.seconds;
            }
            if (frames != time.frames) {
                return frames > time.frames;
            }
        } else if (negative && time.negative) {
            if (hours != time.hours) {
                return hours < time.hours;
            }
            if (minutes != time.minutes) {
                return minutes < time.minutes;
            }
            if (seconds != time.seconds) {
                return seconds < time.seconds;
            }
            if (frames != time.frames) {
                return frames < time.frames;
            }
        }
        return false;
    }

    /**
     * This method determines whether this time value is less than the passed one.
     * @param time another time value to compare to this one.
     * @return true, if this time value is less than the given one.
     * @see Timecode
     */
    public final boolean isLessThan(Timecode time) {

        if (negative && !time.negative) return true;
        if (!negative && time.negative) return false;

        if (!negative && !time.negative) {

            if (hours != time.hours) {
                return hours < time.hours;
            }

            if (minutes != time.minutes) {
                return minutes < time.minutes;
            }

            if (seconds != time.seconds) {
                return seconds < time.seconds;
            }

            if (frames != time.frames) {
                return frames < time.frames;
            }

        } else if (negative && time.negative) {

            if (hours != time.hours) {
                return hours > time.hours;
            }

            if (minutes != time.minutes) {
                return minutes > time.minutes;
            }

            if (seconds != time.seconds) {
                return seconds > time.seconds;
            }

            if (frames != time.frames) {
                return frames > time.frames;
            }

        }

        return false;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof Timecode) {
            final Timecode x = (Timecode) o;
            return hours == x.hours &&
                    minutes == x.minutes &&
                    seconds == x.seconds &&
                    frames == x.frames &&
                    negative == x.negative;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return (int) toHundredths();
    }

    /**
     * This method returns a copy of itself without the sign.
     * @return a new object with the same hours, minutes, seconds and frames.
     */
    public final Timecode copy() {
        return new Timecode(hours, minutes, seconds, frames);
    }

    /**
     * This method advances this time value by one frame.
     */
    public final void nextFrame() {
        addFrames(1);
    }

    /**
     * This method adds the time range specified to this object.
     * @param add the length of the time range to add in hundredths of a second.
     */
    public final void addFrames(long add) {
        // Works on total hundredths so that carries between fields happen in one place. For
        // example, 00:00:59.99 plus 1 is 6000 hundredths, which gives m = 1, s = 0 and f = 0.
        long length = toHundredths() + add;

        long h = length / 100 / 60 / 60;
        long m = (length - h * 60 * 60 * 100) / 100 / 60;
        // s holds the hundredths left within the minute, and f is its last two digits. Integer
        // division truncates toward zero, so -150 gives s = -150 and f = -50, which setTime turns
        // into 1 second and 50 frames.
        long s = length - h * 60 * 60 * 100 - m * 60 * 100;
        long f = s - (s / 100) * 100;

        setTime((int) h, (int) m, (int) (s / 100), (int) f);

        // The sign is set after setTime because setTime stores magnitudes only.
        if (length < 0) {
            negative = true;
        } else {
            negative = false;
        }
    }

    /**
     * Adds the length of the given timecode, in hundredths of a second, to this timecode.
     * @param add a time value to add.
     */
    public final void setFrom(Timecode add) {
        addFrames(add.toHundredths());
    }

    @Override
    public final String toString() {
        // Each field is printed with two digits, and a leading minus appears only when negative,
        // as in "-00:00:01.50".
        DecimalFormat format = new DecimalFormat("00");
        String frmStr = "";

        if (negative) frmStr = "-";
        frmStr += format.format(hours) + ":"
                + format.format(minutes) + ":"
                + format.format(seconds) + "."
                + format.format(frames);

        return frmStr;
    }
}
