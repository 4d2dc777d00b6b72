/*
 * Searches the local app catalog: each text change queries DBManager and shows the matches.
 * Picking a match opens AppDetailActivity with that entity under the "app_detail_data" extra. The
 * listener keeps the latest results so that click positions map back to entities.
 */
package com.milenor.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milenor.market.DBUtils.AppsEntity;
import com.milenor.market.DBUtils.DBManager;
import com.milenor.market.Widget.SearchAppsView;
import com.milenor.market.util.Logger;

import java.util.List;

public class SearchActivity extends AppCompatActivity {
    @BindView(R.id.search_view) SearchAppsView searchView;

    private void setupSearch(){
        searchView.setSearchAppsListener(new SearchAppsView.OnSearchAppsListener() {
            // Null until the first query, so a click before any search does nothing.
            List<AppsEntity> results;
            @Override
            public void onSearchTextChanged(String query) {
                results = DBManager.searchApps(query);
                searchView.setData(results);
            }

            @Override
            public void onResultClick(int position) {
                Logger.info("search item click :" + position);
                if(results != null) {
                    // Positions past the end of the current results are ignored.
                    if (results.size() > position) {
                        AppsEntity detailApp = results.get(position);
                        Intent intent = new Intent();
                        intent.setClass(SearchActivity.this, AppDetailActivity.class);
                        intent.putExtra("app_detail_data", detailApp);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        setupSearch();

    }
}
