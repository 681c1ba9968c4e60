package ru.syleno.audio.audioeditor.lang;

import java.io.IOException;

/** The target of a copy or move already exists; the user chooses skip, overwrite or keep both. */
final class ConflictException extends IOException {
    ConflictException(String path) {
        super(path);
    }
}
