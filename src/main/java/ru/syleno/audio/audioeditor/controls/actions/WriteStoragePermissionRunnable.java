/*
 * Requests write storage permission for the cutter reached through EditorFullGuardClickListener.
 * If granted, ShowExitToolbarRunnable switches to the editing toolbar; if refused,
 * PermissionDeniedNotifyRunnable shows an error. It runs either straight from the click or after
 * the marker length check.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.lang.Permission;

// Referenced classes of package ru.syleno.audio.audioeditor.controls.actions:
//            EditorFullGuardClickListener, ShowExitToolbarRunnable, PermissionDeniedNotifyRunnable

final class WriteStoragePermissionRunnable
    implements Runnable
{

    WriteStoragePermissionRunnable(EditorFullGuardClickListener editorfullguardclicklistener)
    {
        parent = editorfullguardclicklistener;
    }

    @Override
    public final void run()
    {
        parent.activity.document.requestPermission(Permission.WRITE_EXTERNAL_STORAGE, "android.permission.WRITE_EXTERNAL_STORAGE", new ShowExitToolbarRunnable(this), new PermissionDeniedNotifyRunnable(this));
    }

    final EditorFullGuardClickListener parent;
}
