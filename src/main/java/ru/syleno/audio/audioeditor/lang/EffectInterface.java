package ru.syleno.audio.audioeditor.lang;

import java.util.Map;

/**
 * An operation on the clip that tells beforehand which range it will rewrite (the undo cache
 * stores that range before the operation runs).
 */
public interface EffectInterface {

    /**
     * @param selection the range the operation is applied to
     * @param params the operation's settings
     * @return the range before and after the operation, or null when nothing is rewritten
     */
    ProcessResult prepare(TimeRange selection, Map params);
}
