/*
 * Lets the keyboard's Done action submit an InputBoxFooter the way its apply button does, after
 * first hiding the soft keyboard.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import ru.syleno.audio.audioeditor.lang.MainController;

final class InputBoxEditorActionListener implements TextView.OnEditorActionListener {
	private InputBoxFooter footer;

	InputBoxEditorActionListener(InputBoxFooter footer) {
		this.footer = footer;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only Done submits; any other action goes straight to the return below.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager imm = (InputMethodManager) MainController.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(footer.inputField.getWindowToken(), 0);
			footer.result = v.getText().toString();
			footer.activity.refreshScreens();
			if (footer.applyListener != null)
				footer.applyListener.onClick(v);
		}
		// Returning true for every action, Done or not, marks the event as consumed, so the input
		// method takes no default action of its own.
		return true;
	}
}
