/*
 * A RadioGroup that restyles its radio buttons as joined segments. Styling runs once after XML
 * inflation and again whenever the tint changes. Each run builds a white group background with a
 * tint frame and, for every RadioButton child, a checked/unchecked background and text colour, and
 * it hides the radio circle.
 */
package com.callaza.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A RadioGroup drawn as segmented tabs: the checked button is filled with the tint colour and
 * shows white text; the others are white with tint-coloured text, inside a tint-coloured frame.
 */
public class SegmentedGroup extends RadioGroup {

    private int tintColor = Color.parseColor("#9A003F");

    public SegmentedGroup(Context context) {
        super(context);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs here because children from XML exist only once inflation finishes; buttons added
        // later keep their old look until setTintColor runs again.
        updateBackground();
    }

    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
        updateBackground();
    }

    private void updateBackground() {
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.WHITE);
        // Draws a 2-pixel border in the tint around the whole group.
        frame.setStroke(2, tintColor);
        setBackground(frame);
        // The checked set comes first and the empty set last, because state lists take the first
        // match and the empty set matches every state; put first, it would make each button look
        // unchecked.
        int[][] states = { { android.R.attr.state_checked }, {} };
        ColorStateList text = new ColorStateList(states, new int[] { Color.WHITE, tintColor });
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton rb = (RadioButton) child;
                StateListDrawable bg = new StateListDrawable();
                bg.addState(states[0], new ColorDrawable(tintColor));
                bg.addState(states[1], new ColorDrawable(Color.TRANSPARENT));
                rb.setBackground(bg);
                rb.setTextColor(text);
                // Null removes the radio circle, leaving only the text on the segment background.
                rb.setButtonDrawable(null);
            }
        }
    }
}
