/*
 * An EditText that adds only the two standard constructors, so it can be created in code or
 * inflated from layout XML.
 */
package ru.syleno.audio.audioeditor.controls.std;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** Text field in the app's look. */
public class MyEditText extends EditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
