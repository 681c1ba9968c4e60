/*
 * Builds a one-line text prompt shown as a footer: a message label, an input field, and a toolbar
 * with cancel and apply buttons. The package-private fields are read and written by the three
 * InputBox listeners, which store the typed text in result and then call the caller's apply or
 * cancel listener. Callers set the listeners and any starting text after construction, and read
 * getResult once apply or Done fires.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;
import ru.syleno.audio.audioeditor.lang.MainController;

public final class InputBoxFooter implements FooterPanel {
	/**
	 * Shared with the listeners; result stays null until apply or Done stores the field's text.
	 */
	MainController activity;
	EditText inputField;
	View.OnClickListener applyListener;
	View.OnClickListener cancelListener;
	String result;

	private FooterPanel owner;
	private String message;
	private ToolbarView toolbar;
	private LinearLayout footerView;

	public InputBoxFooter(final MainController activity, String message, FooterPanel owner) {
		this.activity = activity;
		this.owner = owner;
		this.message = message;

		toolbar = new ToolbarView(this.activity);
		toolbar.addIconButton(R.drawable.toolbar_icon_exit, new InputBoxCancelListener(
				this));
		toolbar.addSpacer();
		toolbar.addPlainButton(R.drawable.toolbar_icon_apply,
				new InputBoxApplyListener(this), "");

		footerView = new LinearLayout(MainController.getContext());
		footerView = (LinearLayout) MainController
				.inflateLayout(R.layout.footer_inputbox);
		((TextView) footerView.findViewById(R.id.footer_inputbox_message))
				.setText(this.message);
		inputField = (EditText) footerView
				.findViewById(R.id.footer_radio_panels_search_et_search);
		// The single-line field with the Done IME action is what lets InputBoxEditorActionListener
		// receive IME_ACTION_DONE.
		inputField.setSingleLine(true);
		inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		inputField.setOnEditorActionListener(new InputBoxEditorActionListener(this));
	}

	public final void setInputText(String text) {
		inputField.setText(text);
	}

	public final void setApplyListener(View.OnClickListener applyListener) {
		this.applyListener = applyListener;
	}

	public final void setCancelListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public final String getResult() {
		return result;
	}

	@Override
	public final ToolbarView getToolbar() {
		return toolbar;
	}

	@Override
	public final View getFooterView() {
		return footerView;
	}

	@Override
	public final View getContentView() {
		// No content view; only the toolbar and the footer are supplied.
		return null;
	}

}
