package ru.syleno.audio.audioeditor.lang;

import java.io.File;
import java.io.IOException;

import ru.syleno.audio.audioeditor.controls.ProcessState;

/**
 * One queued file operation of FileTaskController. paths: source and target (copy, move) or the
 * single path (delete, new folder). A copy or move onto an existing file does nothing and waits
 * (state WAITING, error ConflictException) for the user's choice.
 */
final class FileOperation {
    final int type;
    final String[] paths;
    private final FileTaskController owner;
    private int state = ProcessState.IDLE;
    private Exception error;

    FileOperation(int type, String[] paths, FileTaskController owner) {
        this.type = type;
        this.paths = paths;
        this.owner = owner;
    }

    void execute() {
        state = ProcessState.RUNNING;
        error = null;
        try {
            switch (type) {
                case OperationType.COPY:
                case OperationType.MOVE:
                    if (new File(paths[1]).exists()) {
                        error = new ConflictException(paths[1]);
                        state = ProcessState.WAITING;
                        return;
                    }
                    if (type == OperationType.COPY) {
                        FileTaskController.copyFile(paths[0], paths[1]);
                    } else {
                        FileTaskController.moveFile(paths[0], paths[1]);
                    }
                    break;
                case OperationType.DELETE:
                    FileTaskController.deleteFile(paths[0]);
                    break;
                case OperationType.CREATE_DIR:
                    FileTaskController.createDirectory(paths[0]);
                    break;
            }
            state = ProcessState.FINISHED;
        } catch (IOException e) {
            error = e;
            state = ProcessState.FAILED;
        }
    }

    int getState() {
        return state;
    }

    Exception getError() {
        return error;
    }
}
