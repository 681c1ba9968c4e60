/*
 * Builds the screen used while an effect is configured: a toolbar with exit and apply buttons, the
 * effect's own view as content, and a footer with play/pause preview and a preset drop-down with
 * add and remove buttons. The package-private fields are shared state that the helper listeners
 * and runnables in this package read and write through their reference to this object, such as
 * previewTimer, set by PlaybackCallback and cancelled by PlaybackListener and StopClickListener.
 * Texts come from LanguageManager by the keys below, with defaults from getTranslationMap.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.controls.std.Button;
import ru.syleno.audio.audioeditor.controls.std.PlayPauseButton;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownAdapter;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownList;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownStyle;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.SettingsOwner;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.effects.Effect;
import ru.syleno.audio.audioeditor.effects.EffectRenderer;
import ru.syleno.audio.audioeditor.util.StringDecoder;

public final class FilterFooter implements ToolPage, FooterPanel, Configurable {
	
	/**
	 * Lookup key for the apply tooltip; every key here indexes both the LanguageManager lookups
	 * and the defaults in getTranslationMap.
	 */
	private static final String applyTooltipKey = StringDecoder.ds(
			new byte[] {});
	
	final static String applyingMessageKey = StringDecoder.ds(
			new byte[] {});
	
	/**
	 * Footer text of the SelectionPanel shown while PlaybackListener plays a preview.
	 */
	final static String previewMessageKey = StringDecoder.ds(
			new byte[] {});
	
	/**
	 * Start of the remove question; RemovePresetClickListener appends a space, the preset name and
	 * a question mark.
	 */
	final static String removeConfirmKey = StringDecoder.ds(
			new byte[] {});
	
	/**
	 * Title of the InputBoxFooter opened by AddPresetClickListener.
	 */
	final static String addPresetDialogKey = StringDecoder.ds(
			new byte[] {});
	
	/**
	 * With the suffix key below, wraps the duplicate name in the warning from
	 * PresetNameConfirmListener, joined by spaces.
	 */
	final static String presetExistsKey = StringDecoder.ds(
			new byte[] {});
	
	final static String presetExistsSuffixKey = StringDecoder.ds(
			new byte[] {});
	
	private final static String presetTitleKey = StringDecoder.ds(
			new byte[] {});
	
	/**
	 * Editor that owns the screens; the helper listeners reach the settings store, workspace
	 * player and footer swapping through it.
	 */
	MainController editor;
	
	PlayPauseButton playPauseButton;
	
	private LinearLayout footerLayout;
	
	private TextView presetTitleView;	
	
	EffectRenderer renderer;
	
	Runnable applyCallback;
	
	private Runnable cancelCallback;
	
	DropDownList presetList;
	
	private Button addPresetButton;
	
	Button removePresetButton;
	
	LanguageManager localizer;
	
	AudioSource audioSource;
	
	/**
	 * Selection captured at construction; preview playback uses it, while ApplyWorkerRunnable
	 * reads the toolbar controller's selection afresh.
	 */
	TimeRange selection;
	
	ToolbarView toolbar;
	
	Effect effect;
	
	/**
	 * Created by PlaybackCallback each time the preview task finishes and cancelled on pause or
	 * stop; null until the first one.
	 */
	Timer previewTimer;
	
	@Override
	public final ToolbarView getToolbar() {
		return toolbar;
	}
	
	/**
	 * Same layout as getFooterView; PlaybackCallback and StopClickListener use it to restore the
	 * footer after a preview.
	 */
	public final ViewGroup getFooter() {
		return footerLayout;
	}
	
	public final void setApplyCallback(Runnable callback) {
		applyCallback = callback;
	}
	
	public final void setCancelCallback(Runnable callback) {
		cancelCallback = callback;
	}
	
	public FilterFooter(MainController editor, Effect effect) {
		// Audio source and selection are taken from the toolbar controller once, at construction.
		this(editor, effect, editor.getToolbarController().getAudioSource(), editor.getToolbarController().getSelection());
	}
	
	private FilterFooter(MainController editor, Effect effect, AudioSource audioSource, TimeRange selection) {
		this.editor = editor;
		this.effect = effect;
		localizer = editor.getResourceLoader();
		this.audioSource = audioSource;
		this.selection = selection;
		// Toolbar order: exit icon, spacer, then the apply button with its localized tooltip.
		toolbar = new ToolbarView(this.editor);
	    toolbar.addIconButton(R.drawable.toolbar_icon_exit, new FilterExitClickListener(this));
	    toolbar.addSpacer();
	    toolbar.addPlainButton(R.drawable.toolbar_icon_apply, new FilterApplyClickListener(this), localizer.getCaption(this, applyTooltipKey));
	    buildFooter();
	    // Posting defers InitEffectRunnable to the effect view's UI-thread queue instead of
	    // applying settings inside the constructor.
	    if(effect.getSettings() != null) {
	    	effect.getView().post(new InitEffectRunnable(this, effect));
	    }
	}
	
	/**
	 * Must run after effect, editor and localizer are set, since it reads presets and saved
	 * history and localizes the title.
	 */
	private void buildFooter() {
		footerLayout = (LinearLayout) MainController.inflateLayout(R.layout.footer_filter);
		playPauseButton = (PlayPauseButton) footerLayout.findViewById(R.id.footer_filter_playpausebtn);
		presetTitleView = (TextView) footerLayout.findViewById(R.id.filter_tv_preset);
		playPauseButton.setOnStateChangedListener(new PlaybackListener(this));
		Map presets = effect.getPresets();
		String effectId, presetLabel;
		Set customPresets = null;
		// Saved presets are read only for SettingsOwner effects; for others customPresets stays
		// null and only built-in presets are listed.
		if(effect instanceof SettingsOwner) {
			customPresets = editor.getSettingsStore().getHistoryKeys((SettingsOwner) effect);
		}
		presetList = (DropDownList) footerLayout.findViewById(R.id.filter_ddl_preset);
		presetList.setStyle(DropDownStyle.SIMPLE);
		// Without built-in presets the list gets no adapter, even when saved presets exist, and is
		// disabled with a dimmed title.
		if(presets != null) {
			DropDownAdapter adapter = new DropDownAdapter(editor);
			Set ids = presets.keySet();
			// User presets come first, then the effect's built-in ones
			if(customPresets != null) {
				Iterator iterator = customPresets.iterator();
			    while(iterator.hasNext()) {
			    	presetLabel = (String) iterator.next();
			    	// Each saved label maps to its stored settings map, which becomes the item's
			    	// value that PresetSelectedListener applies as a Map.
			    	Map p = editor.getSettingsStore().getHistory((SettingsOwner) effect, presetLabel);
			    	adapter.addItem(presetLabel, p);
			    }
			}
			Iterator iterator = ids.iterator();
		    while(iterator.hasNext()) {
		    	effectId = (String) iterator.next();
		    	adapter.addItem(effectId, presets.get(effectId));
		    }
		    presetList.setAdapter(adapter);
		    presetList.selectIndex(0);
		    presetList.setOnItemSelectedListener(new PresetSelectedListener(this));
		} else {
			presetList.setEnabled(false);
			presetTitleView.setAlpha(0.5f);
		}		
		addPresetButton = (Button) footerLayout.findViewById(R.id.filter_btn_presetadd);
		addPresetButton.setOnClickListener(new AddPresetClickListener(this));
		removePresetButton = (Button) footerLayout.findViewById(R.id.filter_btn_presetremove);
		removePresetButton.setOnClickListener(new RemovePresetClickListener(this));
		// Same condition as above, now also disabling both buttons; otherwise the effect's
		// remembered preset is reselected, or the first item.
		if(effect.getPresets() == null) {
			presetList.setEnabled(false);
			addPresetButton.setEnabled(false);
			removePresetButton.setEnabled(false);
		} else {
			if(effect.getSelectedPreset() != null) {
				presetList.selectItem(effect.getSelectedPreset());
			} else {
				presetList.selectIndex(0);
			}
		}
		addPresetButton.setIcon(R.drawable.icon_presets_add);
		removePresetButton.setIcon(R.drawable.icon_presets_remove);
		presetTitleView.setText(localizer.getItem(this, presetTitleKey));
	}
	
	/**
	 * Static cache of defaults, shared by every FilterFooter and filled on the first
	 * getTranslationMap call.
	 */
	private static Map presetLabels;
	
	// Default texts, grouped by the kind of localized text they belong to
	@Override
	public final Map getTranslationMap() {
		// Each section maps keys to default texts matching the getter used: the tooltip under
		// SECTION_MENU for getCaption, the preset title under SECTION_ITEM for getItem, and every
		// message key under SECTION_MESSAGE_TEXT for getMessage.
		if(presetLabels == null) {
			presetLabels = new HashMap();
			Map captions = new HashMap();
			Map items = new HashMap();
			Map messages = new HashMap();
			captions.put(applyTooltipKey, StringDecoder.ds(
					new byte[] {}));
			items.put(presetTitleKey, StringDecoder.ds(
					new byte[] {}));
			messages.put(applyingMessageKey, StringDecoder.ds(
					new byte[] {}));
			messages.put(previewMessageKey, StringDecoder.ds(
					new byte[] {}));
			messages.put(removeConfirmKey, StringDecoder.ds(
					new byte[] {}));
			messages.put(addPresetDialogKey, StringDecoder.ds(
					new byte[] {}));
			messages.put(presetExistsKey, StringDecoder.ds(
					new byte[] {}));
			messages.put(presetExistsSuffixKey, StringDecoder.ds(
					new byte[] {}));
			presetLabels.put(LanguageManager.SECTION_MENU, captions);
			presetLabels.put(LanguageManager.SECTION_MESSAGE_TEXT, messages);
			presetLabels.put(LanguageManager.SECTION_ITEM, items);
		}
		return presetLabels;
	}
	
	@Override
	public final String getScreenTag() {
		return StringDecoder.ds(new byte[] {});
	}
	
	@Override
	public final void attach(MainController editor) {
		// Only effects that are themselves ToolPage receive the editor; others are left as they
		// are.
		if(effect instanceof ToolPage) {
			((ToolPage) effect).attach(editor);
		}
	}
	
	@Override
	public final View getFooterView() {
		return footerLayout;
	}
	
	@Override
	public final View getContentView() {
		// The effect's view must be a ViewGroup, or this cast throws ClassCastException.
		return (ViewGroup) effect.getView();
	}
}
