/*
 * Builds the mono-to-stereo screen and runs the conversion as a Task. The constructor inflates the
 * layout and wires two checkboxes and two sliders to listener classes, which write string values
 * into the params map and enable or disable controls. The toolbar's apply button later passes that
 * map to loadParams on a background thread. loadParams then converts the track with a delay when
 * the delay key is present, or plainly otherwise. The filter also supplies the host with its
 * translation table, toolbar, content view and footer.
 */
package ru.syleno.audio.audioeditor.effects.downmix;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.controls.Task;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.actions.FooterPanel;
import ru.syleno.audio.audioeditor.controls.std.MyCheckBox;
import ru.syleno.audio.audioeditor.controls.std.SeekBarHorizontal;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.util.StringDecoder;

public final class Mono2StereoFilter implements FooterPanel, Task, Configurable
{
  /**
   * Fields without private are read and written by the listener classes in this package.
   */
  MainController host;
  LanguageManager resolver;
  AudioSource track;
  private RelativeLayout rootView;
  private LinearLayout placeholderView;
  private ToolbarView toolbar;

  MyCheckBox haasCheckBox;
  MyCheckBox lrCheckBox;

  TextView delayValueText;
  TextView enhanceValueText;

  SeekBarHorizontal delaySeekBar;
  SeekBarHorizontal enhanceSeekBar;

  /**
   * The listeners store the delay and enhance values in params under these keys.
   */
  final String delayParamKey = StringDecoder.ds(new byte[]{});
  final String enhanceParamKey = StringDecoder.ds(new byte[]{});
  /**
   * Edited live by the listeners. ApplyRunnable passes this same map to loadParams, which keeps it
   * as savedParams.
   */
  Map params = new HashMap(); // параметры текущего эффекта
  private Map savedParams = new HashMap(); // получаемые параметры для загрузки настроек

  private int state, progress;

  /**
   * Leaves host, track, resolver and all views null. On such an instance only members that do not
   * touch them, such as getTranslationMap and getScreenTag, work.
   */
  public Mono2StereoFilter()
  {
  }

  public Mono2StereoFilter(final MainController context)
  {
    this.host = context;
    this.track = context.getToolbarController().getTrack();
    this.resolver = this.host.getResourceLoader();
    this.rootView = (RelativeLayout) MainController.inflateLayout(R.layout.filter_mono2stereo);
    // Makes the root fill its parent in both directions.
    this.rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

    this.haasCheckBox = (MyCheckBox) this.rootView.findViewById(R.id.filter_mono2stereo_cb_haas);
    this.lrCheckBox = (MyCheckBox) this.rootView.findViewById(R.id.filter_mono2stereo_cb_lr);

    this.delayValueText = (TextView) this.rootView.findViewById(R.id.filter_mono2stereo_tv_delayms);
    this.enhanceValueText = (TextView) this.rootView.findViewById(R.id.filter_mono2stereo_tv_enhanceeffect);

    this.delaySeekBar = (SeekBarHorizontal) this.rootView.findViewById(R.id.filter_mono2stereo_sb_delay);
    // The delay slider runs 0..30. The enhance slider below only has its maximum of 100 set here.
    this.delaySeekBar.setMaxValue(30);
    this.delaySeekBar.setMinValue(0);

    this.enhanceSeekBar = (SeekBarHorizontal) this.rootView.findViewById(R.id.filter_mono2stereo_sb_enhance);
    this.enhanceSeekBar.setMaxValue(100);

    // Each listener is given this filter and reaches its fields directly.
    this.haasCheckBox.setOnCheckListener(new DelayCheckListener(this));

    this.lrCheckBox.setOnCheckListener(new EnhanceCheckListener(this));

    this.delaySeekBar.setOnValueChangeListener(new DelaySeekListener(this));

    this.enhanceSeekBar.setOnValueChangeListener(new EnhanceSeekListener(this));

    // установка текста
    ((TextView) this.rootView.findViewById(R.id.filter_mono2stereo_tv_mode)).setText(this.resolver.getItem(this, this.modeLabelKey));
    ((TextView) this.rootView.findViewById(R.id.filter_mono2stereo_tv_delay)).setText(this.resolver.getItem(this, this.delayLabelKey));
    ((TextView) this.rootView.findViewById(R.id.filter_mono2stereo_tv_enhance)).setText(this.resolver.getItem(this, this.enhanceLabelKey));
    // The checkbox labels come from the description section and the three titles above from the
    // item section, both built in getTranslationMap.
    this.haasCheckBox.setLabel(this.resolver.getDescription(this, this.haasKey));
    this.lrCheckBox.setLabel(this.resolver.getDescription(this, this.lrKey));
  }

