/*
 * Binds AppDetailView's fields to views found in a given source. The constructor looks up each id,
 * checks its type and assigns the view straight into the target's field, and unbind sets them all
 * back to null. It works only because those fields are not private, and unbind may run just once
 * per binding.
 */
package com.milenor.market.Widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mmin18.widget.FlexLayout;
import com.milenor.market.R;

public class AppDetailView_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private AppDetailView target;

    /**
     * findRequiredViewAsType throws an exception naming the field when an id is missing or its
     * view has another type, so the layout must contain all fifteen ids.
     */
    public AppDetailView_ViewBinding(AppDetailView target, View source) {
        this.target = target;
        target.pagerName = Utils.findRequiredViewAsType(source, R.id.pager_name, "field 'pagerName'", TextView.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", FlexLayout.class);
        target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", FlexLayout.class);
        target.appIcon = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'appIcon'", ImageView.class);
        target.appName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'appName'", TextView.class);
        target.appSize = Utils.findRequiredViewAsType(source, R.id.app_size, "field 'appSize'", TextView.class);
        target.appDownloads = Utils.findRequiredViewAsType(source, R.id.app_downloads, "field 'appDownloads'", TextView.class);
        target.appVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'appVersion'", TextView.class);
        target.appPowered = Utils.findRequiredViewAsType(source, R.id.app_powered, "field 'appPowered'", TextView.class);
        target.appDate = Utils.findRequiredViewAsType(source, R.id.app_release_data, "field 'appDate'", TextView.class);
        target.appDescription = Utils.findRequiredViewAsType(source, R.id.app_description, "field 'appDescription'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.mem_progress, "field 'progressBar'", ProgressBar.class);
        target.memUse = Utils.findRequiredViewAsType(source, R.id.mem_data_use, "field 'memUse'", TextView.class);
        target.downloadButton = Utils.findRequiredViewAsType(source, R.id.download_app, "field 'downloadButton'", TextView.class);
        target.uninstallButton = Utils.findRequiredViewAsType(source, R.id.download_uninstall, "field 'uninstallButton'", TextView.class);
    }

    @Override
    public void unbind() {
        AppDetailView target = this.target;
        // A second unbind throws here rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that the check above catches any repeat call.
        this.target = null;

        // Releases the views so they can be collected; any later call to the target's methods that
        // touches these fields would then hit null.
        target.pagerName = null;
        target.titleLayout = null;
        target.searchLayout = null;
        target.appIcon = null;
        target.appName = null;
        target.appSize = null;
        target.appDownloads = null;
        target.appVersion = null;
        target.appPowered = null;
        target.appDate = null;
        target.appDescription = null;
        target.progressBar = null;
        target.memUse = null;
        target.downloadButton = null;
        target.uninstallButton = null;
    }
}
