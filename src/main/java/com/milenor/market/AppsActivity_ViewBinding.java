package com.milenor.market;

import android.view.View;

import butterknife.Unbinder;

import com.milenor.market.Widget.AppsView;

public class AppsActivity_ViewBinding implements Unbinder {
    private AppsActivity target;

    public AppsActivity_ViewBinding(AppsActivity target, View source) {
        this.target = target;

        target.appsView = butterknife.a.a_2.a(source, R.id.apps_view, "field 'appsView'", AppsView.class);
    }


}
