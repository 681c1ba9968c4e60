package ru.syleno.audio.audioeditor.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the hidden strings in their hidden form, and the stack of screens that MainController
 * shows: the main screen last pushed on top, the one on view as the current screen.
 * <p>
 * The strings stay hidden: {@link #ds} and {@link #decode} decode nothing.
 */
public final class StringDecoder {

    private static final List<Object> screens = new ArrayList<>();
    private static Object current;

    private StringDecoder() {
    }

    public static String ds(byte[] hidden) {
        return "";
    }

    public static String decode(byte[] hidden) {
        return ds(hidden);
    }

    public static synchronized void pushScreen(Object screen) {
        screens.add(screen);
        current = screen;
    }

    public static synchronized Object mainScreen() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1);
    }

    public static synchronized Object currentScreen() {
        return current;
    }

    public static synchronized void setCurrentScreen(Object screen) {
        current = screen;
    }

    /** The screen that a dialog is shown over: the one on view. */
    public static synchronized Object dialogScreen() {
        return current;
    }

    /** Drops every screen but the main one, which comes back on view. */
    public static synchronized void clearScreens() {
        Object main = mainScreen();
        screens.clear();
        if (main != null) {
            screens.add(main);
        }
        current = main;
    }
}
