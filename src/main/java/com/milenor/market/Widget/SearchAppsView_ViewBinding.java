/*
 * Links a SearchAppsView to the three views it uses from the search layout: the text box, the
 * results list and the box's frame. The links are set by resource id in the constructor and set
 * back to null by unbind.
 */
package com.milenor.market.Widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mmin18.widget.FlexLayout;
import com.milenor.market.R;

public class SearchAppsView_ViewBinding implements Unbinder {
  private SearchAppsView target;

  public SearchAppsView_ViewBinding(SearchAppsView target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent from the source or the
    // view is of another class.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'etSearch'", EditText.class);
    target.searchResult = Utils.findRequiredViewAsType(source, R.id.search_result, "field 'searchResult'", ListView.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_item, "field 'searchLayout'", FlexLayout.class);
  }

  @Override
  public void unbind() {
    SearchAppsView target = this.target;
    // Unbinding twice throws, because the target reference has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.searchResult = null;
    target.searchLayout = null;
  }
}
