/*
 * Assigns the four toolbar views into ToobarView's fields by looking each one up by id in the
 * source view. findRequiredViewAsType fails if a view is missing or has the wrong type. unbind
 * sets those fields back to null and drops the target, so a second unbind throws.
 */
package com.milenor.market.Widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mmin18.widget.FlexLayout;
import com.milenor.market.R;

public class ToobarView_ViewBinding implements Unbinder {

    private ToobarView target;

    public ToobarView_ViewBinding(ToobarView target, View source) {
        this.target = target;

        target.home = Utils.findRequiredViewAsType(source, R.id.home, "field 'home'", StrokeTextView.class);
        target.downloadTask = Utils.findRequiredViewAsType(source, R.id.download_task, "field 'downloadTask'", StrokeTextView.class);
        target.myApp = Utils.findRequiredViewAsType(source, R.id.my_app, "field 'myApp'", StrokeTextView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_item, "field 'searchView'", FlexLayout.class);
    }

    @Override
    public void unbind() {
        ToobarView target = this.target;
        // The target reference is the guard against a second unbind: once it is cleared, another
        // call ends here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.home = null;
        target.downloadTask = null;
        target.myApp = null;
        target.searchView = null;
    }
}
