/*
 * Footer panel made of a toolbar bar and a text panel, both built for the host controller in the
 * constructor. The footer view is always the toolbar bar, and the content view is the text panel
 * only while showCursor is set. getToolbar builds a new toolbar view on each call, but only while
 * showExtras is set. The title, text and progress setters forward to these two views.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ru.syleno.audio.audioeditor.controls.actions.bar.TextPanel;
import ru.syleno.audio.audioeditor.controls.actions.bar.ToolbarBar;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;
import ru.syleno.audio.audioeditor.lang.MainController;

public final class SelectionPanel implements FooterPanel {

    private TextPanel textPanel;

    private ToolbarBar toolbarBar;

    private View.OnClickListener clickListener;

    private MainController host;

    /**
     * Decides whether getToolbar returns a new toolbar view or null.
     */
    private boolean showExtras;

    private boolean showCursor;

    /**
     * Создает объект класса
     * @param host Главный контроллер
     */
    public SelectionPanel(MainController host, boolean showCursor, boolean showExtras) {
        this.host = host;
        toolbarBar = new ToolbarBar(host);
        textPanel = new TextPanel(host);
        this.showCursor = showCursor;
        this.showExtras = showExtras;
    }

    /** Whether getContentView returns the text panel. */
    public final void setShowCursor(boolean showCursor) {
        this.showCursor = showCursor;
    }

    /**
     * Enables or disables the toolbar bar as a whole through setActive.
     */
    public final void setToolbarEnabled(boolean f) {
        toolbarBar.setActive(f);
    }

    /**
     * Задает обработчик щелчка
     * @param l Слушатель
     */
    public final void setClickListener(View.OnClickListener l) {
        clickListener = l;
        // The listener is handed at once to the toolbar bar's buttons.
        toolbarBar.setOnButtonClickListener(l);
    }

    /**
     * Возвращает новый тулбар, если он включен, иначе null
     */
    @Override
    public final ToolbarView getToolbar() {
        if (showExtras) {
            return new ToolbarView(host);
        } else {
            return null;
        }
    }

    @Override
    public final View getContentView() {
        if (showCursor) {
            // The layout params fill the parent in both directions and are set again on every call
            // that returns the panel.
            textPanel.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));
            return textPanel;
        } else {
            return null;
        }
    }

    public final ViewGroup getToolbarBar() {
        return toolbarBar;
    }

    /**
     * Sets the title as literal text, while the overload below takes a resource id.
     */
    public final void setToolbarTitle(String text) {
        toolbarBar.setTitle(text);
    }

    public final void setToolbarTitleResource(int id) {
        toolbarBar.setTitle(id);
    }

    public final void setFooterText(String text) {
        textPanel.setText(text);
    }

    /** Shows the progress of the task, in percent, as the text. */
    public final void setProgress(int percent) {
        // For example, 50 is shown as "50%".
        textPanel.setText(percent + "%");
    }

    /**
     * Returns the same toolbar bar instance as getToolbarBar.
     */
    @Override
    public final View getFooterView() {
        return toolbarBar;
    }

}
