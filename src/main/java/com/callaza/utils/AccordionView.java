package com.callaza.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A vertical list of sections, one per direct child. When a section is a ViewGroup with more
 * than one child, its first child is the header: tapping it folds or unfolds the rest.
 * setAccordianVisibility(i) hides section i entirely (header and content).
 */
public class AccordionView extends LinearLayout {

    public AccordionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public AccordionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View section = getChildAt(i);
            if (section instanceof ViewGroup && ((ViewGroup) section).getChildCount() > 1) {
                final ViewGroup group = (ViewGroup) section;
                group.getChildAt(0).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean open = group.getChildAt(1).getVisibility() == VISIBLE;
                        for (int j = 1; j < group.getChildCount(); j++) {
                            group.getChildAt(j).setVisibility(open ? GONE : VISIBLE);
                        }
                    }
                });
            }
        }
    }

    public void setAccordianVisibility(int index) {
        if (index >= 0 && index < getChildCount()) {
            getChildAt(index).setVisibility(GONE);
        }
    }
}
