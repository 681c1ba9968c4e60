/*
 * Queues and runs copy, move, delete and directory-creation jobs over absolute or "index:path"
 * encoded paths, and shows a footer prompt when a copy or move meets an existing target.
 * queueCopy, queueMove and queueDelete reset state and fill pendingTasks with FileOperation
 * entries. runTasks then executes these one by one on the calling thread, posting a runnable to
 * the UI thread for each and reporting progress to the TaskListener. On a conflict, the overwrite
 * mode either skips, inserts a delete-then-retry pair, inserts a retry to a numbered name, or
 * shows the footer and polls until a click listener sets userChoice and clears waitingForChoice.
 * Static helpers translate encoded paths against storageRoots and judge writability by storage
 * kind and the app's external files directories. stop() only sets a flag, which runTasks honours
 * after the current task.
 */
package ru.syleno.audio.audioeditor.lang;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.controls.Task;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.TaskListener;
import ru.syleno.audio.audioeditor.controls.actions.FooterPanel;
import ru.syleno.audio.audioeditor.controls.actions.SelectionPanel;
import ru.syleno.audio.audioeditor.controls.std.Button;
import ru.syleno.audio.audioeditor.controls.std.ButtonStyle;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/**
 * Контроллер операций над файлами (копирование, перемещение, удаление)
 * с нижней подпанелью для выбора действия при конфликте файлов
 */
public final class FileTaskController implements FooterPanel, Task, Configurable {

    //region Fields

    // Кнопки диалога
    private static final String skipButtonKey = StringDecoder.decode(new byte[]{});
    /**
     * These keys are used both as entries in getTranslationMap and for the settings lookups in
     * buildFooter, so both places read the same constant.
     */
    private static final String overwriteButtonKey = StringDecoder.decode(new byte[]{});
    private static final String cancelButtonKey = StringDecoder.decode(new byte[]{});

    // Сообщение диалога:
    private static final String footerMessageKey = StringDecoder.decode(new byte[]{});
    // Прочие локализуемые строки:
    static final String promptKey = StringDecoder.decode(new byte[]{});
    /**
     * Package-visible keys; in this file they are only registered in the SECTION_ITEM part of the
     * translation map.
     */
    static final String titleKey = StringDecoder.decode(new byte[]{});
    static final String detailKey = StringDecoder.decode(new byte[]{});
    static final String sizeKey = StringDecoder.decode(new byte[]{});
    static final String errorKey = StringDecoder.decode(new byte[]{});
    static final String hintKey = StringDecoder.decode(new byte[]{});

    /**
     * Cached result of getTranslationMap; stays null until the first call builds it.
     */
    private Map stringMap;

    /**
     * Filled at construction from ContextCompat.getExternalFilesDirs; entries may be null for a
     * volume that is not currently available.
     */
    private File[] externalDirs;

    private ImageView footerIcon;
    private TextView footerMessage;

    /**
     * Prompt layout that FooterBinder swaps into the activity footer when a conflict needs a
     * choice; package-visible so the binder and listeners can reach it and the buttons.
     */
    LinearLayout footerLayout;
    Button skipButton;
    Button overwriteButton;
    Button cancelButton;

    /**
     * Passed to runTasks only for copy and move; queueDelete passes null, so a delete never
     * prompts.
     */
    private FooterListener footerListener;

    /**
     * Задания для перемещения/копирования/удаления файлов
     */
    List pendingTasks;


    /**
     * Текущее задание, выполняемое в данный момент
     */
    private FileOperation currentTask = null;

    /**
     * Панель, предоставляющая панель инструментов и представления контроллера
     */
    SelectionPanel footerView;


    /**
     * Ожидается ли какое либо действие пользователя
     */
    boolean waitingForChoice;

    /**
     * Действие в ответ на конфликт файлов, выбранное пользователем
     */

    OverwriteMode userChoice;

    /**
     * Owning activity controller, used to get the settings and to swap the footer view in and out.
     */
    MainController activityContext;

