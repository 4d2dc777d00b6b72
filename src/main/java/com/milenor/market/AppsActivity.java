/*
 * Lists the apps of the category named by the "type" intent extra. "TOP" always fetches ten hot
 * apps from the network. Other types read the local database first and fall back to a network
 * fetch by category id. The loaded list is kept in netData so that an item click can map a
 * position to an app and open AppDetailActivity with it. A network subscription, if one is made,
 * is disposed in onDestroy.
 */
package com.milenor.market;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milenor.market.DBUtils.AppsEntity;
import com.milenor.market.DBUtils.DBManager;
import com.milenor.market.DBUtils.NetDataEntity;
import com.milenor.market.Widget.AppsView;
import com.milenor.market.network.AppApi;
import com.milenor.market.util.Logger;

import java.util.List;

public class AppsActivity extends AppCompatActivity {

    @BindView(R.id.apps_view)
    AppsView appsView;

    private NetDataEntity netData;
    private Disposable disposable;

    private void loadApps() {
        // The "type" extra is required, because type.equals below would throw on null.
        String type = getIntent().getStringExtra("type");
        appsView.setTitle(type);

        // Starts at "4", so VIDEO and any unrecognised type request category 4, while MUSIC
        // requests 5 and GAME requests 6.
        String category_id = "4";
        if (type.equals("TOP")) {
            String num = "10";
            disposable = AppApi.fetchHotApps(num).subscribe(new Consumer<NetDataEntity>() {
                @Override
                public void accept(NetDataEntity netDataEntity) throws Exception {
                    Logger.info("get type apps over");

                    // For TOP, a response is shown only when its result flag is true. The category
                    // fetch below shows the response unconditionally.
                    if (netDataEntity.result) {
                        netData = netDataEntity;
                        appsView.setData(netDataEntity);
                    }
                }
            }, errorConsumer);
        } else {
            List<AppsEntity> dbResult = DBManager.getAppsByType(type);
            if (dbResult != null && dbResult.size() > 0) {
                Logger.info("get db type apps over");

                // Wraps the database rows in the same NetDataEntity shape as network data, so the
                // view and click handler treat both alike.
                netData = new NetDataEntity(true, dbResult);
                appsView.setData(netData);
            } else {
                if (type.equals("VIDEO")) {
                    category_id = "4";
                }
                if (type.equals("MUSIC")) {
                    category_id = "5";
                }
                if (type.equals("GAME")) {
                    category_id = "6";
                }

                disposable = AppApi.fetchAppsByCategory(category_id).subscribe(new Consumer<NetDataEntity>() {
                    @Override
                    public void accept(NetDataEntity netDataEntity) throws Exception {
                        Logger.info("get type apps over");

                        netData = netDataEntity;
                        appsView.setData(netDataEntity);
                    }
                }, errorConsumer);
            }
        }

        appsView.setContentClickListener(new AppsView.ContentClickListener() {
            @Override
            public void onItemClick(int postion) {
                // Clicks before data arrives, or with a position past the end, are ignored. For
                // example, with 10 items, position 10 does nothing.
                if (netData != null && netData.info.size() > 0 && netData.info.size() > postion) {
                    AppsEntity appEntity = netData.info.get(postion);

                    Intent intent = new Intent();
                    intent.setClass(AppsActivity.this, AppDetailActivity.class);
                    // Uses the same extra key that AppDetailActivity reads in onCreate.
                    intent.putExtra("app_detail_data", appEntity);
                    AppsActivity.this.startActivity(intent);
                }
            }

            @Override
            public void onSearchClick() {
                Intent intent = new Intent(AppsActivity.this, SearchActivity.class);
                ActivityOptions options = ActivityOptions
                        .makeSceneTransitionAnimation(AppsActivity.this, appsView.getSearchView(), "sharedView");
                startActivity(intent, options.toBundle());
            }

            @Override
            public void onTitleClick() {
                AppsActivity.this.finish();
            }
        });
    }

    /**
     * Load failures are only logged, so the view keeps whatever it showed before.
     */
    private Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            Logger.logThrowable(throwable, "data no exist");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);
        ButterKnife.bind(this);

        loadApps();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the list came from the database and no network request was made.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only logs the key press; handling is left to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Logger.info("AppsActivity onKeyDown");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate.
        appsView.refreshList();
    }
}
