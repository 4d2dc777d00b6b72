/*
 * Binds AppDetailActivity's view fields. The constructor finds the required app_detail_view in
 * source and assigns it to adv. unbind clears both the field and the stored target, so a second
 * call returns early.
 */
package com.milenor.market;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milenor.market.Widget.AppDetailView;

public class AppDetailActivity_ViewBinding implements Unbinder {
    private AppDetailActivity target;

    public AppDetailActivity_ViewBinding(AppDetailActivity target, View source) {
        this.target = target;

        target.adv = Utils.findRequiredViewAsType(source, R.id.app_detail_view, "field 'adv'", AppDetailView.class);
    }

    @Override
    public void unbind() {
        AppDetailActivity target = this.target;
        if (target == null) {
            return;
        }
        // The target is cleared first, which makes a repeated unbind a no-op.
        this.target = null;

        target.adv = null;
    }
}
