/*
 * Binds AppsActivity's view fields. The constructor finds the required apps_view in source and
 * assigns it to appsView. unbind clears the field and the stored target, so later calls do
 * nothing.
 */
package com.milenor.market;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milenor.market.Widget.AppsView;

public class AppsActivity_ViewBinding implements Unbinder {
    private AppsActivity target;

    public AppsActivity_ViewBinding(AppsActivity target, View source) {
        this.target = target;

        target.appsView = Utils.findRequiredViewAsType(source, R.id.apps_view, "field 'appsView'", AppsView.class);
    }

    @Override
    public void unbind() {
        AppsActivity target = this.target;
        if (target == null) {
            return;
        }
        // Clearing the target first makes a repeated unbind return early.
        this.target = null;

        target.appsView = null;
    }
}
