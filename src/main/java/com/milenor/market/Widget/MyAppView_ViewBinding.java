/*
 * Fills the two bound view fields of a MyAppView from a source view by resource id and clears them
 * again when unbinding.
 */
package com.milenor.market.Widget;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milenor.market.R;

public class MyAppView_ViewBinding implements Unbinder {
  private MyAppView target;

  public MyAppView_ViewBinding(MyAppView target, View source) {
    this.target = target;

    // The lookup fails if the id is missing or the view is not of the given class. The quoted
    // field name appears in that error.
    target.myAppList = Utils.findRequiredViewAsType(source, R.id.apps_list, "field 'myAppList'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_show, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MyAppView target = this.target;
    // A second unbind throws, because the first one has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myAppList = null;
    target.progressBar = null;
  }
}
