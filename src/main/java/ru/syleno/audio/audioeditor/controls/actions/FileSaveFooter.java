/*
 * Builds the file-save footer. It inflates the footer layout, fills the format drop-down from the
 * encoder panel infos, hooks the save button to FileSaveClickListener and adds settings and tags
 * buttons to the browse toolbar. The package-private fields (drop-down, name edit, selected
 * folder, selected format, save callback) are state that the listener and callback classes in this
 * package read and overwrite. Captions come from the inherited language manager, and this panel's
 * extra translation entries are built once and then cached.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.controls.std.Button;
import ru.syleno.audio.audioeditor.controls.std.ButtonStyle;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarButton;
import ru.syleno.audio.audioeditor.controls.std.MyEditText;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownAdapter;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownList;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownStyle;
import ru.syleno.audio.audioeditor.encoders.FilterInfo;
import ru.syleno.audio.audioeditor.encoders.PanelBase;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.SettingsOwner;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.opus.TagInfo;
import ru.syleno.audio.audioeditor.util.StringDecoder;

public final class FileSaveFooter extends FileOpenPanel implements
        Configurable, SettingsOwner {

	/**
	 * Lookup keys for this panel's captions and labels. getTranslationMap registers them, and the
	 * constructor and initToolbars read them back through language.
	 */
	private static final String settingsKey=StringDecoder.ds(new byte[]{});
	private static final String tagsKey=StringDecoder.ds(new byte[]{});
	private static final String filenameLabelKey=StringDecoder.ds(new byte[]{});
	private static final String formatLabelKey=StringDecoder.ds(new byte[]{});
	
	private String rootKey=StringDecoder.ds(new byte[]{});
	
	/**
	 * Message keys are package-visible so other classes here, such as WriteFileRunnable, can show
	 * save-related messages.
	 */
	static final String saveSuccessKey=StringDecoder.ds(new byte[]{});
	static final String saveErrorKey=StringDecoder.ds(new byte[]{});
	static final String emptyNameKey=StringDecoder.ds(new byte[]{});
	static final String fileExistsKey=StringDecoder.ds(new byte[]{});
	
	
	private RelativeLayout footerLayout;
	private Button saveButton;
	/**
	 * Set through setSaveCallback. WriteFileRunnable calls it, so it must be set before a save is
	 * written.
	 */
	SaveCallback saveCallback;
	DropDownList formatDropDown;
	MyEditText fileNameEdit;
	private ToolbarButton settingsButton;
	TagInfo selectedFolder;
	private ToolbarButton tagsButton;
	
	/**
	 * Written by FormatPickedCallback and read with its params by WriteFileRunnable, so a save
	 * needs a chosen format first.
	 */
	PanelBase selectedFormat;
	
	private Map slotMap;
	
	public FileSaveFooter(MainController controller, FooterPanel host) {
		super(controller, host);
		
		footerLayout=(RelativeLayout)MainController.inflateLayout(R.layout.footer_filesave);
		fileNameEdit=(MyEditText)footerLayout.findViewById(R.id.footer_save_et_filename);
		formatDropDown=(DropDownList)footerLayout.findViewById(R.id.footer_save_ddl_format);
		formatDropDown.setStyle(DropDownStyle.FOOTER);
		
		saveButton=(Button)footerLayout.findViewById(R.id.footer_save_btn_save);
		
		DropDownAdapter ddap=new DropDownAdapter(controller);
		FilterInfo[] infos=PanelBase.getPanelInfos();
		// Each entry's label shows the name plus every pattern, and its data is {name, first
		// extension}. For example, name X with items a and b gives label "X (*.a; *.b)" and data
		// {X, a}. The substring drops the trailing "; ", so an info with no items would throw
		// here.
		for(FilterInfo fi:infos){
			StringBuilder sb=new StringBuilder();
            for(String item: fi.getItems()){
            	sb.append("*."+item+"; ");
            }
            ddap.addItem(fi.getName()+" ("+sb.substring(0, sb.length()-2)+")", new String[]{fi.getName(), fi.getItems()[0]});
		}
		formatDropDown.setAdapter(ddap);
		// Selecting the first entry leaves selected data in place for FormatClickListener, which
		// casts it to String[].
		formatDropDown.setSelection(0);

		saveButton.setStyle(ButtonStyle.FOOTER);
		saveButton.setIcon(R.drawable.toolbar_icon_filesave);
		
		saveButton.setOnClickListener(new FileSaveClickListener(this));
		
		// The same layout is also kept in the inherited currentFooter field.
		currentFooter=footerLayout;
		
		TextView tvFilename=(TextView)footerLayout.findViewById(R.id.footer_save_tv_filename);
		TextView tvFormat=(TextView)footerLayout.findViewById(R.id.footer_save_tv_format);
		tvFilename.setText(language.getItem(this, filenameLabelKey));
		tvFormat.setText(language.getItem(this, formatLabelKey));
		
	}

	@Override
	public final String getScreenTag() {
		return StringDecoder.ds(new byte[]{});
	}

	@Override
	public final Map createValueMap() {
		Map result=new HashMap();
		// The default value map holds only the root key, mapped to "/".
		result.put(rootKey, "/");
		return result;
	}

	public final void setSaveCallback(SaveCallback callback) {
		saveCallback = callback;
	}
	
	public final void setSaveClickListener(View.OnClickListener listener){
		saveButton.setOnClickListener(listener);
	}
	
	/**
	 * Replaces all entries. Each label is "name (*.ext)" and its data is the bare extension
	 * String, not the String[] pair the constructor stores. Entry order follows the map's key
	 * iteration.
	 */
	public final void setFormats(Map<String, String> formatNames){
		DropDownAdapter ddap=(DropDownAdapter)formatDropDown.getAdapter();
		ddap.clear();
		for(String ext:formatNames.keySet()){
			ddap.addItem(formatNames.get(ext)+" (*."+ext+")", ext);
		}
		formatDropDown.setSelection(0);
	}
	
	public final void setFileName(String fileName) {
		fileNameEdit.setText(fileName);
	}

	/**
	 * Joins the path bar path and the edit text with "/", so "/music" and "a.opus" give
	 * "/music/a.opus". Returns null when the path bar has no path.
	 */
	public final String getFullPath() {
		if(pathBar.getPath()==null||pathBar.getPath()==null) return null;
		return pathBar.getPath()+"/"+fileNameEdit.getText();
	}

	/**
	 * Both buttons are created in initToolbars, which must have run first.
	 */
	public final void disableToolbarButtons(){
		settingsButton.setEnabled(false);
		tagsButton.setEnabled(false);
	}

	@Override
	protected final void initToolbars() {
		// The base toolbar setup runs first, then two buttons are appended: settings opens the
		// format options and tags opens the tag editor.
		super.initToolbars();
		settingsButton=browseToolbar.addPlainButton(R.drawable.toolbar_icon_settings, new FormatClickListener(this), language.getCaption(this, settingsKey));
		tagsButton=browseToolbar.addPlainButton(R.drawable.toolbar_icon_tags, new FolderClickListener(this), language.getCaption(this, tagsKey));
	}

	public final void onHidden() {
		
		
	}

	public final void setSelectedFolder(TagInfo tags) {
		selectedFolder=tags;
	}
	
	public final TagInfo getSelectedFolder() {
		return selectedFolder;
	}

	public final void onSettingsEnabledChanged(boolean usePlainText) {
		settingsButton.setEnabled(false);
	}

	@Override
	public final ViewGroup getCurrentFooter() {
		return footerLayout;
	}

	@Override
	public final Map getTranslationMap() {
		// Built on the first call by extending the base map with menu captions, item labels and
		// message texts for this panel's keys. Every later call returns the same map.
		if(slotMap==null){
			slotMap=super.getTranslationMap();
			((Map)slotMap.get(LanguageManager.SECTION_MENU)).put(settingsKey, StringDecoder.ds(new byte[]{}));
			((Map)slotMap.get(LanguageManager.SECTION_MENU)).put(tagsKey, StringDecoder.ds(new byte[]{}));
			((Map)slotMap.get(LanguageManager.SECTION_ITEM)).put(filenameLabelKey, StringDecoder.ds(new byte[]{}));
			((Map)slotMap.get(LanguageManager.SECTION_ITEM)).put(formatLabelKey, StringDecoder.ds(new byte[]{}));
			((Map)slotMap.get(LanguageManager.SECTION_MESSAGE_TEXT)).put(saveSuccessKey, StringDecoder.ds(new byte[]{}));
			((Map)slotMap.get(LanguageManager.SECTION_MESSAGE_TEXT)).put(saveErrorKey, StringDecoder.ds(new byte[]{}));
			((Map)slotMap.get(LanguageManager.SECTION_MESSAGE_TEXT)).put(emptyNameKey, StringDecoder.ds(new byte[]{}));
			((Map)slotMap.get(LanguageManager.SECTION_MESSAGE_TEXT)).put(fileExistsKey, StringDecoder.ds(new byte[]{}));
		}
		return slotMap;
	}

	@Override
	public final View getFooterView() {
		return footerLayout;
	}

}
