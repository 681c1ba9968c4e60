/*
 * Edits a recording format in place: the FormatConfig passed in is the one the listener later
 * receives. The screen is a vertical content view with spinners for encoder, channel count and
 * sample rate, and below them a holder for the chosen encoder's settings panel. Each spinner
 * starts at the config's current value. Changing the encoder writes the new name into the config
 * at once, clears its extras and swaps the panel. The channel count, sample rate and panel params
 * are copied into the config only in apply.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;
import ru.syleno.audio.audioeditor.encoders.FilterInfo;
import ru.syleno.audio.audioeditor.encoders.PanelBase;
import ru.syleno.audio.audioeditor.lang.MainController;

/**
 * Custom recording format: encoder, channel count, sample rate and the encoder's own settings.
 * Apply hands the edited FormatConfig to the listener; both buttons return to the recorder screen.
 */
final class FormatDialog implements FooterPanel {

    /**
     * The sample rates on offer, in ascending order. A rate spinner position indexes straight into
     * this array, both when building the list and in apply.
     */
    private static final int[] RATES = {8000, 11025, 16000, 22050, 24000, 32000, 44100, 48000};

    final RecorderScreen screen;
    final MainController context;
    final FormatConfig config;
    final FormatResultListener listener;
    private final ToolbarView toolbar;
    private final LinearLayout contentView;
    private final LinearLayout panelHolder;
    private final Spinner encoderList, channelList, rateList;
    PanelBase panel;

    FormatDialog(RecorderScreen screen, MainController context, FormatConfig config, FormatResultListener listener) {
        this.screen = screen;
        this.context = context;
        this.config = config;
        this.listener = listener;

        toolbar = new ToolbarView(context);
        toolbar.addIconButton(R.drawable.toolbar_icon_exit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is not called here, but an encoder change has already been written
                // to config.format and config.extras before this point.
                FormatDialog.this.context.setScreen(FormatDialog.this.screen);
            }
        });
        toolbar.addSpacer();
        toolbar.addPlainButton(R.drawable.toolbar_icon_apply, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        }, "");

        contentView = new LinearLayout(MainController.getContext());
        contentView.setOrientation(LinearLayout.VERTICAL);

        // A null info still gets an entry, as an empty name, so spinner positions stay aligned
        // with the infos array. If no name matches config.format, the first encoder is
        // preselected.
        FilterInfo[] infos = PanelBase.getPanelInfos();
        String[] names = new String[infos.length];
        int selected = 0;
        for (int i = 0; i < infos.length; i++) {
            names[i] = infos[i] == null ? "" : infos[i].getName();
            if (names[i].equals(config.format)) {
                selected = i;
            }
        }
        encoderList = addSpinner(names, selected);

        // Position 0 is one channel and position 1 is two channels. Any count other than 1, such
        // as 6, is shown as "2".
        channelList = addSpinner(new String[] {"1", "2"}, config.channels == 1 ? 0 : 1);

        String[] rates = new String[RATES.length];
        // This default is used when config.sampleRate is not in RATES. For example, 96000 falls
        // back to index 6, which is 44100.
        int rateIndex = RATES.length - 2;
        for (int i = 0; i < RATES.length; i++) {
            rates[i] = Integer.toString(RATES[i]);
            if (RATES[i] == config.sampleRate) {
                rateIndex = i;
            }
        }
        rateList = addSpinner(rates, rateIndex);

        panelHolder = new LinearLayout(MainController.getContext());
        panelHolder.setOrientation(LinearLayout.VERTICAL);
        contentView.addView(panelHolder);
        // The panel for the config's format is shown before the listener is set. The extras still
        // held in the config are applied to it.
        showPanel(config.format);

        encoderList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String name = (String) encoderList.getItemAtPosition(position);
                // The equals check means a selection event for the encoder already in the config
                // leaves its extras and panel untouched.
                if (!name.equals(FormatDialog.this.config.format)) {
                    FormatDialog.this.config.format = name;
                    // Extras belong to the previous encoder, so they are dropped before showPanel,
                    // which would otherwise apply them to the new panel.
                    FormatDialog.this.config.extras = null;
                    showPanel(name);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Each spinner is appended to contentView in call order. That order fixes the layout: encoder,
     * channels, rate, then the panel holder.
     */
    private Spinner addSpinner(String[] items, int selected) {
        Spinner spinner = new Spinner(MainController.getContext());
        ArrayAdapter adapter = new ArrayAdapter(MainController.getContext(), android.R.layout.simple_spinner_item, items);
        spinner.setAdapter(adapter);
        spinner.setSelection(selected);
        contentView.addView(spinner);
        return spinner;
    }

    /**
     * The old panel view is removed first. If createPanelWith returns null, the holder stays empty
     * and panel is null, so apply leaves config.extras as they are.
     */
    private void showPanel(String format) {
        panelHolder.removeAllViews();
        panel = PanelBase.createPanelWith(format, context);
        if (panel != null) {
            if (config.extras != null) {
                panel.applyParams(config.extras);
            }
            if (panel.getView() != null) {
                panelHolder.addView(panel.getView());
            }
        }
    }

    void apply() {
        // Position plus one gives the count: 0 gives 1 and 1 gives 2.
        config.channels = channelList.getSelectedItemPosition() + 1;
        config.sampleRate = RATES[rateList.getSelectedItemPosition()];
        if (panel != null) {
            config.extras = panel.getParams();
        }
        listener.onFormatSelected(config);
        context.setScreen(screen);
    }

    @Override
    public final ToolbarView getToolbar() {
        return toolbar;
    }

    @Override
    public final View getFooterView() {
        // This screen has no footer.
        return null;
    }

    @Override
    public final View getContentView() {
        return contentView;
    }
}
