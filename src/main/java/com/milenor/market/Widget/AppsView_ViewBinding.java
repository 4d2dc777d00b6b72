package com.milenor.market.Widget;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;

import com.github.mmin18.widget.FlexLayout;
import com.milenor.market.R;

/**
 * Assigns AppsView's four bound views from the given root; unbind releases them.
 */
public class AppsView_ViewBinding implements Unbinder {
  private AppsView target;

  public AppsView_ViewBinding(AppsView target, View view) {
    this.target = target;

    target.pagerName = a_2.a(view, R.id.pager_name, "field 'pagerName'", TextView.class);
    target.typeApps = a_2.a(view, R.id.apps_grid, "field 'typeApps'", GridView.class);
    target.titleLayout = a_2.a(view, R.id.title_layout, "field 'titleLayout'", FlexLayout.class);
    target.searchLayout = a_2.a(view, R.id.search_layout, "field 'searchLayout'", FlexLayout.class);
  }

  @Override
  public void unbind() {
    AppsView target = this.target;
    if (target == null) {
      return;
    }
    // The target is cleared first, so a second unbind call returns early.
    this.target = null;

    target.pagerName = null;
    target.typeApps = null;
    target.titleLayout = null;
    target.searchLayout = null;
  }
}
