package ru.syleno.audio.audioeditor.controls;

/** Identifies an output format by its name. */
public final class FormatId {

    private final String id;

    public FormatId(String id) {
        this.id = id;
    }

    public boolean matches(FormatId other) {
        return other != null && id.equals(other.id);
    }
}
