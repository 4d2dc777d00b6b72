/*
 * Assigns TextActivity's three view fields from the layout by id, failing if a view is missing or
 * has another type, and clears them on unbind.
 */
package com.milenor.market;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TextActivity_ViewBinding implements Unbinder {
    private TextActivity activity;

    public TextActivity_ViewBinding(TextActivity activity, View source) {
        this.activity = activity;
        activity.download_apk = Utils.findRequiredViewAsType(source, R.id.download_apk, "field 'download_apk'", Button.class);
        activity.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ContentLoadingProgressBar.class);
        activity.speed = Utils.findRequiredViewAsType(source, R.id.download_speed, "field 'speed'", TextView.class);
    }

    @Override
    public void unbind() {
        TextActivity target = this.activity;
        // A second unbind returns here, because the first one set activity to null.
        if (target == null) {
            return;
        }
        this.activity = null;

        target.download_apk = null;
        target.progressBar = null;
        target.speed = null;
    }
}