    LanguageManager settings;

    /**
     * The array index of each root is the number before the colon in an encoded path, so
     * reordering the roots changes what existing codes decode to.
     */
    private static FileItem[] storageRoots = FileSource.getRoots();

    /**
     * Percentage from 0 to 100, exposed by getProgress and sent to TaskListener.onProgress.
     */
    private int progress = 0;
    /**
     * Set to RUNNING by the queue methods and to STOP_REQUESTED by stop(); it ends as STOPPED or
     * FINISHED once a run returns.
     */
    private int state = ProcessState.IDLE;

    //endregion

    //region Поддержка FooterPanel, Task, Configurable

    @Override
    public final ToolbarView getToolbar() { return footerView.getToolbar(); }
    /**
     * Toolbar, content and footer views are all delegated to footerView, the SelectionPanel built
     * in the constructor.
     */
    @Override
    public final View getContentView() {
        return footerView.getContentView();
    }
    @Override
    public final View getFooterView() {
        return footerView.getFooterView();
    }


    /**
     * Builds the map on the first call and caches it: the three button keys go under
     * SECTION_CAPTION, and the message and remaining keys go under SECTION_ITEM, each in a nested
     * map of key to text.
     */
    @Override
    public final Map getTranslationMap() {
        if (stringMap == null) {
            Map buttonStrings = new HashMap();
            buttonStrings.put(skipButtonKey,StringDecoder.decode(new byte[]{}));
            buttonStrings.put(overwriteButtonKey, StringDecoder.decode(new byte[]{}));
            buttonStrings.put(cancelButtonKey, StringDecoder.decode(new byte[]{}));

            Map dialogStrings = new HashMap();
            dialogStrings.put(footerMessageKey, StringDecoder.decode(new byte[]{}));
            dialogStrings.put(promptKey, StringDecoder.decode(new byte[]{}));
            dialogStrings.put(titleKey, StringDecoder.decode(new byte[]{}));
            dialogStrings.put(detailKey, StringDecoder.decode(new byte[]{}));
            dialogStrings.put(sizeKey, StringDecoder.decode(new byte[]{}));
            dialogStrings.put(errorKey, StringDecoder.decode(new byte[]{}));
            dialogStrings.put(hintKey, StringDecoder.decode(new byte[]{}));

            stringMap = new HashMap();
            stringMap.put(LanguageManager.SECTION_CAPTION, buttonStrings);
            stringMap.put(LanguageManager.SECTION_ITEM, dialogStrings);
        }
        return stringMap;
    }

    @Override
    public final String getScreenTag() { return StringDecoder.decode(new byte[]{}); }

    @Override
    public final int getProgress() {
        return progress;
    }

    @Override
    public final Exception getError() {
        return null;
    }



    @Override
    public final int getState() {
        return state;
    }

    /**
     * Only records the request; the running operation is not interrupted, and runTasks turns the
     * request into STOPPED after that operation's execute returns.
     */
    @Override
    public final void stop() {
        state = ProcessState.STOP_REQUESTED;
    }

    //endregion

    //region Инициализация и диалог

    private void createExternalDirs() {
        // Creates each app-specific directory that does not exist yet, so later writability checks
        // find an existing path; null entries are skipped.
        externalDirs = ContextCompat.getExternalFilesDirs(MainController.getContext(), null);
        if (externalDirs != null) {
            for (File dir : externalDirs) {
                if (dir != null && !dir.exists()) dir.mkdirs();
            }
        }
    }

    public final File[] getExternalDirs() {return externalDirs;}



    /**
     * settings must be assigned before buildFooter, which reads the footer texts through it; the
     * footer listener is created at the end of buildFooter.
     */
    public FileTaskController(MainController activity) {
        activityContext = activity;
        settings = activityContext.getResourceLoader();
        pendingTasks = new LinkedList();
        waitingForChoice = false;
        userChoice = null;

        createExternalDirs();
        footerView = new SelectionPanel(activity, true, true);

        buildFooter();
    }

