/*
 * Holds a marker edit form made of a name field and a timecode field, plus a toolbar with exit and
 * OK buttons. Both toolbar buttons and the name field's Done key get listener objects that hold
 * this editor. The form starts with an empty name and a zero timecode. Callers read and write the
 * values through the getters and setters. withListener stores a click listener and returns the
 * toolbar so the caller can show it with the form view.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.controls.std.TimeCodeEditText;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;

final class MarkerEditor
{
   final DirectCutter owner;
   private ToolbarView dialog;
   private ViewGroup container;
   EditText nameEdit;
   TimeCodeEditText timeEdit;
   private TextView nameLabel;
   private TextView timeLabel;
   View.OnClickListener listener;
   
   public MarkerEditor(DirectCutter owner)
   {
      this.owner=owner;
      container=(ViewGroup)owner.document.inflateLayout(R.layout.footer_markers_editmode);
      dialog=new ToolbarView(owner.document);
      dialog.addIconButton(R.drawable.toolbar_icon_exit, new RefreshClickListener(this));
      dialog.addSpacer();
      dialog.addPlainButton(R.drawable.toolbar_icon_apply, new ConfirmClickListener(this), "OK");
      
      nameEdit=(EditText)container.findViewById(R.id.footer_markersedit_et_setname);
      timeEdit=(TimeCodeEditText)container.findViewById(R.id.footer_markersedit_et_timecode);
      nameLabel=(TextView)container.findViewById(R.id.footer_markersedit_tv_setname);
      timeLabel=(TextView)container.findViewById(R.id.footer_markersedit_tv_settimecode);
      nameEdit.setText("");
      // Sets a zero timecode so getTime has a value before the user edits the field.
      timeEdit.setTimecodeText("00:00:00.00");
      nameLabel.setText(owner.stringProvider.getItem(owner, DirectCutter.mapKeyTwo));
      timeLabel.setText(owner.stringProvider.getItem(owner, DirectCutter.mapKeyThree));
      // The keyboard shows a Done action, and EditorActionHandler receives it.
      nameEdit.setImeOptions(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
      nameEdit.setOnEditorActionListener(new EditorActionHandler(this,owner));
   }//public MarkerEditor(DirectCutter owner)
   
   public final void setName(String value)
   {nameEdit.setText(value);}
   
   public final String getName()
   {return nameEdit.getText().toString();}
   
   public final void setTime(Timecode time)
   {timeEdit.setTimecode(time);}
   
   public final Timecode getTime()
   {return timeEdit.getTimecode();}
   
   public final android.view.View getView()
   {return container;}
   
   /**
    * Every call returns the same toolbar instance; only the stored listener changes.
    */
   public final ToolbarView withListener(android.view.View.OnClickListener newListener)
   {
      this.listener=newListener;
      return dialog;
   }
}//final class MarkerEditor
