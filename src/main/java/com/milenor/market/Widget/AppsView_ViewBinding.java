/*
 * Finds by id, in the given root view, the four views that AppsView marks with BindView and
 * assigns them to its fields; each lookup is required and type-checked.
 */
package com.milenor.market.Widget;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mmin18.widget.FlexLayout;
import com.milenor.market.R;

public class AppsView_ViewBinding implements Unbinder {
  private AppsView target;

  public AppsView_ViewBinding(AppsView target, View view) {
    this.target = target;

    target.pagerName = Utils.findRequiredViewAsType(view, R.id.pager_name, "field 'pagerName'", TextView.class);
    target.typeApps = Utils.findRequiredViewAsType(view, R.id.apps_grid, "field 'typeApps'", GridView.class);
    target.titleLayout = Utils.findRequiredViewAsType(view, R.id.title_layout, "field 'titleLayout'", FlexLayout.class);
    target.searchLayout = Utils.findRequiredViewAsType(view, R.id.search_layout, "field 'searchLayout'", FlexLayout.class);
  }

  @Override
  public void unbind() {
    AppsView target = this.target;
    // The target reference is cleared before the fields, so a second unbind call returns early
    // here and does nothing.
    if (target == null) {
      return;
    }
    this.target = null;

    target.pagerName = null;
    target.typeApps = null;
    target.titleLayout = null;
    target.searchLayout = null;
  }
}
