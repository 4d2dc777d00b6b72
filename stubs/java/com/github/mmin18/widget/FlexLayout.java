// Stand-in for the FlexLayout library (com.github.mmin18:flexlayout), which no registry serves:
// a plain LinearLayout under the library's class name, with the constructors that layouts need.
package com.github.mmin18.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FlexLayout extends LinearLayout {

    public FlexLayout(Context context) {
        super(context);
    }

    public FlexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
