package ru.syleno.audio.audioeditor.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the hidden strings in their hidden form, and the stack of screens that MainController
 * shows: the main screen last pushed at its foot, each screen shown over the one before it, the
 * screen on view on top.
 * <p>
 * The strings stay hidden: {@link #ds} and {@link #decode} decode nothing.
 */
public final class StringDecoder {

    private static final List<Object> screens = new ArrayList<>();
    private static Object main;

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
        main = screen;
    }

    public static synchronized Object mainScreen() {
        return main;
    }

    /** Shows screen over the one on view; a screen already in the stack comes back to the top. */
    public static synchronized void setCurrentScreen(Object screen) {
        int index = screens.lastIndexOf(screen);
        if (index >= 0) {
            screens.subList(index + 1, screens.size()).clear();
        } else {
            screens.add(screen);
        }
    }

    /** Drops the screen on view (never the main screen) and gives the one it was shown over. */
    public static synchronized Object currentScreen() {
        if (screens.size() > 1 && dialogScreen() != main) {
            screens.remove(screens.size() - 1);
        }
        return dialogScreen();
    }

    /** The screen on view, that a dialog is shown over. */
    public static synchronized Object dialogScreen() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1);
    }

    /** Drops every screen but the main one, which comes back on view. */
    public static synchronized void clearScreens() {
        screens.clear();
        if (main != null) {
            screens.add(main);
        }
    }
}
