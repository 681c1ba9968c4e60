/*
 * Horizontally scrolling toolbar that lays out buttons, menus, spacers, labels and effect buttons
 * in one horizontal LinearLayout, painting a shared bitmap behind them. Added controls are also
 * recorded in items, which disableEnabled, restoreEnabled and updateEnabledState walk to switch
 * enabled state. Effect buttons get an EffectClickListener that reads the controller and the four
 * message keys from this view. As a Configurable, it supplies the texts for those keys and a
 * screen tag.
 */
package ru.syleno.audio.audioeditor.controls.toolbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.controls.actions.FooterPanel;
import ru.syleno.audio.audioeditor.controls.std.Button;
import ru.syleno.audio.audioeditor.controls.std.ButtonStyle;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.effects.Effect;
import ru.syleno.audio.audioeditor.util.StringDecoder;

public final class ToolbarView extends HorizontalScrollView implements Configurable {

    /**
     * Package-visible so ExitClickListener and EffectClickListener can reach the controller.
     */
    MainController controller;

    /**
     * Static, so the bitmap is decoded on the first construction and shared by every toolbar after
     * that.
     */
    private static Bitmap backgroundBitmap;

    private Context context;

    private float density;

    private LinearLayout container;

    /**
     * Controls in the order used by the enable and disable methods; the indices stored in
     * disabledIndices point into this list.
     */
    private List items;

    /**
     * Positions in items of the views that disableEnabled switched off, so restoreEnabled
     * re-enables only those.
     */
    private ArrayList disabledIndices;

    private Typeface typeface;

    private Map labelMap;

    private FooterPanel listener;

    /**
     * Message keys that EffectClickListener looks up through the controller's resource loader;
     * getTranslationMap gives each one its text.
     */
    final String keyOne = StringDecoder.ds(new byte[] {});

    final String keyTwo = StringDecoder.ds(new byte[] {});

    final String keyThree = StringDecoder.ds(new byte[] {});

    final String keyFour = StringDecoder.ds(new byte[] {});