    /**
     * Picks the largest binary unit that size reaches: below 1024 the byte count is shown whole,
     * then one decimal place for the 2^10 range and two for the 2^20 and 2^30 ranges. For 1536,
     * the value is at least 1024 and below 1048576, so 1536/1024 is formatted as 1.5 and followed
     * by the KEY_WARNING string. String.format uses the default locale, so the decimal separator
     * may be a comma.
     */
    public final String formatSize(long size) {

        long kilobyte = (long) Math.pow(2, 10);
        long megabyte = (long) Math.pow(2, 20);
        long gigabyte = (long) Math.pow(2, 30);
        long terabyte = (long) Math.pow(2, 40);
        long petabyte = (long) Math.pow(2, 50);

        String answer = "";
        if (size < kilobyte ) {
            answer = Long.toString(size) + " " + settings.getString2(LanguageManager.KEY_ERROR);
        } else if (size < megabyte) {
            answer = String.format("%.1f", size / ((double)kilobyte)) + " " + settings.getString2(LanguageManager.KEY_WARNING);
        } else if (size < gigabyte) {
            answer = String.format("%.2f", size / ((double)megabyte)) + " " + settings.getString2(LanguageManager.KEY_INFO);
        } else if (size < terabyte) {
            answer = String.format("%.2f", size / ((double)gigabyte)) + " " + settings.getString2(LanguageManager.KEY_TOOLTIP);
        }
        return answer;
    }

    /**
     * Inflates the conflict prompt and builds its three buttons; click listeners are not set here
     * but are attached each time FooterBinder.onShow runs.
     */
    private void buildFooter() {

        footerLayout = (LinearLayout)MainController.inflateLayout(R.layout.footer_messagebox);
        footerIcon = (ImageView) footerLayout.findViewById(R.id.footer_msgbox_icon);
        footerIcon.setImageResource(R.drawable.messagebox_icon_question);
        footerMessage = (TextView) footerLayout.findViewById(R.id.footer_msgbox_message);
        LinearLayout buttonsLayout = (LinearLayout) footerLayout.findViewById(R.id.footer_msgbox_buttons_layout);

        footerMessage.setText(settings.getItem(this,footerMessageKey));

        // Each button's first child is cast to TextView and its label is narrowed to 70%
        // horizontal scale, which relies on the Button keeping a TextView as child 0.
        skipButton = new Button(MainController.getContext());
        skipButton.setStyle(ButtonStyle.FOOTER);
        skipButton.setText(settings.getTooltip(this,skipButtonKey));
        ((TextView) skipButton.getChildAt(0)).setTextScaleX(0.7f);

        overwriteButton = new Button(MainController.getContext());
        overwriteButton.setStyle(ButtonStyle.FOOTER);
        overwriteButton.setText(settings.getTooltip(this,overwriteButtonKey));
        ((TextView) overwriteButton.getChildAt(0)).setTextScaleX(0.7f);

        cancelButton = new Button(MainController.getContext());
        cancelButton.setStyle(ButtonStyle.FOOTER);
        cancelButton.setText(settings.getTooltip(this,cancelButtonKey));
        ((TextView) cancelButton.getChildAt(0)).setTextScaleX(0.7f);

        buttonsLayout.addView(skipButton);
        buttonsLayout.addView(overwriteButton);
        buttonsLayout.addView(cancelButton);

        // Density converts the dp sizes below into pixels.
        float density = MainController.getContext().getResources().getDisplayMetrics().density;

        for(int i = 0; i< buttonsLayout.getChildCount(); i++) {

            View child = buttonsLayout.getChildAt(i);
            // Fixed size of 78 by 30 dp; at density 2.0 that gives 156 by 60 px, with a 12 px
            // right margin.
            child.setLayoutParams(new LinearLayout.LayoutParams(Math.round(78f * density), Math.round(30f * density)));

            // The cast holds because LinearLayout.LayoutParams extends MarginLayoutParams;
            // requestLayout makes the changed margin take effect.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            params.rightMargin = Math.round(6f * density);
            child.requestLayout();
        }

        buttonsLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);

