/*
 * Builds the screen from plain Android views: a language spinner, a history checkbox and a history
 * size field, stacked vertically under a toolbar whose exit button calls close. The language
 * choice and history on/off go to the SettingsStore as soon as they change. The size is read only
 * in close, which then saves the store and navigates back.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.List;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;
import ru.syleno.audio.audioeditor.lang.LanguageFile;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.SettingsStore;

/**
 * Settings: interface language (from LanguageManager.listLanguages) and the undo history (on/off,
 * maximum size). Leaving the screen stores them (SettingsStore.save) and returns to the screen it
 * was opened from, or to the editor.
 */
final class SettingsScreen implements FooterPanel {

    /**
     * Supplies the settings store, the resource loader and screen navigation.
     */
    final MainController host;
    /**
     * Screen to return to on close; null sends the app to the main screen instead.
     */
    final FooterPanel parent;
    private final ToolbarView toolbar;
    private final LinearLayout contentView;
    /**
     * Language files in spinner order, so a spinner position indexes this list directly.
     */
    final List languages;
    final Spinner languageList;
    final CheckBox historyCheck;
    final EditText historySizeEdit;

    SettingsScreen(MainController host, FooterPanel parent) {
        this.host = host;
        this.parent = parent;
        final SettingsStore settings = host.getSettingsStore();

        toolbar = new ToolbarView(host);
        toolbar.addIconButton(R.drawable.toolbar_icon_exit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        contentView = new LinearLayout(MainController.getContext());
        contentView.setOrientation(LinearLayout.VERTICAL);

        languages = host.getResourceLoader().listLanguages();
        String[] names = new String[languages.size()];
        int selected = 0;
        for (int i = 0; i < names.length; i++) {
            LanguageFile file = (LanguageFile) languages.get(i);
            // Each entry shows its locale's display name, or its path when it has no locale.
            names[i] = file.getLocale() != null ? file.getLocale().getDisplayName() : file.getPath();
            // The entry whose path equals the stored language source's path is preselected. With
            // no match or no stored source it stays 0, and if several entries match, the last one
            // wins.
            if (settings.getLanguageSource() != null && file.getPath() != null
                    && file.getPath().equals(settings.getLanguageSource().getPath())) {
                selected = i;
            }
        }
        languageList = new Spinner(MainController.getContext());
        languageList.setAdapter(new ArrayAdapter(MainController.getContext(), android.R.layout.simple_spinner_item, names));
        languageList.setSelection(selected);
        languageList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The flag is per listener, so only the very first callback is ignored.
            private boolean shown; // the first call, at the first layout, shows the stored choice

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (!shown) {
                    shown = true;
                    return;
                }
                LanguageFile file = (LanguageFile) languages.get(position);
                // Only a different file switches language; choosing the stored one again does
                // nothing.
                if (settings.getLanguageSource() == null || !file.getPath().equals(settings.getLanguageSource().getPath())) {
                    // The loader switches at once, and the choice is also put in the store so that
                    // save keeps it.
                    SettingsScreen.this.host.getResourceLoader().setLanguage(file);
                    settings.setLanguageSource(file);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        contentView.addView(languageList);

        historyCheck = new CheckBox(MainController.getContext());
        historyCheck.setChecked(settings.isHistoryEnabled());
        historyCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Unchecking also disables the size field. Its text stays and is still parsed in
                // close.
                settings.setHistoryEnabled(checked);
                historySizeEdit.setEnabled(checked);
            }
        });
        contentView.addView(historyCheck);

        historySizeEdit = new EditText(MainController.getContext());
        historySizeEdit.setSingleLine(true);
        // The field starts with the stored maximum as a decimal number.
        historySizeEdit.setText(Long.toString(settings.getMaxHistorySize()));
        historySizeEdit.setEnabled(settings.isHistoryEnabled());
        contentView.addView(historySizeEdit);
    }

    /** Stores the settings and leaves; an unreadable history size keeps the old one. */
    void close() {
        SettingsStore settings = host.getSettingsStore();
        try {
            // Surrounding spaces are ignored; for example, " 50 " stores 50.
            settings.setMaxHistorySize(Long.parseLong(historySizeEdit.getText().toString().trim()));
        } catch (NumberFormatException e) {
            // A non-number, such as an empty field or "5x", keeps the stored size and puts it back
            // in the field.
            historySizeEdit.setText(Long.toString(settings.getMaxHistorySize()));
        }
        // Save runs after the size is set, so the store holds the size along with the earlier
        // language and history changes.
        settings.save();
        if (parent != null) {
            host.setScreen(parent);
        } else {
            host.resetToMainScreen();
        }
    }

    @Override
    public final ToolbarView getToolbar() {
        return toolbar;
    }

    @Override
    public final View getFooterView() {
        // This screen has no footer, only a toolbar and content.
        return null;
    }

    @Override
    public final View getContentView() {
        return contentView;
    }
}