    /**
     * MainController must already hold a context, since the view, the row and the resources all
     * come from MainController.getContext().
     */
    public ToolbarView(MainController controller)
    {
        super(MainController.getContext());
        this.controller = controller;
        this.context = MainController.getContext();
        disabledIndices = new ArrayList();
        items = new ArrayList();
        container = new LinearLayout(getContext());
        // The row wraps its content in width so it can grow past the screen and scroll, and fills
        // the height.
        addView(container, new FrameLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT));
        // 0 is LinearLayout's horizontal orientation.
        container.setOrientation(0);
        container.setGravity(Gravity.CENTER_VERTICAL);
        // A ViewGroup skips onDraw unless this is cleared, and the background would then never be
        // painted.
        setWillNotDraw(false);
        if(backgroundBitmap == null)
            backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_background);
        // Density turns the dp sizes below into pixels: at density 2.0, a 50 dp height becomes 100
        // px and a 5 dp margin becomes 10 px.
        density = context.getResources().getDisplayMetrics().density;
        try {
            regularTypeface = Typeface.createFromAsset(context.getAssets(), StringDecoder.ds(new byte[] {}));
        } catch (RuntimeException e) {
            // the font's asset name is a hidden string, so no asset can be found under it
            regularTypeface = Typeface.DEFAULT;
        }
        typeface = regularTypeface;
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
        // The bitmap is stretched to the full screen width, not the view width, and to the view's
        // current height.
        canvas.drawBitmap(backgroundBitmap, null, new Rect(0, 0, context.getResources().getDisplayMetrics().widthPixels, getHeight()), null);
    }

    public final ToolbarButton addExitButton(int drawableId, String label)
    {
        return createViewButton(R.drawable.toolbar_icon_exit, label, container.getChildCount(), null, new ExitClickListener(this), false);
    }

    /**
     * Only views that are enabled now are switched off and recorded, so restoreEnabled leaves
     * already disabled views alone. A second call before restoring records nothing new, since
     * those views are then disabled.
     */
    public final void disableEnabled()
    {
        for(int i = 0; i < items.size(); i++)
        {
            View view = (View)items.get(i);
            if(view.isEnabled())
            {
                disabledIndices.add(Integer.valueOf(i));
                view.setEnabled(false);
            }
        }

    }

    public final ToolbarButton addButton(int drawableId, View.OnClickListener onClickListener, String label, boolean disabled)
    {
        return createViewButton(drawableId, label, container.getChildCount(), null, onClickListener, disabled);
    }

    /**
     * Re-enables each recorded view, then clears the record; with nothing recorded it only clears.
     */
    public final void restoreEnabled()
    {
        ArrayList idx = disabledIndices;
        Iterator iirator = idx.iterator();
        do
        {
            if(!iirator.hasNext())
                break;
            Integer index = (Integer)iirator.next();
            ((View)items.get(index.intValue())).setEnabled(true);
        } while(true);
        disabledIndices.clear();
    }

    /**
     * True after a disableEnabled call that switched something off, until the next restoreEnabled.
     */
    public final boolean hasDisabledButtons() {
        return disabledIndices.size() > 0;
    }

    public final ToolbarButton addPlainButton(int drawableId, View.OnClickListener onClickListener, String label)
    {
        return addButton(drawableId, onClickListener, label, false);
    }

    public final void setListener(FooterPanel listener)
    {
        this.listener = listener;
    }

    /**
     * An unnamed menu: the title is null and the id 0.
     */
    public final ToolbarMenu addMenu(ToolbarMenuItem[] menuItems, ActionListener listener) {
        return addNamedMenu(null, 0, menuItems, listener);
    }

    /**
     * Items are added in array order. The menu gets the toolbar typeface, a 50 dp height and a 5
     * dp left margin, is appended to the row and to items, and selects its first entry when there
     * is one.
     */
    public final ToolbarMenu addNamedMenu(String menuName, int menuItemId, ToolbarMenuItem[] menuItems, ActionListener listener) {
        ToolbarMenu menu = new ToolbarMenu(getContext());
        menu.setTitle(menuName, menuItemId);
        ToolbarMenuItem[] aIcons = menuItems;
        int nCount = aIcons.length;
        for(int i = 0; i < nCount; i++)
        {
            ToolbarMenuItem icon = aIcons[i];
            menu.addItem(icon.title, icon.id);
        }

        menu.setListener(listener);
        menu.setFont(typeface);
        container.addView(menu, new android.widget.LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, Math.round((density * 50F))));
        ((android.view.ViewGroup.MarginLayoutParams)menu.getLayoutParams()).leftMargin = Math.round((density * 5F));
        items.add(menu);
        if(menuItems != null && menuItems.length > 0)
            menu.select(0);
        return menu;
    }

    /**
     * Shared builder for every button; isEffect picks EffectButton over ToolbarButton. The button
     * goes at the end of items but at position in the row, and -1, which addEffect uses, appends
     * it to the row. A null label gives an icon-only style, otherwise icon and text. Icons are 40
     * dp square, labels size 20, and the listener may be null.
     */
    private ToolbarButton createButton(int drawableId, String label, int position, View.OnClickListener onClickListener, boolean disabled, boolean isEffect) {
        ToolbarButton button = null;
        if(isEffect)
            button = new EffectButton(context);
        else
            button = new ToolbarButton(context);
        button.setIcon(drawableId);
        button.setFont(typeface);
        items.add(button);
        container.addView(button, position, new android.widget.LinearLayout.LayoutParams(android.view.WindowManager.LayoutParams.WRAP_CONTENT, Math.round((density * 50F))));
        ((android.view.ViewGroup.MarginLayoutParams)button.getLayoutParams()).leftMargin = Math.round((density * 5F));
        button.requestLayout();
        if(label == null)
            button.setStyle(ButtonStyle.ICON);
        else
        {
            button.setStyle(ButtonStyle.ICON_AND_TEXT);
            button.setLabel(label);
        }
        button.setIconSize(Math.round((density * 40F)), Math.round((density * 40F)));
        button.setEnabled(!disabled);
        button.setOnClickListener(onClickListener);
        button.setLabelSize(20F);
        return button;

    }

    public final ToolbarButton addViewButton(int drawableId, ToolbarView bar)
    {
        return addNamedViewButton(drawableId, bar, null);
    }

    private ToolbarButton createViewButton(int drawableId, String label, int position, ToolbarView bar, View.OnClickListener onClickListener, boolean disabled)
    {
        return createButton(drawableId, label, position, onClickListener, disabled, false);
    }

    /**
     * Tapping the button replaces this toolbar with bar in the parent view.
     */
    public final ToolbarButton addNamedViewButton(int drawableId, ToolbarView bar, String label)
    {
        return createViewButton(drawableId, label, container.getChildCount(), bar, new SwapViewListener(this, bar), false);
    }

    public final void addSpacer()
    {
        insertSpacer(container.getChildCount());
    }

    /**
     * position indexes both items and the row. The spacer is built with a 50 dp value and a 5 dp
     * left margin, then the view is redrawn.
     */
    public final void insertSpacer(int position)
    {
        ToolbarSpacer spacer = new ToolbarSpacer(context, Math.round((density * 50F)));
        items.add(position, spacer);
        container.addView(spacer, position);
        ((android.view.ViewGroup.MarginLayoutParams)spacer.getLayoutParams()).leftMargin = Math.round((density * 5F));
        spacer.requestLayout();
        invalidate();
    }

    /**
     * Each ToolbarButton is enabled from its own table by the track's channel count: a count n
     * from 1 to 8 reads states[n - 1], so a stereo track reads states[1]. Any other count disables
     * the button. Menus, spacers and labels are skipped. Each states array needs an entry for
     * every channel count in use.
     */
    public final void updateEnabledState() {
        for(Iterator iterator = items.iterator(); iterator.hasNext();) {
            Object item = iterator.next();
            if(item instanceof ToolbarButton) {
                ToolbarButton button = (ToolbarButton)item;
                boolean states[] = button.getEnabledStates();
                switch(controller.getToolbarController().getTrack().getChannels()) {
                    case 1:
                        button.setEnabled(states[0]);
                        break;

                    case 2:
                        button.setEnabled(states[1]);
                        break;

                    case 3:
                        button.setEnabled(states[2]);
                        break;

                    case 4:
                        button.setEnabled(states[3]);
                        break;

                    case 5:
                        button.setEnabled(states[4]);
                        break;

                    case 6:
                        button.setEnabled(states[5]);
                        break;

                    case 7:
                        button.setEnabled(states[6]);
                        break;

                    case 8:
                        button.setEnabled(states[7]);
                        break;

                    default:
                        button.setEnabled(false);
                        break;
                }
            }
        }

    }

    /**
     * The no-argument constructor builds an effect only to read its icon and attach it to the
     * button. Each tap then builds a new instance through EffectClickListener. If instantiation
     * fails, null is returned and no button is added.
     */
    public final ToolbarButton addEffect(MainController controller, Class effectClass, String label, Runnable filterCallback, Runnable applyCallback)
    {
        try {
            Effect effect = (Effect)effectClass.newInstance();
            ToolbarButton baseButton = createButton(effect.getIconId(), label, -1, null, false, true);
            // The cast holds because isEffect is true.
            EffectButton button = (EffectButton)baseButton;
            button.setEffect(effect);
            button.setOnClickListener(new EffectClickListener(this, effectClass, controller, applyCallback, filterCallback));
            invalidate();
            return baseButton;
        }
        catch(InstantiationException e) {
            e.printStackTrace();
            return null;
        }
        catch(IllegalAccessException e1) {
            e1.printStackTrace();
            return null;
        }
    }
    @Override
    public final Map getTranslationMap()
    {
        // Built once and cached: a single SECTION_MESSAGE_TEXT section maps each of the four
        // message keys to its text.
        if(labelMap == null)
        {
            labelMap = new HashMap();
            Map map = new HashMap();
            map.put(keyThree, StringDecoder.ds(new byte[] {}));
            map.put(keyOne, StringDecoder.ds(new byte[] {}));
            map.put(keyTwo, StringDecoder.ds(new byte[] {}));
            map.put(keyFour, StringDecoder.ds(new byte[] {}));
            labelMap.put(LanguageManager.SECTION_MESSAGE_TEXT, map);
        }
        return labelMap;
    }
    @Override
    public final String getScreenTag()
    {
        return StringDecoder.ds(new byte[] {});
    }
    /**
     * The text goes at index items.size() in both items and the row. It uses size 20, dark grey,
     * vertical centring, the full row height and the toolbar typeface; the 0.7 line-spacing
     * multiplier tightens wrapped lines.
     */
    public final void addLabel(String label) {
        int position = items.size();
        TextView text = new TextView(getContext());
        text.setText(label);
        text.setLineSpacing(1.0F, 0.7F);
        text.setTextSize(20F);
        text.setTextColor(Color.parseColor("#ff202020"));
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setTypeface(typeface);
        items.add(position, text);
        container.addView(text, position, new android.widget.LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT));
        ((android.view.ViewGroup.MarginLayoutParams)text.getLayoutParams()).leftMargin = Math.round((density * 5F));
        text.requestLayout();
    }

    /**
     * Holds the asset font, or Typeface.DEFAULT when loading throws; typeface takes this value for
     * every control.
     */
    private Typeface regularTypeface;
    /**
     * An icon-only, enabled button appended to the end of the row.
     */
    public final ToolbarButton addIconButton(int icon, View.OnClickListener listener)
    {
        return createViewButton(icon, null, container.getChildCount(), null, listener, false);
    }

    /**
     * An enabled button with icon and label, appended to the row and returned as the project's
     * Button type.
     */
    public final Button addTextButton(int icon, int flags, View.OnClickListener listener, String label)
    {
        return createViewButton(icon, label, container.getChildCount(), null, listener, false);
    }
}
