package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.opus.TagInfo;

public interface ResultCallback2 {

    void onResult(final TagInfo info);
}
