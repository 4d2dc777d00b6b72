/*
 * Assigns SearchActivity's search view by id when ButterKnife.bind runs, and binding fails if that
 * view is missing or has the wrong type; unbind nulls the field and makes later calls return
 * early.
 */
package com.milenor.market;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milenor.market.Widget.SearchAppsView;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.target = target;

        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchAppsView.class);
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        target.searchView = null;
    }
}