  /**
   * Runs on the thread started by ApplyClickListener. With the delay key present, the delay value
   * becomes a sample count, sampleRate/1000*delay, in integer arithmetic: 44100 Hz and a delay of
   * 30 give 44*30 = 1320. Without the key, the track is converted with toStereo.
   */
  public final void loadParams(final AudioSource track, final Map params)
  {
    this.track = track;
    this.savedParams = params;

    this.state = ProcessState.RUNNING;
    this.progress = 0;

    if (this.savedParams.containsKey(this.delayParamKey))
    {
      // The listeners only store Integer.toString output here, so parseInt gets a number from
      // them.
      final int delay = Integer.parseInt((String) this.savedParams
          .get(this.delayParamKey));
      final int bytes = this.track.getSampleRate() / 1000 * delay;
      this.track.toStereoWithDelay(bytes);
      // The state becomes FINISHED in either branch once the track call returns.
      this.progress = 100;
      this.state = ProcessState.FINISHED;
    }
    else
    {
      this.track.toStereo();
      this.progress = 100;
      this.state = ProcessState.FINISHED;
    }
  }

  @Override
  public final int getProgress()
  {
    // Progress is read from the track doing the conversion, not from the progress field, which
    // loadParams only sets to 0 and 100.
    return this.host.getToolbarController().getTrack()
        .getProgress();
  }

  @Override
  public final int getState()
  {
    return this.state;
  }

  @Override
  public final void stop()
  {
    // Changes only the reported state.
    this.state = ProcessState.CANCELLED;
  }

  @Override
  public final Exception getError()
  {
    // No error is ever recorded by this class.
    return null;
  }

  private static final String modeLabelKey = StringDecoder.ds(new byte[]{});
  private static final String delayLabelKey = StringDecoder.ds(new byte[]{});
  private static final String enhanceLabelKey = StringDecoder.ds(new byte[]{});
  static final String nameKey = StringDecoder.ds(new byte[]{});
  private static final String haasKey = StringDecoder.ds(new byte[]{});
  private static final String lrKey = StringDecoder.ds(new byte[]{});

  /**
   * Static, so the table is built once and shared by every instance.
   */
  private static Map presetParams;

  @Override
  public final Map getTranslationMap()
  {
    // Built on the first call; later calls return the same map.
    if (presetParams == null)
    {
      // These section keys match the resolver calls: getItem and getDescription in the
      // constructor, and getMessage with nameKey in ApplyClickListener.
      final Map item = new HashMap();
      item.put(Mono2StereoFilter.modeLabelKey,
          StringDecoder.ds(new byte[]{}));
      item.put(Mono2StereoFilter.delayLabelKey,
          StringDecoder.ds(new byte[]{}));
      item.put(Mono2StereoFilter.enhanceLabelKey,
          StringDecoder.ds(new byte[]{}));

      final Map text = new HashMap();
      text.put(Mono2StereoFilter.nameKey,
          StringDecoder.ds(new byte[]{}));

      final Map desc = new HashMap();
      desc.put(Mono2StereoFilter.haasKey,
          StringDecoder.ds(new byte[]{}));
      desc.put(Mono2StereoFilter.lrKey,
          StringDecoder.ds(new byte[]{}));

      Mono2StereoFilter.presetParams = new HashMap();
      Mono2StereoFilter.presetParams.put(LanguageManager.SECTION_ITEM, item);
      Mono2StereoFilter.presetParams.put(LanguageManager.SECTION_DESCRIPTION,
          desc);
      Mono2StereoFilter.presetParams.put(
          LanguageManager.SECTION_MESSAGE_TEXT, text);
    }

    return Mono2StereoFilter.presetParams;
  }

  @Override
  public final String getScreenTag()
  {
    return StringDecoder.ds(new byte[]{});
  }

  @Override
  public final ToolbarView getToolbar()
  {
    // Created on the first request and then reused, with an exit button, a spacer and an apply
    // button with an empty label.
    if (this.toolbar == null)
    {
      this.toolbar = new ToolbarView(this.host);
      this.toolbar.addIconButton(
          R.drawable.toolbar_icon_exit,
          new CloseClickListener(this));

      this.toolbar.addSpacer();

      this.toolbar.addPlainButton(
          R.drawable.toolbar_icon_apply,
          new ApplyClickListener(this), "");
    }
    return this.toolbar;
  }

  @Override
  public final View getContentView()
  {
    return this.rootView;
  }

  @Override
  public final View getFooterView()
  {
    // An empty LinearLayout, created once, so the screen has no footer content.
    if (this.placeholderView == null)
    {
      this.placeholderView = new LinearLayout(MainController.getContext());
    }
    return this.placeholderView;
  }
}
