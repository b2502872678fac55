/*
 * Builds a row of square colour-swatch buttons from a name-to-colour map and acts as their click
 * listener. The constructor picks a highlight stroke width from the ColorActivity screen-size
 * flags. setButtonSize must run before buildButtons, which creates and styles one button per key,
 * and addButtonsTo then adds them to a layout in sorted key order. Clicking a swatch sets the
 * colour view's paint and fill colour and moves the highlight. The highlight is tracked through
 * the static selectedTag, which every palette shares, so only one swatch across all palettes stays
 * highlighted.
 */
package com.talmetec.gambaruntukanak.mobilbalap;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.HashMap;

public class ColorPalette implements View.OnClickListener {

    /**
     * Maps each swatch name to its ARGB colour; its keys are also the keys of buttons and the tags
     * of the swatch views.
     */
    private HashMap<String, Integer> colors;
    private HashMap<String, ImageButton> buttons;
    public float buttonSize;
    private int selectedColor;
    private int strokeWidth;
    private Context context;

    /**
     * Static, so all palettes share one selection; it stays empty until a swatch matching
     * selectedColor is built or a swatch is clicked.
     */
    public static String selectedTag = "";

    /**
     * Starts with black selected. On a tablet whose size flags are all false, strokeWidth keeps
     * its default of 0.
     */
    ColorPalette(Context cxt, HashMap<String, Integer> cs) {
        buttons = new HashMap<>();
        buttonSize = 0f;
        context = cxt;
        colors = cs;
        selectedColor = Color.BLACK;
        if (ColorActivity.isTablet) {
            if (ColorActivity.isSmall) {
                strokeWidth = 8;
            } else if (ColorActivity.isNormal) {
                strokeWidth = 10;
            } else if (ColorActivity.isLarge) {
                strokeWidth = 12;
            } else if (ColorActivity.isExtraLarge) {
                strokeWidth = 14;
            }
        } else {
            strokeWidth = 5;
        }
    }

    /**
     * When sel is false, selectedColor stays 0, so only a swatch whose colour is exactly 0 starts
     * highlighted.
     */
    ColorPalette(Context cxt, HashMap<String, Integer> cs, boolean sel, int selCol) {
        buttons = new HashMap<>();
        buttonSize = 0f;
        context = cxt;
        colors = cs;
        if (sel) {
            selectedColor = selCol;
        }
        if (ColorActivity.isTablet) {
            if (ColorActivity.isSmall) {
                strokeWidth = 8;
            } else if (ColorActivity.isNormal) {
                strokeWidth = 10;
            } else if (ColorActivity.isLarge) {
                strokeWidth = 12;
            } else if (ColorActivity.isExtraLarge) {
                strokeWidth = 14;
            }
        } else {
            strokeWidth = 5;
        }
    }

    public void buildButtons() {
        for (String key: colors.keySet()) {
            ImageButton button = new ImageButton(context);
            button.setBackgroundResource(R.drawable.color_button_x);
            // Sizes are floored, so a buttonSize of 48.7 gives 48 by 48 pixel buttons; with the
            // default 0 the buttons get no size.
            button.setLayoutParams(new LinearLayout.LayoutParams((int)Math.floor(buttonSize), (int)Math.floor(buttonSize)));
            button.setTag(key);
            // color_button_x must inflate to a GradientDrawable, or the cast below throws
            // ClassCastException.
            GradientDrawable background = (GradientDrawable) button.getBackground();
            background.setShape(GradientDrawable.RECTANGLE);
            background.setColor(colors.get(key));
            // This is an unboxed int comparison. If several keys share the selected colour, each
            // of them gets the bright stroke, but selectedTag ends as the last one in map
            // iteration order.
            if (colors.get(key) == selectedColor) {
                background.setStroke(strokeWidth, 0xBBFFFFFF);
                selectedTag = key;
            } else {
                background.setStroke(strokeWidth, 0x44FFFFFF);
            }
            background.setBounds(0, 0, (int)Math.floor(buttonSize), (int)Math.floor(buttonSize));
            button.setOnClickListener(this);
            buttons.put(key, button);
        }
    }

    public void setButtonSize(float size) {
        buttonSize = size;
        Log.e("Button Size", Float.toString(buttonSize));
    }

    /**
     * Keys are sorted as strings, so the layout order is alphabetical rather than the map's order;
     * buildButtons must have filled buttons first.
     */
    public void addButtonsTo(LinearLayout layout) {
        Object[] keys = colors.keySet().toArray();
        Arrays.sort(keys);

        for (Object key: keys) {
            layout.addView(buttons.get(key.toString()));
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the colour key set in buildButtons, so the lookup finds this swatch's colour;
        // context must be the ColorActivity.
        String tag = (String) v.getTag();
        Integer col = colors.get(tag);
        ColorActivity activity = (ColorActivity)context;
        activity.colorView.drawPaint.setColor(col);
        activity.colorView.fillColor = col;
        // Clear the highlight of the previously selected button in whichever palette holds it
        if (selectedTag != "") {
            for (String key: activity.palettes.keySet()) {
                if (activity.palettes.get(key).buttons.containsKey(selectedTag)) {
                    ((GradientDrawable)activity.palettes.get(key).buttons.get(selectedTag).getBackground()).setStroke(strokeWidth, 0x44FFFFFF);
                    activity.palettes.get(key).buttons.get(selectedTag).invalidate();
                    break;
                }
            }
        }
        ((GradientDrawable)v.getBackground()).setStroke(strokeWidth, 0xBBFFFFFF);
        selectedTag = tag;
        v.invalidate();
    }
}
