/*
 * Builds and runs the main editing screen: a PeakEditor as the content view, a main toolbar that
 * opens nested sub-toolbars of actions and effects, and a footer with timecode labels, a spectrum
 * view, a position slider and a play/pause button. The constructor creates these views and gives
 * each control a small listener class that calls back into the panel. It also registers a
 * selection listener and a journal listener on the host's toolbar controller, so selection labels
 * and undo/redo buttons can follow changes to the model. The clip is read from the host's toolbar
 * controller and mirrored in the clip field. The extra position and selection toolbars and footers
 * are built by static helpers on first request and refilled on every request. startPlayback and
 * stopPlayback switch the toolbar and start or stop the 100 ms playback timer and the spectrum
 * updates.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.Timer;
import java.util.TreeSet;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.controls.audio.PositionSliderHorizontal;
import ru.syleno.audio.audioeditor.controls.graph.EditUnit;
import ru.syleno.audio.audioeditor.controls.graph.PeakEditor;
import ru.syleno.audio.audioeditor.controls.graph.SpectrumAnalyzer;
import ru.syleno.audio.audioeditor.controls.std.Button;
import ru.syleno.audio.audioeditor.controls.std.ButtonStyle;
import ru.syleno.audio.audioeditor.controls.std.MyEditText;
import ru.syleno.audio.audioeditor.controls.std.PlayPauseButton;
import ru.syleno.audio.audioeditor.controls.std.TimeCodeEditText;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarButton;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarMenu;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarMenuItem;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.Marker;
import ru.syleno.audio.audioeditor.lang.Permission;
import ru.syleno.audio.audioeditor.lang.SenderPage;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.lang.TrackJournal;
import ru.syleno.audio.audioeditor.lang.WaveformLoader;
import ru.syleno.audio.audioeditor.decode.AudioDecodeTask;
import ru.syleno.audio.audioeditor.decode.AudioDecoder;
import ru.syleno.audio.audioeditor.effects.cleaning.BandpassEffect;
import ru.syleno.audio.audioeditor.effects.cleaning.CleaningEffect;
import ru.syleno.audio.audioeditor.effects.downmix.StereoEnhancerEffect;
import ru.syleno.audio.audioeditor.effects.downmix.SwapChannelsEffect;
import ru.syleno.audio.audioeditor.effects.equalizer.GraphicEqFilter;
import ru.syleno.audio.audioeditor.effects.equalizer.ParametricEqEffect;
import ru.syleno.audio.audioeditor.effects.equalizer2.FilterDelay;
import ru.syleno.audio.audioeditor.effects.equalizer2.FlangerEffect;
import ru.syleno.audio.audioeditor.effects.equalizer2.ReverbFilter;
import ru.syleno.audio.audioeditor.effects.equalizer2.SweepingPhaserEffect;
import ru.syleno.audio.audioeditor.effects.karaoke.KaraokeEffect;
import ru.syleno.audio.audioeditor.effects.stretch.PitchShifter;
import ru.syleno.audio.audioeditor.effects.stretch.SpeedChanger;
import ru.syleno.audio.audioeditor.effects.stretch.TempoChanger;
import ru.syleno.audio.audioeditor.effects.volume.CompressorEffect;
import ru.syleno.audio.audioeditor.effects.volume.VolumeFilter;
import ru.syleno.audio.audioeditor.effects.volume.VolumeNormalization;
import ru.syleno.audio.audioeditor.util.StringDecoder;

public final class EditorPanel implements ToolPage, SubcontrolProvider, Configurable {
    /**
     * The cursor is stored as the PeakEditor's end marker. findMarker and getFinePositionFooter
     * read the same value, so all three agree on where the cursor is.
     */
    public final long getPosition() {
        return peakEditor.getEndMarker();
    }

    /**
     * Moves the cursor, which is the PeakEditor end marker, back to sample 0. After this,
     * getPosition returns 0.
     */
    public final void resetScroll(long unused) {
        peakEditor.setEndMarker(0L);
    }

    /**
     * Passes the offset to the PeakEditor as its scale; the editor's scroll position is not
     * touched here.
     */
    public final void scrollTo(long offset) {
        peakEditor.setScale(offset);
    }

    /**
     * Keeps the waveform highlight and the two footer selection labels in step with one range. A
     * null range clears the editor selection, blanks the start label and also clears the range
     * held by the host's workspace state. A non-null range is not pushed to the workspace state
     * here; startPlayback reads the selection itself.
     */
    public final void updateSelection(TimeRange range) {
        if (range != null)
            peakEditor.setViewRange(range);
        else
            peakEditor.clearSelection();
        // The start label shows range.getStart() formatted by Timecode.fromSource against the
        // current clip, so setClip must have run (or the constructor must have set clip) before
        // this is called.
        if (range != null)
            selStartLabel.setText((new StringBuilder()).append(Timecode.fromSource(range.getStart(), clip)).toString());
        else {
            // Clearing the workspace range here keeps playback from using a selection that no
            // longer exists in the editor.
            selStartLabel.setText("");
            host.getWorkspaceState().setRange(null);
        }
        // scaleMode is shifted by one to index ModeSwitchMap.modeOrdinals, so it must be at least
        // 1 and within the array; scaleMode 1 reads modeOrdinals[0]. The ordinal found there
        // decides what the second label shows.
        switch (ModeSwitchMap.modeOrdinals[scaleMode - 1]) {
            // Ordinal 1 shows the selection end. For a range starting at 1000 and ending at 5000,
            // the label shows the timecode of 5000.
            case 1:
                if (range != null)
                    selLengthLabel.setText((new StringBuilder()).append(Timecode.fromSource(range.getEnd(), clip)).toString());
                else
                    selLengthLabel.setText("");
                return;

            // Ordinal 2 shows the selection length instead; for the same range from 1000 to 5000
            // it shows the timecode of range.getLength().
            case 2:
                if (range != null)
                    selLengthLabel.setText((new StringBuilder()).append(Timecode.fromSource(range.getLength(), clip)).toString());
                else
                    selLengthLabel.setText("");
                return;

            // Any other ordinal leaves selLengthLabel unchanged, even when the range is null.
            default:
                return;
        }
    }

    /**
     * Hands the whole marker set to the PeakEditor for drawing. A null set clears the markers
     * rather than being passed on.
     */
    public final void updateSelections(SortedSet selections) {
        if (selections != null)
            peakEditor.setMarkers(selections);
        else
            peakEditor.clearMarkers();
    }

    /**
     * Reloads the clip into the PeakEditor while keeping the view the user had. Scale, scroll
     * position and cursor are read before setData and written back after it in the same order, so
     * the zoom, scroll offset and cursor survive the reload whatever setData does to them.
     */
    public final void reapplyState() {
        long scale = peakEditor.getScale();
        long scrollX = peakEditor.getScrollPosition();
        long position = peakEditor.getEndMarker();
        peakEditor.setData(clip, false);
        peakEditor.setScale(scale);
        peakEditor.setScrollPosition(scrollX);
        peakEditor.setEndMarker(position);
    }

    /**
     * Swaps in a new clip, stores it in the field first, then reloads the editor with the true
     * flag (reapplyState and attach pass false). The length label shows the formatted length for
     * any length of zero or more, and is blanked for a negative length.
     */
    public final void setClip(AudioSource clip) {
        this.clip = clip;
        peakEditor.setData(clip, true);
        if (clip.getLength() >= 0L)
            lengthLabel.setText((new StringBuilder()).append(Timecode.fromSource(this.clip.getLength(), this.clip)).toString());
        else
            lengthLabel.setText("");
    }

    /**
     * Reads undo and redo availability from the journal of the host's toolbar controller. Slots 0
     * and 1 of toolbarButtons are the undo and redo buttons created in the constructor, so this
     * must not run before those two assignments.
     */
    public final void updateButtons() {
        TrackJournal undoState = host.getToolbarController().getJournal();
        toolbarButtons[0].setEnabled(undoState.canUndo());
        toolbarButtons[1].setEnabled(undoState.canRedo());
    }

    @Override
    public final ToolbarView getToolbar() {
        return mainToolbar;
    }

    @Override
    public final View getContentView() {
        return peakEditor;
    }

    /**
     * Builds the whole screen in a fixed order. The undo/redo array exists before those buttons
     * are added, every toolbar is listed before refreshToolbars runs, updateButtons runs after
     * both undo and redo buttons exist, footer views are looked up only after the footer layout is
     * inflated, and the host listeners are registered last so their callbacks find a fully built
     * panel.
     */
    public EditorPanel(final MainController host) {
        scaleMode = ScaleMode.DEFAULT;
        timer = new Timer();
        toolbars = new ArrayList();
        this.host = host;
        resources = host.getResourceLoader();
        new SenderPage(host);
        mainToolbar = new ToolbarView(host);
        clip = host.getToolbarController().getClip();
        // The PeakEditor is the content view returned by getContentView. It starts with the
        // controller's clip, no selected range, and this panel's position label listener.
        peakEditor = new PeakEditor(MainController.getContext());
        peakEditor.setData(clip, true);
        peakEditor.setViewRange(null);
        peakEditor.setListener(new PositionLabelListener(this));
        peakEditor.setUnitType(EditUnit.DEFAULT);
        footer = new LinearLayout(MainController.getContext());
        // The height rounds the screen density before multiplying by 80. A density of 1.5 rounds
        // to 2 and gives 160 pixels, not 120; a density of 2.625 rounds to 3 and gives 240.
        footer.setLayoutParams(new ViewGroup.LayoutParams(-1, Math.round(MainController.getContext().getResources().getDisplayMetrics().density) * 80));
        // These two runnables are created once and handed to every effect button added below, so
        // all effects share the same reload and reinit callbacks.
        final ReloadRunnable reloadRunnable = new ReloadRunnable(this);
        final ReinitRunnable reinitRunnable = new ReinitRunnable(this);
        // Two slots: index 0 receives the undo button and index 1 the redo button, both assigned
        // further down and read by updateButtons.
        toolbarButtons = new ToolbarButton[2];
        mainToolbar = new ToolbarView(host);
        toolbars.add(mainToolbar);
        // A value of -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the main toolbar fills its
        // parent in both directions.
        mainToolbar.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        // This toolbar is created here but filled near the end of the constructor, after the main
        // toolbar has a button that opens it; it ends up as the zoom and scale toolbar.
        final ToolbarView toolbarView = new ToolbarView(host);
        toolbars.add(toolbarView);
        mainToolbar.addPlainButton(R.drawable.toolbar_icon_fileopen, new ImportClickListener(this), resources.getCaption(this, tooltipOpen));
        mainToolbar.addPlainButton(R.drawable.toolbar_icon_fileappend, new AppendFileClickListener(this), resources.getCaption(this, tooltipAppend));
        mainToolbar.addSpacer();
        mainToolbar.addPlainButton(R.drawable.toolbar_icon_rec, new OpenProjectClickListener(this), resources.getCaption(this, tooltipRecord));
        mainToolbar.addSpacer();
        // The share menu items are built before the menu button that shows them. Their texts come
        // from getFooter, matching the footer-text section where getTranslationMap places these
        // keys; the 0 is passed to each ToolbarMenuItem as its first argument.
        ToolbarMenuItem shareItems[] = {
            new ToolbarMenuItem(0, resources.getFooter(this, tooltipShareItem1)), new ToolbarMenuItem(0, resources.getFooter(this, tooltipShareItem2)), new ToolbarMenuItem(0, resources.getFooter(this, tooltipShareItem3))
        };
        mainToolbar.addPlainButton(R.drawable.toolbar_icon_filesave, new ProUpgradeClickListener(this), resources.getCaption(this, tooltipSave));
        final ToolbarMenu menuButton = mainToolbar.addNamedMenu(resources.getCaption(this, tooltipShare), R.drawable.toolbar_icon_share, shareItems, new MenuActionListener(this));
        // The menu button gets a second listener that also receives the menu itself, separate from
        // the MenuActionListener passed when the menu was added.
        menuButton.setListener(new UpdateButtonsClickListener(this, menuButton));
        mainToolbar.addSpacer();
        final ToolbarView toolbarView2 = new ToolbarView(host);
        toolbars.add(toolbarView2);
        // Each sub-toolbar in this group starts with a view button pointing back at mainToolbar,
        // followed by a spacer, and is then opened from mainToolbar by addNamedViewButton.
        toolbarView2.addViewButton(R.drawable.toolbar_icon_exit, mainToolbar);
        toolbarView2.addSpacer();
        toolbarView2.addPlainButton(R.drawable.toolbar_icon_cut, new CutClickListener(this), resources.getCaption(this, tooltipCut));
        toolbarView2.addPlainButton(R.drawable.toolbar_icon_copy, new ClipCopyClickListener(this), resources.getCaption(this, tooltipCopy));
        toolbarView2.addPlainButton(R.drawable.toolbar_icon_paste, new PasteClickListener(this), resources.getCaption(this, tooltipPaste));
        toolbarView2.addPlainButton(R.drawable.toolbar_icon_rmpeaks, new TrimClickListener(this), resources.getCaption(this, tooltipRemovePeaks));
        toolbarView2.addSpacer();
        toolbarView2.addPlainButton(R.drawable.toolbar_icon_samplegenerator, new EffectClickListener(this), resources.getCaption(this, tooltipSampleGenerator));
        toolbarView2.addPlainButton(R.drawable.toolbar_icon_cutter, new ClipCutClickListener(this), resources.getCaption(this, tooltipCutter));
        toolbarView2.addPlainButton(R.drawable.toolbar_icon_edit_reverse, new ReverseClickListener(this), resources.getCaption(this, tooltipReverse));
        // Unlike the other edit buttons, this one runs the shared reloadRunnable through a
        // RunnableClickListener instead of a dedicated listener class.
        toolbarView2.addPlainButton(R.drawable.toolbar_icon_resampler, new RunnableClickListener(this, reloadRunnable), resources.getCaption(this, tooltipResampler));
        mainToolbar.addNamedViewButton(R.drawable.toolbar_icon_edit, toolbarView2, resources.getCaption(this, tooltipEdit));
        mainToolbar.addSpacer();
        // addButton returns the button with the extra true flag; the returned handles are kept so
        // updateButtons can enable or disable them later.
        toolbarButtons[0] = mainToolbar.addButton(R.drawable.toolbar_icon_undo, new EditorUndoClickListener(this), resources.getCaption(this, tooltipUndo), true);
        toolbarButtons[1] = mainToolbar.addButton(R.drawable.toolbar_icon_redo, new EditorRedoClickListener(this), resources.getCaption(this, tooltipRedo), true);
        mainToolbar.addSpacer();
        mainToolbar.addPlainButton(R.drawable.toolbar_icon_tags, new ChooseColorClickListener(this), resources.getCaption(this, tooltipTags));
        mainToolbar.addSpacer();
        mainToolbar.addPlainButton(R.drawable.toolbar_icon_markers, new ShowDialogClickListener(this), resources.getCaption(this, tooltipMarkers));
        mainToolbar.addPlainButton(R.drawable.toolbar_icon_markersexport, new MarkersExportClickListener(this), resources.getCaption(this, tooltipMarkersExport));
        mainToolbar.addSpacer();
        final ToolbarView toolbarView3 = new ToolbarView(host);
        toolbars.add(toolbarView3);
        toolbarView3.addViewButton(R.drawable.toolbar_icon_exit, mainToolbar);
        toolbarView3.addSpacer();
        toolbarView3.addPlainButton(R.drawable.toolbar_icon_fadein, new VolumeApplyClickListener(this), resources.getCaption(this, tooltipFadeIn));
        toolbarView3.addPlainButton(R.drawable.toolbar_icon_fadeout, new FadeClickListener(this), resources.getCaption(this, tooltipFadeOut));
        toolbarView3.addSpacer();
        // addEffect takes the effect class, its caption and the two shared runnables, so the
        // toolbar itself creates and runs the effect.
        toolbarView3.addEffect(host, VolumeFilter.class, resources.getCaption(this, tooltipVolumeFilter), reloadRunnable, reinitRunnable);
        toolbarView3.addEffect(host, VolumeNormalization.class, resources.getCaption(this, tooltipVolumeNormalize), reloadRunnable, reinitRunnable);
        toolbarView3.addEffect(host, CompressorEffect.class, resources.getCaption(this, tooltipCompressor), reloadRunnable, reinitRunnable);
        mainToolbar.addNamedViewButton(R.drawable.toolbar_icon_filter_volume, toolbarView3, resources.getCaption(this, tooltipVolume));
        final ToolbarView toolbarView4 = new ToolbarView(host);
        toolbars.add(toolbarView4);
        toolbarView4.addViewButton(R.drawable.toolbar_icon_exit, mainToolbar);
        toolbarView4.addSpacer();
        toolbarView4.addEffect(host, GraphicEqFilter.class, resources.getCaption(this, tooltipGraphicEq), reloadRunnable, reinitRunnable);
        toolbarView4.addEffect(host, ParametricEqEffect.class, resources.getCaption(this, tooltipParametricEq), reloadRunnable, reinitRunnable);
        // setStates receives eight flags; the pattern with only the second flag set is used here
        // and for the reverb, stereo enhancer, swap channels and mixer buttons.
        toolbarView4.addEffect(host, FilterDelay.class, resources.getCaption(this, tooltipFilterDelay), reloadRunnable, reinitRunnable).setStates(false, true, false, false, false, false, false, false);
        toolbarView4.addEffect(host, SweepingPhaserEffect.class, resources.getCaption(this, tooltipSweepingPhaser), reloadRunnable, reinitRunnable);
        toolbarView4.addEffect(host, FlangerEffect.class, resources.getCaption(this, tooltipFlanger), reloadRunnable, reinitRunnable);
        toolbarView4.addEffect(host, ReverbFilter.class, resources.getCaption(this, tooltipReverb), reloadRunnable, reinitRunnable).setStates(false, true, false, false, false, false, false, false);
        mainToolbar.addNamedViewButton(R.drawable.toolbar_icon_specialfx, toolbarView4, resources.getCaption(this, tooltipSpecialFx));
        final ToolbarView toolbarView5 = new ToolbarView(host);
        toolbars.add(toolbarView5);
        toolbarView5.addViewButton(R.drawable.toolbar_icon_exit, mainToolbar);
        toolbarView5.addSpacer();
        toolbarView5.addEffect(host, SpeedChanger.class, resources.getCaption(this, tooltipSpeedChanger), reloadRunnable, reinitRunnable);
        toolbarView5.addEffect(host, TempoChanger.class, resources.getCaption(this, tooltipTempoChanger), reloadRunnable, reinitRunnable);
        toolbarView5.addEffect(host, PitchShifter.class, resources.getCaption(this, tooltipPitchShifter), reloadRunnable, reinitRunnable);
        mainToolbar.addNamedViewButton(R.drawable.toolbar_icon_speed, toolbarView5, resources.getCaption(this, tooltipSpeed));
        // The karaoke effect sits directly on the main toolbar rather than in a sub-toolbar.
        mainToolbar.addEffect(host, KaraokeEffect.class, resources.getCaption(this, tooltipKaraoke), reloadRunnable, reinitRunnable);
        final ToolbarView toolbarView6 = new ToolbarView(host);
        toolbars.add(toolbarView6);
        toolbarView6.addViewButton(R.drawable.toolbar_icon_exit, mainToolbar);
        toolbarView6.addSpacer();
        toolbarView6.addPlainButton(R.drawable.toolbar_icon_noisereduction, new NoiseReductionClickListener(this), resources.getCaption(this, tooltipNoiseReduction));
        toolbarView6.addEffect(host, BandpassEffect.class, resources.getCaption(this, tooltipBandpass), reloadRunnable, reinitRunnable);
        toolbarView6.addEffect(host, CleaningEffect.class, resources.getCaption(this, tooltipCleaningMode), reloadRunnable, reinitRunnable);
        mainToolbar.addNamedViewButton(R.drawable.toolbar_icon_cleaning, toolbarView6, resources.getCaption(this, tooltipCleaning));
        final ToolbarView toolbarView7 = new ToolbarView(host);
        toolbars.add(toolbarView7);
        toolbarView7.addViewButton(R.drawable.toolbar_icon_exit, mainToolbar);
        toolbarView7.addSpacer();
        toolbarView7.addPlainButton(R.drawable.toolbar_icon_channel_manager, new OpenGraphClickListener(this), resources.getCaption(this, tooltipChannelManager));
        toolbarView7.addSpacer();
        toolbarView7.addEffect(host, StereoEnhancerEffect.class, resources.getCaption(this, tooltipStereoEnhancer), reloadRunnable, reinitRunnable).setStates(false, true, false, false, false, false, false, false);
        // The downmix and mono-to-stereo buttons get opposite flag patterns: downmix has the first
        // flag false and the other seven true, and mono-to-stereo has only the first flag true.
        toolbarView7.addPlainButton(R.drawable.toolbar_icon_downmix, new DownmixClickListener(this), resources.getCaption(this, tooltipDownmix)).setStates(false, true, true, true, true, true, true, true);
        toolbarView7.addPlainButton(R.drawable.toolbar_icon_mono2stereo, new AudioSettingsClickListener(this), resources.getCaption(this, tooltipMonoToStereo)).setStates(true, false, false, false, false, false, false, false);
        toolbarView7.addEffect(host, SwapChannelsEffect.class, resources.getCaption(this, tooltipSwapChannels), reloadRunnable, reinitRunnable).setStates(false, true, false, false, false, false, false, false);
        mainToolbar.addNamedViewButton(R.drawable.toolbar_icon_filter_stereo, toolbarView7, resources.getCaption(this, tooltipStereo));
        mainToolbar.addSpacer();
        final ToolbarView toolbarView8 = new ToolbarView(host);
        toolbars.add(toolbarView8);
        // The tools toolbar, like the scale toolbar, starts with an icon button bound to
        // ResetRangeClickListener instead of a view button that switches back to mainToolbar.
        toolbarView8.addIconButton(R.drawable.toolbar_icon_exit, new ResetRangeClickListener(this));
        toolbarView8.addSpacer();
        toolbarView8.addPlainButton(R.drawable.toolbar_icon_directcut, new DirectCutClickListener(this), resources.getCaption(this, tooltipDirectCut));
        toolbarView8.addPlainButton(R.drawable.toolbar_icon_mixer, new MixerClickListener(this), resources.getCaption(this, tooltipMixer)).setStates(false, true, false, false, false, false, false, false);
        toolbarView8.addPlainButton(R.drawable.toolbar_icon_tags, new ConvertTagsClickListener(this), resources.getCaption(this, tooltipConvertTags));
        mainToolbar.addNamedViewButton(R.drawable.toolbar_icon_tools, toolbarView8, resources.getCaption(this, tooltipTools));
        mainToolbar.addSpacer();
        mainToolbar.addNamedViewButton(R.drawable.toolbar_icon_scales, toolbarView, resources.getCaption(this, tooltipScales));
        mainToolbar.addSpacer();
        mainToolbar.addPlainButton(R.drawable.toolbar_icon_settings, new StorageWritePermissionClickListener(this), resources.getCaption(this, tooltipSettings));
        // The scale toolbar also takes this panel as its listener, and its buttons are added only
        // now, after the button that opens it was placed on mainToolbar.
        toolbarView.setListener(this);
        toolbars.add(toolbarView);
        toolbarView.addIconButton(R.drawable.toolbar_icon_exit, new ResetRangeClickListener(this));
        toolbarView.addSpacer();
        toolbarView.addPlainButton(R.drawable.toolbar_icon_zoomin, new DecreaseSpeedClickListener(this), resources.getCaption(this, tooltipZoomIn));
        toolbarView.addPlainButton(R.drawable.toolbar_icon_zoomout, new IncreaseSpeedClickListener(this), resources.getCaption(this, tooltipZoomOut));
        toolbarView.addSpacer();
        toolbarView.addPlainButton(R.drawable.toolbar_icon_scale1p1, new SpeedOneXClickListener(this), resources.getCaption(this, tooltipScale1to1));
        toolbarView.addPlainButton(R.drawable.toolbar_icon_scale1ms, new SelectionLengthClickListener(this), resources.getCaption(this, tooltipScale1ms));
        toolbarView.addPlainButton(R.drawable.toolbar_icon_scale1s, new FullLengthClickListener(this), resources.getCaption(this, tooltipScale1s));
        toolbarView.addSpacer();
        toolbarView.addPlainButton(R.drawable.toolbar_icon_scaleselection, new SeekToSelectionClickListener(this), resources.getCaption(this, tooltipScaleSelection));
        toolbarView.addPlainButton(R.drawable.toolbar_icon_scale100pc, new SeekToStartClickListener(this), resources.getCaption(this, tooltipScale100));
        // Every toolbar has now been added to toolbars, so this pass updates the enabled state of
        // every button; updateButtons then sets undo and redo from the journal.
        refreshToolbars();
        updateButtons();
        // The playback toolbar is never placed in toolbars; startPlayback shows it in place of
        // mainToolbar and stopPlayback puts mainToolbar back.
        playbackToolbar = new ToolbarView(host);
        playbackToolbar.addIconButton(R.drawable.toolbar_icon_exit, new PlaybackExitClickListener(this));
        playbackToolbar.addSpacer();
        playbackToolbar.addPlainButton(R.drawable.toolbar_icon_playback_tostart, new PlaybackStartClickListener(this), resources.getCaption(this, tooltipPlaybackToStart));
        loopButton = playbackToolbar.addPlainButton(R.drawable.toolbar_icon_playback_loop, new PlaybackLoopClickListener(this), resources.getCaption(this, tooltipPlaybackLoop));
        // The loop button is a toggle; startPlayback copies the workspace looping flag into it
        // before each play.
        loopButton.setToggle(true);
        loopButton.setListener(new VolumeChangeListener(this));
        // The footer field is replaced by the inflated layout, and every footer view below is
        // looked up inside it, so these lookups depend on the footer_normal layout ids.
        footer = (LinearLayout)MainController.inflateLayout(R.layout.footer_normal);
        footer.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        selectStartButton = (Button)footer.findViewById(R.id.footer_normal_btn_selstart);
        selectAllButton = (Button)footer.findViewById(R.id.footer_normal_btn_selall);
        selectNoneButton = (Button)footer.findViewById(R.id.footer_normal_btn_selnone);
        selectEndButton = (Button)footer.findViewById(R.id.footer_normal_btn_selend);
        selectStartButton.setIcon(R.drawable.icon_selstart);
        selectStartButton.setStyle(ButtonStyle.DEFAULT);
        selectEndButton.setIcon(R.drawable.icon_selend);
        selectEndButton.setStyle(ButtonStyle.DEFAULT);
        selectAllButton.setIcon(R.drawable.icon_selall);
        selectAllButton.setStyle(ButtonStyle.DEFAULT);
        selectNoneButton.setIcon(R.drawable.icon_selnone);
        selectNoneButton.setStyle(ButtonStyle.DEFAULT);
        selStartLabel = (TextView)footer.findViewById(R.id.footer_normal_tv_timecodes_selstart);
        selLengthLabel = (TextView)footer.findViewById(R.id.footer_normal_tv_timecodes_sellen);
        track1Label = (TextView)footer.findViewById(R.id.recorder_footer_tv_track1tc);
        lengthLabel = (TextView)footer.findViewById(R.id.footer_normal_tv_timecodes_length);
        // One listener instance is shared by the length and track labels, and another by the two
        // selection labels, so both labels in a pair behave the same on click.
        final RestoreClickListener restoreClickListener = new RestoreClickListener(this);
        final PlayRangeClickListener playRangeClickListener1 = new PlayRangeClickListener(this);
        lengthLabel.setOnClickListener(restoreClickListener);
        track1Label.setOnClickListener(restoreClickListener);
        selLengthLabel.setOnClickListener(playRangeClickListener1);
        selStartLabel.setOnClickListener(playRangeClickListener1);
        // The spectrum view is started and stopped only by startPlayback and stopPlayback.
        spectrum = (SpectrumAnalyzer)footer.findViewById(R.id.footer_normal_spa);
        positionSlider = (PositionSliderHorizontal)footer.findViewById(R.id.footer_normal_psl_positionslider);
        positionSlider.setListener(new SeekStepListener(this));
        playPauseButton = (PlayPauseButton)footer.findViewById(R.id.footer_normal_btn_playpause);
        playPauseButton.setListener(new ActionSwitchListener(this));
        selectStartButton.setOnClickListener(new SelectionExtendClickListener(this));
        selectEndButton.setOnClickListener(new SelectionEndClickListener(this));
        selectNoneButton.setOnClickListener(new SelectionClearClickListener(this));
        selectAllButton.setOnClickListener(new EditorSelectAllClickListener(this));
        // The host receives a pending task that holds this panel and the host; the selection
        // listener and journal listener are installed right after it.
        host.addPendingTask(new ReleaseResourcesRunnable(this, host));
        host.getToolbarController().setListener(new SelectionListener(this, host));
        // Journal changes reach the panel through this runnable, which is how undo and redo state
        // can be refreshed after edits.
        host.getToolbarController().getJournal().setListener(new JournalRefreshRunnable(this));
    }

    @Override
    public final void attach(MainController host) {
        // Reloads the editor from the controller's current clip with the false flag, which leaves
        // the clip field as it is, and then starts a PlaybackTimer with 1000 ms values for both of
        // its time arguments.
        peakEditor.setData(host.getToolbarController().getClip(), false);
        (new PlaybackTimer(this, 1000L, 1000L)).start();
    }

    @Override
    public final FooterPanel getDelegate() {
        // A new StartWorkspace is created on every call; nothing is cached.
        return new StartWorkspace(host);
    }

    public final void startExport() {
        // Takes the loader of the controller's clip. A separate thread runs ReleaseClipRunnable
        // with it, while the same loader is given to the dialog together with the loading message
        // and a LoadCompleteRunnable.
        WaveformLoader op = host.getToolbarController().getClip().getLoader();
        new Thread(new ReleaseClipRunnable(this, op)).start();
        host.showDialogSimple(op, null, resources.getMessage(this, LOADING_TITLE), new LoadCompleteRunnable(this), false);
    }

    public final void refreshToolbars() {
        ToolbarView toolbarView;
        // The update clause runs after the body has read the next element, so updateEnabledState
        // is called once per list entry in list order.
        for (Iterator iterator = toolbars.iterator(); iterator.hasNext(); toolbarView.updateEnabledState())
            toolbarView = (ToolbarView)iterator.next();
    }

    @Override
    public final Map getTranslationMap() {
        // The map is static, so it is built on the first call from any panel and then returned
        // unchanged to every later caller.
        if (groupLabels == null) {
            // Caption keys: these are the keys later read through getCaption, so they go in the
            // menu section.
            Map map = new HashMap();
            map.put(tooltipPlaybackToStart, StringDecoder.decode(new byte[] {}));
            map.put(tooltipPlaybackLoop, StringDecoder.decode(new byte[] {}));
            map.put(tooltipOpen, StringDecoder.decode(new byte[] {}));
            map.put(tooltipAppend, StringDecoder.decode(new byte[] {}));
            map.put(tooltipNewFile, StringDecoder.decode(new byte[] {}));
            map.put(tooltipExportAll, StringDecoder.decode(new byte[] {}));
            map.put(tooltipImportAll, StringDecoder.decode(new byte[] {}));
            map.put(tooltipRecord, StringDecoder.decode(new byte[] {}));
            map.put(tooltipSave, StringDecoder.decode(new byte[] {}));
            map.put(tooltipShare, StringDecoder.decode(new byte[] {}));
            map.put(tooltipCut, StringDecoder.decode(new byte[] {}));
            map.put(tooltipCopy, StringDecoder.decode(new byte[] {}));
            map.put(tooltipPaste, StringDecoder.decode(new byte[] {}));
            map.put(tooltipRemovePeaks, StringDecoder.decode(new byte[] {}));
            map.put(tooltipMixer, StringDecoder.decode(new byte[] {}));
            map.put(tooltipSampleGenerator, StringDecoder.decode(new byte[] {}));
            map.put(tooltipCutter, StringDecoder.decode(new byte[] {}));
            map.put(tooltipReverse, StringDecoder.decode(new byte[] {}));
            map.put(tooltipResampler, StringDecoder.decode(new byte[] {}));
            map.put(tooltipEdit, StringDecoder.decode(new byte[] {}));
            map.put(tooltipUndo, StringDecoder.decode(new byte[] {}));
            map.put(tooltipRedo, StringDecoder.decode(new byte[] {}));
            map.put(tooltipTags, StringDecoder.decode(new byte[] {}));
            map.put(tooltipMarkers, StringDecoder.decode(new byte[] {}));
            map.put(tooltipMarkersExport, StringDecoder.decode(new byte[] {}));
            map.put(tooltipFadeIn, StringDecoder.decode(new byte[] {}));
            map.put(tooltipFadeOut, StringDecoder.decode(new byte[] {}));
            map.put(tooltipVolumeFilter, StringDecoder.decode(new byte[] {}));
            map.put(tooltipVolumeNormalize, StringDecoder.decode(new byte[] {}));
            map.put(tooltipCompressor, StringDecoder.decode(new byte[] {}));
            map.put(tooltipVolume, StringDecoder.decode(new byte[] {}));
            map.put(tooltipGraphicEq, StringDecoder.decode(new byte[] {}));
            map.put(tooltipParametricEq, StringDecoder.decode(new byte[] {}));
            map.put(tooltipFilterDelay, StringDecoder.decode(new byte[] {}));
            map.put(tooltipSweepingPhaser, StringDecoder.decode(new byte[] {}));
            map.put(tooltipFlanger, StringDecoder.decode(new byte[] {}));
            map.put(tooltipReverb, StringDecoder.decode(new byte[] {}));
            map.put(tooltipSpecialFx, StringDecoder.decode(new byte[] {}));
            map.put(tooltipSpeedChanger, StringDecoder.decode(new byte[] {}));
            map.put(tooltipTempoChanger, StringDecoder.decode(new byte[] {}));
            map.put(tooltipPitchShifter, StringDecoder.decode(new byte[] {}));
            map.put(tooltipSpeed, StringDecoder.decode(new byte[] {}));
            map.put(tooltipAudioInfo, StringDecoder.decode(new byte[] {}));
            map.put(tooltipKaraokeHint, StringDecoder.decode(new byte[] {}));
            map.put(tooltipKaraoke, StringDecoder.decode(new byte[] {}));
            map.put(tooltipCleaningHint, StringDecoder.decode(new byte[] {}));
            map.put(tooltipNoiseReduction, StringDecoder.decode(new byte[] {}));
            map.put(tooltipNoiseHint, StringDecoder.decode(new byte[] {}));
            map.put(tooltipBandpass, StringDecoder.decode(new byte[] {}));
            map.put(tooltipCleaningMode, StringDecoder.decode(new byte[] {}));
            map.put(tooltipCleaning, StringDecoder.decode(new byte[] {}));
            map.put(tooltipChannelManager, StringDecoder.decode(new byte[] {}));
            map.put(tooltipStereoEnhancer, StringDecoder.decode(new byte[] {}));
            map.put(tooltipDownmix, StringDecoder.decode(new byte[] {}));
            map.put(tooltipMonoToStereo, StringDecoder.decode(new byte[] {}));
            map.put(tooltipSwapChannels, StringDecoder.decode(new byte[] {}));
            map.put(tooltipStereo, StringDecoder.decode(new byte[] {}));
            map.put(tooltipDirectCut, StringDecoder.decode(new byte[] {}));
            map.put(tooltipMixerHint, StringDecoder.decode(new byte[] {}));
            map.put(tooltipTagsHint, StringDecoder.decode(new byte[] {}));
            map.put(tooltipConvertTags, StringDecoder.decode(new byte[] {}));
            map.put(tooltipTools, StringDecoder.decode(new byte[] {}));
            map.put(tooltipSettings, StringDecoder.decode(new byte[] {}));
            map.put(tooltipZoomIn, StringDecoder.decode(new byte[] {}));
            map.put(tooltipZoomOut, StringDecoder.decode(new byte[] {}));
            map.put(tooltipScale1to1, StringDecoder.decode(new byte[] {}));
            map.put(tooltipScale1ms, StringDecoder.decode(new byte[] {}));
            map.put(tooltipScale1s, StringDecoder.decode(new byte[] {}));
            map.put(tooltipScaleSelection, StringDecoder.decode(new byte[] {}));
            map.put(tooltipScale100, StringDecoder.decode(new byte[] {}));
            map.put(tooltipScales, StringDecoder.decode(new byte[] {}));
            map.put(tooltipPositionStart, StringDecoder.decode(new byte[] {}));
            map.put(tooltipPrevMarker, StringDecoder.decode(new byte[] {}));
            map.put(tooltipSelStart, StringDecoder.decode(new byte[] {}));
            map.put(tooltipSelEnd, StringDecoder.decode(new byte[] {}));
            map.put(tooltipNextMarker, StringDecoder.decode(new byte[] {}));
            map.put(tooltipPositionEnd, StringDecoder.decode(new byte[] {}));
            map.put(tooltipSelectionLength, StringDecoder.decode(new byte[] {}));
            // Footer-text keys for the three share menu items, which the constructor reads through
            // getFooter.
            Map map1 = new HashMap();
            map1.put(tooltipShareItem1, StringDecoder.decode(new byte[] {}));
            map1.put(tooltipShareItem2, StringDecoder.decode(new byte[] {}));
            map1.put(tooltipShareItem3, StringDecoder.decode(new byte[] {}));
            // Message keys, read through getMessage for dialogs such as the import progress and
            // the short-selection question.
            Map map2 = new HashMap();
            map2.put(MSG_ZOOM, StringDecoder.decode(new byte[] {}));
            map2.put(MSG_ZOOM_SELECTION, StringDecoder.decode(new byte[] {}));
            map2.put(MSG_ZOOM_ALL, StringDecoder.decode(new byte[] {}));
            map2.put(MSG_ERROR, StringDecoder.decode(new byte[] {}));
            map2.put(IMPORT_ERROR, StringDecoder.decode(new byte[] {}));
            map2.put(OPEN_ERROR, StringDecoder.decode(new byte[] {}));
            map2.put(SELECTION_TOO_SHORT_MESSAGE, StringDecoder.decode(new byte[] {}));
            map2.put(CUT_TITLE, StringDecoder.decode(new byte[] {}));
            map2.put(TRIM_TITLE, StringDecoder.decode(new byte[] {}));
            map2.put(REVERSE_TITLE, StringDecoder.decode(new byte[] {}));
            map2.put(ADD_SELECTION_TITLE, StringDecoder.decode(new byte[] {}));
            map2.put(EXPORT_ALL_TITLE, StringDecoder.decode(new byte[] {}));
            map2.put(IMPORTING, StringDecoder.decode(new byte[] {}));
            map2.put(LOADING_TITLE, StringDecoder.decode(new byte[] {}));
            map2.put(EXPORT_SELECTION_TITLE, StringDecoder.decode(new byte[] {}));
            map2.put(dialogMessage, StringDecoder.decode(new byte[] {}));
            map2.put(SAVE_SELECTION_TITLE, StringDecoder.decode(new byte[] {}));
            map2.put(MSG_SAVING, StringDecoder.decode(new byte[] {}));
            map2.put(MSG_DEFAULT_FILE_NAME, StringDecoder.decode(new byte[] {}));
            // Item keys for the titles in the fine positioning and selection footers, read through
            // getItem.
            Map map3 = new HashMap();
            map3.put(fineTitleKey, StringDecoder.decode(new byte[] {}));
            map3.put(fineTimeKey, StringDecoder.decode(new byte[] {}));
            map3.put(fineSampleKey, StringDecoder.decode(new byte[] {}));
            map3.put(selStartTitleKey, StringDecoder.decode(new byte[] {}));
            map3.put(endTitleKey, StringDecoder.decode(new byte[] {}));
            map3.put(lengthTitleKey, StringDecoder.decode(new byte[] {}));
            map3.put(timeKey, StringDecoder.decode(new byte[] {}));
            map3.put(sampleKey, StringDecoder.decode(new byte[] {}));
            // Each section name maps to its own inner map, so a key is looked up only within the
            // section whose accessor is used.
            groupLabels = new HashMap();
            groupLabels.put(LanguageManager.SECTION_MENU, map);
            groupLabels.put(LanguageManager.SECTION_MESSAGE_TEXT, map2);
            groupLabels.put(LanguageManager.SECTION_ITEM, map3);
            groupLabels.put(LanguageManager.SECTION_FOOTER_TEXT, map1);
        }
        return groupLabels;
    }

    @Override
    public final String getScreenTag() {
        // The tag is decoded again on every call rather than stored in a field.
        return StringDecoder.decode(new byte[] {});
    }

    public final void importFile(String source) {
        // The shared clip is reset before decoding starts, so the old audio is dropped even if the
        // import later fails.
        AudioSource clip = host.getToolbarController().getClip();
        clip.reset();
        // The density is read here, before the worker thread starts, and passed to
        // OpenProjectRunnable.
        float scaleFactor = MainController.getContext().getResources().getDisplayMetrics().density;
        AudioDecoder.createDecoder(source);
        AudioDecodeTask task = new AudioDecodeTask();
        // Decoding runs on its own thread with the task and the reset clip. The same task object
        // drives the progress dialog, whose runnables open the project and configure audio for
        // this clip.
        new Thread(new ImportDecodeRunnable(this, task, source, clip)).start();
        host.showDialog(task, null, resources.getMessage(this, IMPORTING), new OpenProjectRunnable(this, task, clip, scaleFactor, null),
            true, new ConfigureAudioRunnable(this, clip));
    }

    @Override
    public final View getFooterView() {
        return footer;
    }

    // Lazily builds the position toolbar; marker buttons are enabled only when markers exist.
    static ToolbarView getPositionToolbar(EditorPanel panel) {
        // Built once per panel; the exit button, the cursor-jump buttons and the two marker
        // buttons are added only on this first call.
        if (panel.positionToolbar == null) {
            panel.positionToolbar = new ToolbarView(panel.host);
            panel.positionToolbar.addIconButton(R.drawable.toolbar_icon_exit, new ResetRangeClickListener(panel));
            panel.positionToolbar.addSpacer();
            panel.positionToolbar.addPlainButton(R.drawable.toolbar_icon_position_tostart, new ZeroStartClickListener(panel),
                    panel.resources.getCaption(panel, tooltipPositionStart));
            panel.prevMarkerButton = panel.positionToolbar.addPlainButton(R.drawable.toolbar_icon_position_toprevmarker,
                    new SetStartFromCursorListener(panel), panel.resources.getCaption(panel, tooltipPrevMarker));
            panel.positionToolbar.addPlainButton(R.drawable.toolbar_icon_position_toselstart, new StartMarkerClickListener(panel),
                    panel.resources.getCaption(panel, tooltipSelStart));
            panel.positionToolbar.addPlainButton(R.drawable.toolbar_icon_position_toselend, new EndMarkerClickListener(panel),
                    panel.resources.getCaption(panel, tooltipSelEnd));
            panel.nextMarkerButton = panel.positionToolbar.addPlainButton(R.drawable.toolbar_icon_position_tonextmarker,
                    new SetEndFromCursorListener(panel), panel.resources.getCaption(panel, tooltipNextMarker));
            panel.positionToolbar.addPlainButton(R.drawable.toolbar_icon_position_toend, new PositionToEndClickListener(panel),
                    panel.resources.getCaption(panel, tooltipPositionEnd));
        }
        // Runs on every request, so the marker buttons reflect the marker count at the moment the
        // toolbar is shown: an empty set disables both, one or more markers enables both.
        Set set = panel.host.getToolbarController().getMarkers();
        panel.prevMarkerButton.setEnabled(set.size() > 0);
        panel.nextMarkerButton.setEnabled(set.size() > 0);
        return panel.positionToolbar;
    }

    // Lazily builds the fine positioning footer and fills it with the current cursor position.
    static LinearLayout getFinePositionFooter(EditorPanel panel) {
        // Inflated once; the title texts come from getItem and are not refreshed on later calls.
        if (panel.fineFooter == null) {
            panel.fineFooter = (LinearLayout) MainController.inflateLayout(R.layout.footer_finepositioning);
            panel.fineTimeEdit = (TimeCodeEditText) panel.fineFooter.findViewById(R.id.footer_finepos_tc_time);
            panel.fineSampleEdit = (MyEditText) panel.fineFooter.findViewById(R.id.footer_finepos_et_sample);
            panel.fineTimeEdit.setListener(new CursorPositionListener(panel));
            // Input type 2 is InputType.TYPE_CLASS_NUMBER and IME option 6 is
            // EditorInfo.IME_ACTION_DONE, so the sample field takes digits and its done action
            // triggers the editor listener.
            panel.fineSampleEdit.setInputType(2);
            panel.fineSampleEdit.setImeOptions(6);
            panel.fineSampleEdit.setOnEditorActionListener(new StartFieldEditListener(panel));
            TextView titleView = (TextView) panel.fineFooter.findViewById(R.id.footer_finepos_tv_title);
            TextView timeView = (TextView) panel.fineFooter.findViewById(R.id.footer_finepos_tv_time);
            TextView sampleView = (TextView) panel.fineFooter.findViewById(R.id.footer_finepos_tv_sample);
            titleView.setText(panel.resources.getItem(panel, fineTitleKey));
            timeView.setText(panel.resources.getItem(panel, fineTimeKey));
            sampleView.setText(panel.resources.getItem(panel, fineSampleKey));
        }
        // Refreshed on every request: the cursor sample count is shown both as a timecode, using
        // the clip's sample rate, and as a plain number in the sample field.
        panel.fineTimeEdit.setTimecode(Timecode.fromSamples(panel.peakEditor.getEndMarker(), panel.host.getToolbarController().getClip().getSampleRate()));
        panel.fineSampleEdit.setText(Long.toString(panel.peakEditor.getEndMarker()));
        return panel.fineFooter;
    }

    static ToolbarView getSelectionToolbar(EditorPanel panel) {
        // Built once: an exit button plus a single toggle button. The toggle has no click listener
        // and reacts only through ModeToggleListener.
        if (panel.selectionToolbar == null) {
            panel.selectionToolbar = new ToolbarView(panel.host);
            panel.selectionToolbar.addIconButton(R.drawable.toolbar_icon_exit, new ResetRangeClickListener(panel));
            panel.selectionToolbar.addSpacer();
            panel.selectionLengthButton = panel.selectionToolbar.addPlainButton(R.drawable.toolbar_icon_selection_length,
                    (View.OnClickListener) null, panel.resources.getCaption(panel, tooltipSelectionLength));
            panel.selectionLengthButton.setToggle(true);
            panel.selectionLengthButton.setListener(new ModeToggleListener(panel));
        }
        return panel.selectionToolbar;
    }

    // Lazily builds the selection footer and fills it with the current selection (end or length by mode).
    static LinearLayout getSelectionFooter(EditorPanel panel) {
        // The start, end and sample fields and their listeners are set up only once. The
        // end-related fields are reused for either the end or the length, depending on the mode.
        if (panel.selectionFooter == null) {
            panel.selectionFooter = (LinearLayout) MainController.inflateLayout(R.layout.footer_selection);
            panel.selectionStartEdit = (TimeCodeEditText) panel.selectionFooter.findViewById(R.id.footer_selection_tc_timestart);
            panel.selectionEndEdit = (TimeCodeEditText) panel.selectionFooter.findViewById(R.id.footer_selection_tc_timeend);
            panel.sampleStartEdit = (MyEditText) panel.selectionFooter.findViewById(R.id.footer_selection_et_samplestart);
            panel.sampleEndEdit = (MyEditText) panel.selectionFooter.findViewById(R.id.footer_selection_et_sampleend);
            panel.endTitle = (TextView) panel.selectionFooter.findViewById(R.id.footer_selection_tv_endtitle);
            panel.selectionStartEdit.setListener(new EndPositionListener(panel));
            panel.sampleStartEdit.setInputType(2);
            panel.sampleStartEdit.setImeOptions(6);
            panel.sampleStartEdit.setOnEditorActionListener(new EndFieldEditListener(panel));
            panel.selectionEndEdit.setListener(new LengthPositionListener(panel));
            panel.sampleEndEdit.setInputType(2);
            panel.sampleEndEdit.setImeOptions(6);
            panel.sampleEndEdit.setOnEditorActionListener(new LengthFieldEditListener(panel));
            TextView startTitleView = (TextView) panel.selectionFooter.findViewById(R.id.footer_selection_tv_starttitle);
            TextView timeStartView = (TextView) panel.selectionFooter.findViewById(R.id.footer_selection_tv_timestart);
            TextView timeEndView = (TextView) panel.selectionFooter.findViewById(R.id.footer_selection_tv_timeend);
            TextView sampleStartView = (TextView) panel.selectionFooter.findViewById(R.id.footer_selection_tv_samplestart);
            TextView sampleEndView = (TextView) panel.selectionFooter.findViewById(R.id.footer_selection_tv_sampleend);
            startTitleView.setText(panel.resources.getItem(panel, selStartTitleKey));
            timeStartView.setText(panel.resources.getItem(panel, timeKey));
            sampleStartView.setText(panel.resources.getItem(panel, sampleKey));
            timeEndView.setText(panel.resources.getItem(panel, timeKey));
            sampleEndView.setText(panel.resources.getItem(panel, sampleKey));
        }
        // With no selection the footer shows a range from 0 to 0 instead of failing on null.
        TimeRange range = panel.host.getToolbarController().getSelection();
        if (range == null) {
            range = new TimeRange(0L, 0L);
        }
        panel.sampleStartEdit.setText(Long.toString(range.getStart()));
        panel.selectionStartEdit.setTimecode(Timecode.fromSamples(range.getStart(), panel.host.getToolbarController().getClip().getSampleRate()));
        // The same mode lookup as in updateSelection. Ordinal 1 titles the second row as the end
        // and fills it with range.getEnd(); ordinal 2 titles it as the length and fills it with
        // range.getLength(). Any other ordinal leaves the second row and its title as they were.
        switch (ModeSwitchMap.modeOrdinals[panel.scaleMode - 1]) {
            case 1:
                panel.endTitle.setText(panel.resources.getItem(panel, endTitleKey));
                panel.sampleEndEdit.setText(Long.toString(range.getEnd()));
                panel.selectionEndEdit.setTimecode(Timecode.fromSamples(range.getEnd(), panel.host.getToolbarController().getClip().getSampleRate()));
                break;
            case 2:
                panel.sampleEndEdit.setText(Long.toString(range.getLength()));
                panel.selectionEndEdit.setTimecode(Timecode.fromSamples(range.getLength(), panel.host.getToolbarController().getClip().getSampleRate()));
                panel.endTitle.setText(panel.resources.getItem(panel, lengthTitleKey));
                break;
            default:
                break;
        }
        return panel.selectionFooter;
    }

    static void stopPlayback(EditorPanel panel) {
        // Stops the workspace first, then cancels the timer so no more position ticks run, stops
        // the spectrum, restores the main toolbar and resets the play/pause button.
        panel.host.getWorkspaceState().stop();
        // A java.util.Timer cannot schedule tasks after cancel, which is why startPlayback always
        // creates a new one.
        panel.timer.cancel();
        panel.spectrum.stopUpdates();
        panel.host.setToolbarView(panel.mainToolbar);
        panel.playPauseButton.reset();
    }

    static void startPlayback(EditorPanel panel) {
        // The playback toolbar replaces the main toolbar while audio plays.
        panel.host.setToolbarView(panel.playbackToolbar);
        // The toggle is first set from the workspace looping flag and then written back to the
        // workspace, so the two start playback in agreement.
        panel.loopButton.setChecked(panel.host.getWorkspaceState().isLooping());
        panel.host.getWorkspaceState().setLooping(panel.loopButton.isChecked());
        // The current selection is passed as the range before play is called; a null selection is
        // passed on as null.
        panel.host.getWorkspaceState().setRange(panel.host.getToolbarController().getSelection());
        panel.host.getWorkspaceState().play();
        // A playback thread is started, the playback callback listener is installed, and then
        // position updates begin.
        new Thread(new PlaybackThreadRunnable(panel)).start();
        panel.host.getWorkspaceState().setListener(new PlaybackCallbackListener(panel));
        // A fresh Timer is scheduled at a fixed rate, starting at once and repeating every 100 ms,
        // and is cancelled again in stopPlayback.
        panel.timer = new Timer();
        panel.timer.scheduleAtFixedRate(new PlaybackTimerTask(panel), 0L, 100L);
        panel.spectrum.startUpdates(panel.host.getWorkspaceState());
    }

    static void requestStorageAccess(EditorPanel panel) {
        // Asks the host for READ_EXTERNAL_STORAGE and gives it one runnable for the granted case
        // and one for the denied case.
        panel.host.requestPermission(Permission.READ_EXTERNAL_STORAGE,
                "", new StorageGrantedRunnable(panel), new StorageDeniedRunnable(panel));
    }

    // Runs the action directly when a long enough selection exists, otherwise asks for confirmation first.
    static void runWithSelection(EditorPanel panel, int code, Runnable runnable) {
        // A null runnable does nothing. With no selection, or one whose length is below 10, the
        // confirm dialog is shown and the runnable runs only through ConfirmedRunnable; a
        // selection of exactly 10 or more runs it at once.
        if (runnable != null) {
            TimeRange range = panel.host.getToolbarController().getSelection();
            if (range == null || range.getLength() < 10) {
                panel.host.showMessageDialog(panel.resources.getMessage(panel, dialogMessage), null, MessageType.QUESTION, AlertType.CONFIRM, new ConfirmedRunnable(panel, runnable), null);
                return;
            }
            runnable.run();
        }
    }

    // The ranges between neighbouring markers, the last one up to the end of the clip.
    final List getExportRanges() {
        // Walks the markers in the set's iteration order, holding the current marker and looking
        // one ahead. Each range runs from a marker to one before the next marker, and the last
        // runs to the clip length minus 1. With markers at 100 and 500 and a clip length of 1000,
        // the ranges are 100..499 and 500..999. With no markers the list is empty, and a single
        // marker at 0 gives 0..999.
        List ranges = new ArrayList();
        Iterator iterator = host.getToolbarController().getMarkers().iterator();
        Marker marker = iterator.hasNext() ? (Marker) iterator.next() : null;
        while (marker != null) {
            Marker next = iterator.hasNext() ? (Marker) iterator.next() : null;
            ranges.add(new TimeRange(marker.getPosition(), next != null ? next.getPosition() - 1 : clip.getLength() - 1));
            marker = next;
        }
        return ranges;
    }

    // Returns the nearest marker before (backward) or after the cursor, or null if none.
    static Marker findMarker(EditorPanel panel, boolean backward) {
        // Null or empty marker sets return null. Backward search walks the set from the end
        // through TreeSet.descendingIterator, so the set must be a TreeSet or the cast throws
        // ClassCastException.
        SortedSet set = panel.host.getToolbarController().getMarkers();
        if (set != null && set.size() > 0) {
            Iterator iterator;
            if (backward) {
                iterator = ((TreeSet) set).descendingIterator();
            } else {
                iterator = set.iterator();
            }
            while (iterator.hasNext()) {
                Marker marker = (Marker) iterator.next();
                if (backward) {
                    // Comparisons are strict, so a marker exactly at the cursor is skipped. With
                    // markers 100 and 500 and the cursor at 300, backward returns 100 and forward
                    // returns 500. With the cursor at 500, forward returns null unless a later
                    // marker exists.
                    if (marker.getPosition() < panel.peakEditor.getEndMarker()) {
                        return marker;
                    }
                    continue;
                }
                if (marker.getPosition() > panel.peakEditor.getEndMarker()) {
                    return marker;
                }
            }
        }
        return null;
    }


    /**
     * Host controller, shared by all helpers; the clip, selection, markers, journal and workspace
     * state are all reached through it.
     */
    MainController host;
    /**
     * Source of all captions, messages, footer texts and item texts, looked up with this panel and
     * a key from getTranslationMap.
     */
    LanguageManager resources;
    ToolbarView mainToolbar;
    /**
     * Panel copy of the clip, set in the constructor from the toolbar controller and replaced by
     * setClip; updateSelection, setClip and getExportRanges read it.
     */
    AudioSource clip;
    /**
     * The waveform editor. Its end marker holds the cursor, and its selection and markers are
     * driven by updateSelection and updateSelections.
     */
    PeakEditor peakEditor;
    LinearLayout fineFooter;
    LinearLayout selectionFooter;
    LinearLayout footer;
    /**
     * Two slots: index 0 holds the undo button and index 1 the redo button.
     */
    ToolbarButton toolbarButtons[];
    SpectrumAnalyzer spectrum;
    PlayPauseButton playPauseButton;
    private PositionSliderHorizontal positionSlider;
    TextView lengthLabel;
    /**
     * These fields and the ones on the next lines stay null until getSelectionFooter or
     * getFinePositionFooter first runs.
     */
    MyEditText sampleStartEdit, sampleEndEdit, fineSampleEdit;
    ToolbarButton selectionLengthButton;
    TextView endTitle;
    TimeCodeEditText selectionStartEdit, selectionEndEdit, fineTimeEdit;
    /**
     * Created by getPositionToolbar and re-enabled on each of its calls according to the marker
     * count.
     */
    ToolbarButton prevMarkerButton, nextMarkerButton;
    /**
     * Caption keys for toolbar tooltips. They are set once in the static initializer and reused
     * both as lookup keys and as the keys of the menu section in getTranslationMap.
     */
    private static final String tooltipPlaybackToStart;
    private static final String tooltipPlaybackLoop;
    private static final String tooltipOpen;
    private static final String tooltipAppend;
    private static final String tooltipNewFile;
    private static final String tooltipExportAll;
    private static final String tooltipImportAll;
    private static final String tooltipRecord;
    private static final String tooltipSave;
    private static final String tooltipShare;
    private static final String tooltipCut;
    private static final String tooltipCopy;
    private static final String tooltipPaste;
    private static final String tooltipRemovePeaks;
    private static final String tooltipMixer;
    private static final String tooltipSampleGenerator;
    private static final String tooltipCutter;
    static final String tooltipReverse;
    private static final String tooltipResampler;
    private static final String tooltipEdit;
    private static final String tooltipUndo;
    private static final String tooltipRedo;
    private static final String tooltipTags;
    private static final String tooltipMarkers;
    private static final String tooltipMarkersExport;
    private static final String tooltipFadeIn;
    private static final String tooltipFadeOut;
    private static final String tooltipVolumeFilter;
    private static final String tooltipVolumeNormalize;
    private static final String tooltipCompressor;
    private static final String tooltipVolume;
    private static final String tooltipGraphicEq;
    private static final String tooltipParametricEq;
    private static final String tooltipFilterDelay;
    private static final String tooltipSweepingPhaser;
    private static final String tooltipFlanger;
    private static final String tooltipReverb;
    private static final String tooltipSpecialFx;
    private static final String tooltipSpeedChanger;
    private static final String tooltipTempoChanger;
    private static final String tooltipPitchShifter;
    private static final String tooltipSpeed;
    private static final String tooltipAudioInfo;
    private static final String tooltipKaraoke;
    private static final String tooltipKaraokeHint;
    private static final String tooltipCleaningHint;
    private static final String tooltipNoiseReduction;
    private static final String tooltipNoiseHint;
    private static final String tooltipBandpass;
    private static final String tooltipCleaningMode;
    private static final String tooltipCleaning;
    private static final String tooltipChannelManager;
    private static final String tooltipStereoEnhancer;
    private static final String tooltipDownmix;
    private static final String tooltipMonoToStereo;
    private static final String tooltipSwapChannels;
    private static final String tooltipStereo;
    private static final String tooltipDirectCut;
    private static final String tooltipMixerHint;
    private static final String tooltipTagsHint;
    private static final String tooltipConvertTags;
    private static final String tooltipTools;
    private static final String tooltipSettings;
    private static final String tooltipZoomIn;
    private static final String tooltipZoomOut;
    private static final String tooltipScale1to1;
    private static final String tooltipScale1ms;
    private static final String tooltipScale1s;
    private static final String tooltipScaleSelection;
    private static final String tooltipScale100;
    private static final String tooltipScales;
    static final String tooltipPositionStart;
    static final String tooltipPrevMarker;
    static final String tooltipSelStart;
    static final String tooltipSelEnd;
    static final String tooltipNextMarker;
    static final String tooltipPositionEnd;
    static final String tooltipSelectionLength;
    private static final String tooltipShareItem1;
    private static final String tooltipShareItem2;
    private static final String tooltipShareItem3;
    /**
     * Message keys used with resources.getMessage and placed in the message-text section.
     */
    static final String MSG_ZOOM;
    static final String MSG_ZOOM_SELECTION;
    static final String MSG_ZOOM_ALL;
    static final String MSG_ERROR;
    static final String IMPORT_ERROR;
    static final String OPEN_ERROR;
    static final String SELECTION_TOO_SHORT_MESSAGE;
    static final String CUT_TITLE;
    static final String TRIM_TITLE;
    static final String REVERSE_TITLE;
    static final String ADD_SELECTION_TITLE;
    static final String IMPORTING;
    static final String LOADING_TITLE;
    static final String EXPORT_SELECTION_TITLE;
    static final String dialogMessage;
    static final String SAVE_SELECTION_TITLE;
    static final String MSG_SAVING;
    static final String MSG_DEFAULT_FILE_NAME;
    static final String EXPORT_ALL_TITLE;
    /**
     * Item keys for footer titles, placed in the item section and read with resources.getItem.
     */
    static final String fineTitleKey;
    static final String fineTimeKey;
    static final String fineSampleKey;
    static final String selStartTitleKey;
    static final String endTitleKey;
    static final String lengthTitleKey;
    static final String timeKey;
    static final String sampleKey;
    /**
     * Static cache of the section maps, shared by every panel once built.
     */
    private static Map groupLabels;
    /**
     * Initialised to ScaleMode.DEFAULT and used, minus one, as the index into
     * ModeSwitchMap.modeOrdinals; the ordinal decides whether selection end or length is shown.
     */
    int scaleMode;
    /**
     * Replaced with a new Timer on each startPlayback because stopPlayback cancels the old one.
     */
    Timer timer;
    /**
     * Every toolbar whose enabled state refreshToolbars updates; playbackToolbar and the lazily
     * built toolbars are not in it.
     */
    private List toolbars;
    TextView track1Label;
    private Button selectAllButton;
    Button selectEndButton;
    private Button selectNoneButton;
    private Button selectStartButton;
    private TextView selStartLabel;
    TextView selLengthLabel;
    ToolbarButton loopButton;
    /**
     * Created only on first use by getSelectionToolbar, getPositionToolbar or the constructor, and
     * kept for the panel's lifetime.
     */
    ToolbarView selectionToolbar;
    ToolbarView playbackToolbar;
    ToolbarView positionToolbar;

    static {
        // All keys are decoded once when the class loads and stay fixed because the fields are
        // static final, so the keys used when building getTranslationMap and those used in later
        // lookups always match.
        tooltipPlaybackToStart = StringDecoder.decode(new byte[] {});
        tooltipPlaybackLoop = StringDecoder.decode(new byte[] {});
        tooltipOpen = StringDecoder.decode(new byte[] {});
        tooltipAppend = StringDecoder.decode(new byte[] {});
        tooltipNewFile = StringDecoder.decode(new byte[] {});
        tooltipExportAll = StringDecoder.decode(new byte[] {});
        tooltipImportAll = StringDecoder.decode(new byte[] {});
        tooltipRecord = StringDecoder.decode(new byte[] {});
        tooltipSave = StringDecoder.decode(new byte[] {});
        tooltipShare = StringDecoder.decode(new byte[] {});
        tooltipCut = StringDecoder.decode(new byte[] {});
        tooltipCopy = StringDecoder.decode(new byte[] {});
        tooltipPaste = StringDecoder.decode(new byte[] {});
        tooltipRemovePeaks = StringDecoder.decode(new byte[] {});
        tooltipMixer = StringDecoder.decode(new byte[] {});
        tooltipSampleGenerator = StringDecoder.decode(new byte[] {});
        tooltipCutter = StringDecoder.decode(new byte[] {});
        tooltipReverse = StringDecoder.decode(new byte[] {});
        tooltipResampler = StringDecoder.decode(new byte[] {});
        tooltipEdit = StringDecoder.decode(new byte[] {});
        tooltipUndo = StringDecoder.decode(new byte[] {});
        tooltipRedo = StringDecoder.decode(new byte[] {});
        tooltipTags = StringDecoder.decode(new byte[] {});
        tooltipMarkers = StringDecoder.decode(new byte[] {});
        tooltipMarkersExport = StringDecoder.decode(new byte[] {});
        tooltipFadeIn = StringDecoder.decode(new byte[] {});
        tooltipFadeOut = StringDecoder.decode(new byte[] {});
        tooltipVolumeFilter = StringDecoder.decode(new byte[] {});
        tooltipVolumeNormalize = StringDecoder.decode(new byte[] {});
        tooltipCompressor = StringDecoder.decode(new byte[] {});
        tooltipVolume = StringDecoder.decode(new byte[] {});
        tooltipGraphicEq = StringDecoder.decode(new byte[] {});
        tooltipParametricEq = StringDecoder.decode(new byte[] {});
        tooltipFilterDelay = StringDecoder.decode(new byte[] {});
        tooltipSweepingPhaser = StringDecoder.decode(new byte[] {});
        tooltipFlanger = StringDecoder.decode(new byte[] {});
        tooltipReverb = StringDecoder.decode(new byte[] {});
        tooltipSpecialFx = StringDecoder.decode(new byte[] {});
        tooltipSpeedChanger = StringDecoder.decode(new byte[] {});
        tooltipTempoChanger = StringDecoder.decode(new byte[] {});
        tooltipPitchShifter = StringDecoder.decode(new byte[] {});
        tooltipSpeed = StringDecoder.decode(new byte[] {});
        tooltipAudioInfo = StringDecoder.decode(new byte[] {});
        tooltipKaraoke = StringDecoder.decode(new byte[] {});
        tooltipKaraokeHint = StringDecoder.decode(new byte[] {});
        tooltipCleaningHint = StringDecoder.decode(new byte[] {});
        tooltipNoiseReduction = StringDecoder.decode(new byte[] {});
        tooltipNoiseHint = StringDecoder.decode(new byte[] {});
        tooltipBandpass = StringDecoder.decode(new byte[] {});
        tooltipCleaningMode = StringDecoder.decode(new byte[] {});
        tooltipCleaning = StringDecoder.decode(new byte[] {});
        tooltipChannelManager = StringDecoder.decode(new byte[] {});
        tooltipStereoEnhancer = StringDecoder.decode(new byte[] {});
        tooltipDownmix = StringDecoder.decode(new byte[] {});
        tooltipMonoToStereo = StringDecoder.decode(new byte[] {});
        tooltipSwapChannels = StringDecoder.decode(new byte[] {});
        tooltipStereo = StringDecoder.decode(new byte[] {});
        tooltipDirectCut = StringDecoder.decode(new byte[] {});
        tooltipMixerHint = StringDecoder.decode(new byte[] {});
        tooltipTagsHint = StringDecoder.decode(new byte[] {});
        tooltipConvertTags = StringDecoder.decode(new byte[] {});
        tooltipTools = StringDecoder.decode(new byte[] {});
        tooltipSettings = StringDecoder.decode(new byte[] {});
        tooltipZoomIn = StringDecoder.decode(new byte[] {});
        tooltipZoomOut = StringDecoder.decode(new byte[] {});
        tooltipScale1to1 = StringDecoder.decode(new byte[] {});
        tooltipScale1ms = StringDecoder.decode(new byte[] {});
        tooltipScale1s = StringDecoder.decode(new byte[] {});
        tooltipScaleSelection = StringDecoder.decode(new byte[] {});
        tooltipScale100 = StringDecoder.decode(new byte[] {});
        tooltipScales = StringDecoder.decode(new byte[] {});
        tooltipPositionStart = StringDecoder.decode(new byte[] {});
        tooltipPrevMarker = StringDecoder.decode(new byte[] {});
        tooltipSelStart = StringDecoder.decode(new byte[] {});
        tooltipSelEnd = StringDecoder.decode(new byte[] {});
        tooltipNextMarker = StringDecoder.decode(new byte[] {});
        tooltipPositionEnd = StringDecoder.decode(new byte[] {});
        tooltipSelectionLength = StringDecoder.decode(new byte[] {});
        tooltipShareItem1 = StringDecoder.decode(new byte[] {});
        tooltipShareItem2 = StringDecoder.decode(new byte[] {});
        tooltipShareItem3 = StringDecoder.decode(new byte[] {});
        MSG_ZOOM = StringDecoder.decode(new byte[] {});
        MSG_ZOOM_SELECTION = StringDecoder.decode(new byte[] {});
        MSG_ZOOM_ALL = StringDecoder.decode(new byte[] {});
        MSG_ERROR = StringDecoder.decode(new byte[] {});
        IMPORT_ERROR = StringDecoder.decode(new byte[] {});
        OPEN_ERROR = StringDecoder.decode(new byte[] {});
        SELECTION_TOO_SHORT_MESSAGE = StringDecoder.decode(new byte[] {});
        CUT_TITLE = StringDecoder.decode(new byte[] {});
        TRIM_TITLE = StringDecoder.decode(new byte[] {});
        REVERSE_TITLE = StringDecoder.decode(new byte[] {});
        ADD_SELECTION_TITLE = StringDecoder.decode(new byte[] {});
        IMPORTING = StringDecoder.decode(new byte[] {});
        LOADING_TITLE = StringDecoder.decode(new byte[] {});
        EXPORT_SELECTION_TITLE = StringDecoder.decode(new byte[] {});
        dialogMessage = StringDecoder.decode(new byte[] {});
        SAVE_SELECTION_TITLE = StringDecoder.decode(new byte[] {});
        MSG_SAVING = StringDecoder.decode(new byte[] {});
        MSG_DEFAULT_FILE_NAME = StringDecoder.decode(new byte[] {});
        EXPORT_ALL_TITLE = StringDecoder.decode(new byte[] {});
        fineTitleKey = StringDecoder.decode(new byte[] {});
        fineTimeKey = StringDecoder.decode(new byte[] {});
        fineSampleKey = StringDecoder.decode(new byte[] {});
        selStartTitleKey = StringDecoder.decode(new byte[] {});
        endTitleKey = StringDecoder.decode(new byte[] {});
        lengthTitleKey = StringDecoder.decode(new byte[] {});
        timeKey = StringDecoder.decode(new byte[] {});
        sampleKey = StringDecoder.decode(new byte[] {});
    }
}
