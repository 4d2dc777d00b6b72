/*
 * Assigns MainActivity's three bound view fields by id when ButterKnife.bind runs, and binding
 * fails if a required view is missing or has the wrong type; unbind sets those fields back to
 * null.
 */
package com.milenor.market;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mmin18.widget.FlexLayout;
import com.milenor.market.Widget.ToobarView;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.toobarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toobarView'", ToobarView.class);
        target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", FrameLayout.class);
        target.acitvityView = Utils.findRequiredViewAsType(source, R.id.activity_view, "field 'acitvityView'", FlexLayout.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) {
            return;
        }
        // Clearing target first makes any later unbind return early.
        this.target = null;

        target.toobarView = null;
        target.mainView = null;
        target.acitvityView = null;
    }
}
