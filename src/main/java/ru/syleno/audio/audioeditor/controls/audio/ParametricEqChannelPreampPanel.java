/*
 * Stacks a channel drop-down, a gain label and a preamp gain slider vertically. The slider
 * callback stores position/10 as the preamp gain in dB, updates the label and forwards the raw
 * position to the channel listener. Drop-down selections go straight to the listener given to
 * setPresetListener. The setters only store values; refresh pushes the selected channel and the
 * gain into the controls with the refreshing flag raised, so the slider callback returns early.
 */
package ru.syleno.audio.audioeditor.controls.audio;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import ru.syleno.audio.audioeditor.controls.std.SeekBarHorizontal;
import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownAdapter;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownList;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownListener;
import ru.syleno.audio.audioeditor.lang.LanguageManager;

/**
 * Channel choice (item 0 all channels, item n channel n; values "0".."n") and the preamp gain
 * slider (tenths of a dB, -12..12 dB) of the parametric equalizer.
 */
public class ParametricEqChannelPreampPanel extends LinearLayout {

    private final DropDownList channelList;

    private final TextView gainText;

    private final SeekBarHorizontal gainBar;

    private float preampGain;

    private int selectedChannel;

    private SeekBarListener channelListener;

    private LanguageManager localizer;

    /**
     * True while refresh sets the slider, so its callback neither overwrites preampGain nor
     * reaches the channel listener.
     */
    private boolean refreshing;

    public ParametricEqChannelPreampPanel(Context context) {
        this(context, null);
    }

    public ParametricEqChannelPreampPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        channelList = new DropDownList(context);
        gainText = new TextView(context);
        gainText.setTextColor(Color.WHITE);
        gainBar = new SeekBarHorizontal(context);
        gainBar.setMinValue(-120);
        gainBar.setMaxValue(120);
        gainBar.setOnValueChangeListener(value -> {
            if (refreshing)
                return;
            // For example, position -45 gives -4.5 dB.
            preampGain = value / 10f;
            showText();
            if (channelListener != null)
                channelListener.onValueChanged(value);
        });
        addView(channelList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(gainText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(gainBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The initial single channel gives two items, "1-1" and "1".
        setChannelCount(1);
        showText();
    }

    private void showText() {
        gainText.setText(String.format(Locale.US, "%.1f dB", preampGain));
    }

    public void setChannelCount(int count) {
        // Builds a new adapter each time. Item 0 is labelled "1-count" with value "0", followed by
        // one item per channel; for count 2 the labels are "1-2", "1" and "2".
        DropDownAdapter adapter = new DropDownAdapter(getContext());
        adapter.addItem("1-" + count, "0");
        for (int i = 1; i <= count; i++)
            adapter.addItem(Integer.toString(i), Integer.toString(i));
        channelList.setAdapter(adapter);
        // The stored index is applied again to the new list, so a channel chosen earlier stays
        // selected when the count changes.
        channelList.setSelectedIndex(selectedChannel);
    }

    public void setSelectedChannel(int channel) {
        // An index into the drop-down, where 0 means all channels. It is shown on refresh or on
        // the next setChannelCount.
        selectedChannel = channel;
    }

    public void setPreampGain(float gain) {
        preampGain = gain;
    }

    /** Shows the current channel and gain, without telling the listeners. */
    public void refresh() {
        refreshing = true;
        channelList.setSelectedIndex(selectedChannel);
        // Gain goes back into tenths, so -4.5 dB becomes position -45.
        gainBar.setValue(Math.round(preampGain * 10f));
        refreshing = false;
        showText();
    }

    public void setLocalizer(LanguageManager localizer) {
        this.localizer = localizer;
    }

    public void setChannelListener(SeekBarListener l) {
        channelListener = l;
    }

    public void setPresetListener(DropDownListener l) {
        channelList.setListener(l);
    }
}