        // Stored and passed to runTasks for copy and move, so the prompt can be shown when a
        // conflict occurs.
        footerListener = new FooterBinder(this);
    }

    //endregion

    //region Операции над файлами

    public static void copyFile(String src, String dest) throws IOException {
        // src and dest are opened here as plain file paths and must already be absolute. A missing
        // source gives FileNotFoundException, and an unreadable source or a destination refused by
        // canWriteTo gives IOException before Commons IO copies.
        File srcFile = new File(src); File destFile = new File(dest);
        if (!srcFile.exists()) throw new FileNotFoundException("File " + src + " is not founded.");
        if (!srcFile.canRead()) throw new IOException("Access denied for reading the file " + src);
        if (!canWriteTo(dest)) throw new IOException("Access denied for writing the file " + dest);
        org.apache.commons.io.FileUtils.copyFile(srcFile, destFile);
    }

    /**
     * Applies the same checks as copyFile, then lets Commons IO move the file.
     */
    public static void moveFile(String src, String dest) throws IOException {
        File srcFile = new File(src); File destFile = new File(dest);
        if (!srcFile.exists()) throw new FileNotFoundException("File " + src + " is not founded.");
        if (!srcFile.canRead()) throw new IOException("Access denied for reading the file " + src);
        if (!canWriteTo(dest)) throw new IOException("Access denied for writing the file " + dest);
        org.apache.commons.io.FileUtils.moveFile(srcFile, destFile);
    }

    /**
     * A missing file gives FileNotFoundException; write permission is judged on the file itself
     * through canWriteTo.
     */
    public static void deleteFile(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) throw new FileNotFoundException();
        if (!canWriteTo(path)) throw new IOException("Access denied for deleting the file " + path);
        file.delete();
    }

    /**
     * When the directory does not exist yet, canWriteTo judges its parent, so only one missing
     * level can be created; a deeper missing path throws IOException even though mkdirs could
     * build it.
     */
    public static void createDirectory(String path) throws IOException {
        File dir = new File(decodePath(path));
        if (canWriteTo(path)) {
            dir.mkdirs();
        } else throw new IOException();
    }

    /**
     * Renames only when both paths decode to non-null values; an invalid code leaves the file
     * untouched without any error.
     */
    public static void renameFile(String src, String dest) {
        src = decodePath(src); dest = decodePath(dest);
        if (src != null && dest != null) {
            File srcFile = new File(src); File destFile = new File(dest);
            srcFile.renameTo(destFile);
        }
    }

    /**
     * Expands the selection into tasks and runs them. For a move it then removes top-level source
     * directories the move emptied, and it reports completion unless the run was stopped.
     */
    private void queueCopyOrMove(String[] sourceFiles, String targetDirectory, OverwriteMode overwriteOption, TaskListener taskHandler, boolean move) {
        int type = OperationType.COPY; if (move) type = OperationType.MOVE;
        pendingTasks.clear();
        String prefix;
        // The target may be encoded; decoding it here makes every queued task path absolute.
        if (targetDirectory != null) prefix = decodePath(targetDirectory);
        else prefix = targetDirectory;
        for (String fileItem : sourceFiles) {
            File selectedFile = new File(decodePath(fileItem));
            if (selectedFile.isDirectory()) {
                // A directory selection is expanded to every descendant; the selected directory
                // itself is not in the list, so its name reaches the target only through the
                // relative path below.
                for (File subItem : (List<File>) listFilesRecursive(selectedFile)) {
                    // Keeps everything after the selected directory's parent, so the directory
                    // name is preserved: selecting /sd/A containing /sd/A/x/y.mp3 with target /t
                    // gives /t/A/x/y.mp3.
                    String targetPath = prefix + (subItem.getPath().substring(selectedFile.getParentFile().getPath().length()));
                    if (!subItem.isDirectory()) {
                        // Target parent folders are created at once while queuing, before any task
                        // runs, and only when canWriteTo allows it.
                        String parentDirPath = prefix + subItem.getParentFile().getPath().substring(selectedFile.getParentFile().getPath().length());
                        File parentDirFile = new File(parentDirPath);
                        if (canWriteTo(parentDirPath)) {
                            parentDirFile.mkdirs();
                        }
                        pendingTasks.add(new FileOperation(type, new String[]{subItem.getPath(), targetPath}, this));
                    } else {
                        // A subdirectory already present at the target gets no task, so only
                        // missing ones, including empty ones, are recreated by CREATE_DIR.
                        if (!new File(targetPath).exists()) pendingTasks.add(new FileOperation(OperationType.CREATE_DIR, new String[]{targetPath}, this));
                    }
                }
            } else {
                // A plain file goes straight into the target directory under its own name.
                pendingTasks.add(new FileOperation(type, new String[]{decodePath(fileItem), prefix + "/" + org.apache.commons.io.FilenameUtils.getName(fileItem)}, this));
            }
        }

        // Runs synchronously and returns after the last task or a stop, so the steps below see the
        // final state.
        runTasks(overwriteOption, footerListener, taskHandler);

        // Only top-level selected directories with no entries left are deleted after a move.
        if (type == OperationType.MOVE) {
            for (String fileItem : sourceFiles) {
                File selectedFile = new File(decodePath(fileItem));
                if (selectedFile.exists() && selectedFile.isDirectory()) {
                    if (selectedFile.listFiles().length == 0) selectedFile.delete();
                }
            }
        }
        // Skipped after a stop, so the onCancelled already sent by runTasks is not followed by
        // onFinished.
        if (state != ProcessState.STOPPED) {
            progress = 100;
            state = ProcessState.FINISHED;
            if (taskHandler != null) taskHandler.onFinished();
        }
    }

    /**
     * Pre-order listing: each entry is followed by all of its descendants. A non-directory, or a
     * directory whose listFiles returns null, yields an empty list, and the starting directory is
     * never included.
     */
    public static List listFilesRecursive(File directory) {
        List resultItems = new ArrayList();
        if (directory.isDirectory()) {
            File[] fileItems = directory.listFiles();
            if (fileItems != null) {
                for (File currentFile : fileItems) {
                    resultItems.add(currentFile);
                    if (currentFile.isDirectory()) {
                        listFilesRecursive(currentFile);
                        resultItems.addAll(listFilesRecursive(currentFile));
                    }
                }
            }
        } else {
            return resultItems;
        }
        return resultItems;
    }

    /**
     * Marks the state RUNNING and resets progress before queuing, so getState reports RUNNING for
     * the whole synchronous run.
     */
    public final void queueCopy(String[] sourceFiles, String targetDirectory, OverwriteMode overwriteOption, TaskListener taskHandler) {
        state = ProcessState.RUNNING;
        progress = 0;
        clearTasks();
        queueCopyOrMove(sourceFiles, targetDirectory, overwriteOption, taskHandler, false);
    }


    /**
     * Same as queueCopy except the tasks are MOVE and emptied source directories are removed
     * afterwards.
     */
    public final void queueMove(String[] sourceFiles, String targetDirectory, OverwriteMode overwriteOption, TaskListener taskHandler) {
        state = ProcessState.RUNNING;
        progress = 0;
        clearTasks();
        queueCopyOrMove(sourceFiles, targetDirectory, overwriteOption, taskHandler, true);
    }

    /**
     * Each path is decoded and becomes one DELETE task; directories are not expanded here.
     */
    public final void queueDelete(String[] files, TaskListener taskHandler) {
        state = ProcessState.RUNNING;
        progress = 0;
        clearTasks();
        for (String selectedFile : files) {
            String fileItem = decodePath(selectedFile);
            pendingTasks.add(new FileOperation(OperationType.DELETE, new String[]{ fileItem }, this));
        }
        // Conflicts resolve as SKIP and no footer listener is passed, so a delete never waits for
        // the user.
        runTasks(OverwriteMode.SKIP, null, taskHandler);
        if (state != ProcessState.STOPPED) {
            progress = 100;
            state = ProcessState.FINISHED;
            taskHandler.onFinished();
        }
    }

    /**
     * Tries base(2), base(3) and so on until a name is free, keeping the extension. For /t/a.mp3
     * with a.mp3 and a(2).mp3 present, it returns /t/a(3).mp3; a free input comes back unchanged.
     */
    public static String uniqueFileName(String baseFileName) {
        File f = new File(baseFileName);
        String filename = org.apache.commons.io.FilenameUtils.removeExtension(baseFileName);
        String ext = "." + org.apache.commons.io.FilenameUtils.getExtension(baseFileName);
        // With no extension, the prefix dot alone would remain, so it is cleared to avoid a
        // trailing dot.
        if (ext.equals(".")) ext = "";
        int index = 2;
        while (f.exists()) {
            f = new File(filename + "(" + Integer.toString(index) + ")"  + ext);
            index++;
        }
        return f.getPath();
    }

    //endregion

    //region Задания и очередь заданий

    private void insertCopyAfter(FileOperation task) {
        // Resolves an overwrite by queueing a delete of the destination, the last entry in paths,
        // followed by a retry of the same operation.
        FileOperation copyRemovingTask = new FileOperation(OperationType.DELETE, new String[]{task.paths[task.paths.length - 1]}, this);
        FileOperation repeatTask = new FileOperation(task.type, task.paths, this);
        int index = pendingTasks.indexOf(task);
        // Both inserts use index+1, so the delete added second lands before the retry, giving op,
        // delete, retry. Swapping the two lines would run the retry while the destination still
        // exists.
        pendingTasks.add(index + 1, repeatTask);
        pendingTasks.add(index + 1, copyRemovingTask);
    }

    private void insertRenameAfter(FileOperation task) {
        // Resolves keep-both by replacing the destination in the task's own paths array with the
        // first free numbered name, then queueing a retry right after the task.
        task.paths[task.paths.length - 1] = uniqueFileName(task.paths[task.paths.length - 1]);
        FileOperation repeatTask = new FileOperation(task.type, task.paths, this);
        int index = pendingTasks.indexOf(task);
        pendingTasks.add(index + 1, repeatTask);
    }

    /**
     * Collects the first character of each listed token that occurs in str and joins them with
     * commas, naming newline, tab and NUL in words; returns null when none occur.
     */
    public static String describeSpecialChars(String str) {
        String restrictedChars = "";
        String[] restrictedArray = restrictedChars.split(",");
        List list = new ArrayList();

        for(String sym : restrictedArray){
            if (str.contains(sym)) list.add(sym.charAt(0));
        }

        if (list.size() == 0) return null;

        StringBuilder sb = new StringBuilder();
        Iterator it = list.iterator();

        while (it.hasNext()){
            Character item = (Character) it.next();
            String s = String.valueOf(item);

            if (item == '\n') s = "(new line symbol)";
            if (item == '\t') s = "(tabulation symbol)";
            if (item == '\0') s = "(0th symbol)";

            if (sb.length() > 0) sb.append(", ");
            sb.append(s);
        }

        return sb.toString();
    }

    private void clearTasks() {
        pendingTasks.clear();
    }

    /**
     * Runs the queue on the calling thread in index order. Because the size is re-read on each
     * pass, tasks that the conflict handlers insert after the current one run in the same loop.
     */
    private void runTasks(OverwriteMode overwriteOption, FooterListener footerHandler, TaskListener taskHandler) {

        progress = 0;

        for (int n = 0; n < pendingTasks.size(); n++) {
            final FileOperation op = (FileOperation) pendingTasks.get(n);

            // Records the operation being processed before its UI runnable is posted.
            currentTask = op;

            // Posts a UI-thread runnable chosen by operation type; the work itself still runs here
            // through execute.
            switch (op.type) {
                case OperationType.COPY:
                case OperationType.MOVE: {
                    MainController.runOnUiThread2(new StepOneRunnable(this, op , n));
                    break;
                }
                case OperationType.DELETE: {
                    MainController.runOnUiThread2(new StepTwoRunnable(this, op, n));
                    break;
                }
                case OperationType.CREATE_DIR: {
                    MainController.runOnUiThread2(new StepThreeRunnable(this, op, n));
                    break;
                }
            }
            op.execute();

            // A stop is checked only between operations. The rest of the queue is abandoned, and
            // because the state is now STOPPED, the caller skips its finish step.
            if (state == ProcessState.STOP_REQUESTED) {
                state = ProcessState.STOPPED;
                if (taskHandler != null){
                    taskHandler.onCancelled();
                }
                return;
            }

            // Only a WAITING task whose error is a ConflictException is handled; any other outcome
            // just moves on to the next task.
            if (op.getState() == ProcessState.WAITING) {
                if (op.getError() instanceof ConflictException) {
                    switch (overwriteOption){
                        case ASK_EACH_TIME: {
                            // Without a footer listener the user cannot be asked, so the conflict
                            // is treated like SKIP.
                            if (footerHandler != null) {
                                // Показание нижней подпанели
                                MainController.runOnUiThread2(new AwaitChoiceRunnable(this, footerHandler, op));
                                // Cleared only by a footer button listener, which writes
                                // userChoice first so it is ready when the loop exits.
                                waitingForChoice = true;
                                // Polls once a second; this blocks the thread, so the loop has to
                                // run off the UI thread, where the button clicks are delivered.
                                while (waitingForChoice) {
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }

                                //Обработка выбора пользователя
                                switch (userChoice) {
                                    // Adds no task, so the conflicting operation stays undone.
                                    case SKIP: {
                                        break;
                                    }
                                    case OVERWRITE: {
                                        insertCopyAfter(op);
                                        break;
                                    }
                                    case KEEP_BOTH: {
                                        insertRenameAfter(op);
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                        case SKIP: {
                            break;
                        }
                        case OVERWRITE: {
                            insertCopyAfter(op);
                            break;
                        }
                        case KEEP_BOTH: {
                            insertRenameAfter(op);
                            break;
                        }
                    }
                }
            }
            // Counts the tasks finished before this one, using integer division: with 4 tasks the
            // reports are 0, 25, 50 and 75, and the caller sets the final 100. Inserted retries
            // raise the size, so the value can drop.
            progress = n * 100 / pendingTasks.size();
            if (taskHandler != null){
                taskHandler.onProgress(progress);
            }
        }
    }


    //endregion

    //region Вспомогательные методы


    /**
     * Закодировать путь, учитывая список корневых каталогов.
     * Пример: если задан список корневых каталогов
     *  • /mnt/sdcard/sub1
     *  • /mnt/sdcard/sub2
     * то файл, имеющий путь /mnt/sdcard/sub1/folder/subfolder/file.ext
     * будет закодирован как 0:/folder/subfolder/file.ext
     * @param path путь к файлу
     * @return код
     */

    public static String encodePath(String path) {
        // Null, empty or non-absolute input is returned as is, as is a path under no root.
        if (path == null || path.length() == 0) return path;
        if (!path.startsWith("/")) return path; // Путь уже закодирован

        // The first root that contains the path wins, so for nested roots their order decides the
        // code.
        for (int n = 0; n < storageRoots.length; n++) {
            String prefix = storageRoots[n].getPath();
            if (isUnderPath(path, prefix)) {
                try {
                    // Canonicalising resolves dot segments and links before the root prefix is cut
                    // off; if it fails, the original path is kept.
                    path = new File(path).getCanonicalPath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                path = Integer.toString(n) + ":" + path.substring(prefix.length());  //$NON-NLS-1$
                return path;
            }
        }
        return path;
    }

    /**
     * Any non-null path not starting with a slash counts, encoded paths included; null gives
     * false.
     */
    public static boolean isRelativePath(String path) {
        if (path != null) {
            return !path.startsWith("/");
        }
        return false;
    }

    /**
     * Получение полного пути из кодированного пути, учитывая список корневых каталогов.
     * @param path путь к файлу в виде "номер_типа_источника:путь_внутри_источника"
     * @return полный путь к файлу
     */
    public static String decodePath(String path) {

        // Null or empty gives null, while an absolute path passes through unchanged.
        if (path == null || path.length() == 0) return null;
        if (path.startsWith("/")) return path;

        String internalPath;
        StringBuilder sb = new StringBuilder();

        // Splits on the colon, so 1:/music/a.mp3 becomes root 1's path followed by /music/a.mp3; a
        // bare 1 gives just the root path.
        String [] strings= path.split(":");
        if(strings != null && strings.length > 0){
            try {
                // A non-numeric prefix, or an index at or past the number of roots, yields null.
                int storageIndex = Integer.parseInt(strings[0]);
                if (storageIndex < storageRoots.length) {
                    sb.append(storageRoots[storageIndex].getPath());
                    if (strings.length > 1) {
                        internalPath = strings[1];
                        sb.append(internalPath);
                    }
                } else return null;
            } catch (NumberFormatException e) {
                return null;
            }
        } else return null;

        return sb.toString();
    }

    /**
     * Returns true if the canonical child starts with the canonical parent or, failing that, if
     * the raw child string starts with the raw parent string.
     */
    public static boolean isUnderPath(String childPath, String parentPath) {

        String childRealPath = decodePath(childPath);
        String parentRealPath = decodePath(parentPath);

        try {
            childRealPath = new File(childPath).getCanonicalPath();
            parentRealPath = new File(parentPath).getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (parentRealPath != null && childRealPath != null && childRealPath.startsWith(parentRealPath)) {
            return true;
        } else {
            return childPath.startsWith(parentPath);
        }
    }

    /**
     * Accepts encoded or absolute paths. The target, or its parent when the target is missing,
     * must exist and be writable. After that, a path inside an app external files directory is
     * accepted; otherwise read-only kinds refuse, READ_WRITE_INTERNAL accepts, and any other kind
     * or no root falls back to canWrite.
     */
    public static boolean canWriteTo(String path) {
        if (path != null) {
            String realPath = decodePath(path);
            File file = new File(realPath);
            // A missing target is judged by its parent only, so a path two levels below any
            // existing directory is refused.
            if (!file.exists()) file = file.getParentFile();
            if (file != null && file.exists()) {
                if (file.canWrite()) {
                    // Fetched again on each call because this static method cannot use the
                    // instance field.
                    File[] extDirs = ContextCompat.getExternalFilesDirs(MainController.getContext(), null);
                    for (File extDir : extDirs) {
                        if (extDir != null) {
                            if (isUnderPath(realPath, extDir.getPath())) return true;
                        }
                    }
                    FileItem root = FileSource.findRoot(realPath);

                    if (root != null) {
                        switch (root.getKind()) {
                            case StorageKind.READ_ONLY_EXTERNAL:
                            case StorageKind.READ_ONLY_INTERNAL: {
                                return false;
                            }
                            case StorageKind.READ_WRITE_INTERNAL: {
                                return true;
                            }
                        }
                    }
                    return file.canWrite();
                } else return false;
            }
        }
        return false;
    }

    public static void openDocumentPicker(String[] mimeTypes, FilePickCallback callback, boolean pickFiles) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        if (mimeTypes != null) intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        else intent.setType("audio/*");
        int code = ActivityResults.getInstance().register(new PickResultHandler(callback)); // Регистрация колбэка
        ActivityResults.getInstance();
        Activity activity = (Activity) (MainController.getContext()); // Активити
        activity.startActivityForResult(intent, code);

    }

    //endregion

}
