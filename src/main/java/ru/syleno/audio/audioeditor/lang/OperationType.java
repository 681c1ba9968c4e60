package ru.syleno.audio.audioeditor.lang;

/** Kinds of queued file operations (FileOperation.type). */
final class OperationType {
    static final int COPY = 1;
    static final int MOVE = 2;
    static final int DELETE = 3;
    static final int CREATE_DIR = 4;

    private OperationType() {}
}
