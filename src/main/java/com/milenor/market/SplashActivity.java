/*
 * Launch screen that waits for AppApi.fetchAllApps and then opens MainActivity and finishes
 * itself. A failed fetch is logged and also opens MainActivity, so the user moves on whenever the
 * request ends either way.
 */
package com.milenor.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.milenor.market.DBUtils.NetDataEntity;
import com.milenor.market.network.AppApi;
import com.milenor.market.util.Logger;
import com.milenor.market.util.MainThreadHandler;

public class SplashActivity extends AppCompatActivity {

    private long startTime;
    private Disposable disposable;

    MainThreadHandler mainThreadHandler = new MainThreadHandler();

    private Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            Logger.logThrowable(throwable, "");
            openMain();
        }
    };

    /**
     * Runs the task synchronously, so openMain starts MainActivity on whichever thread delivers
     * the fetch result.
     */
    private void runTask(Runnable task) {
        task.run();
    }

    public void openMain() {
        runTask(new Runnable() {
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                SplashActivity.this.startActivity(intent);
                SplashActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        startTime = System.currentTimeMillis();
        disposable = AppApi.fetchAllApps()
                .subscribe(new Consumer<NetDataEntity>() {
                    @Override
                    public void accept(NetDataEntity netDataEntity) throws Exception {
                        Logger.info("get apps over");
                        openMain();
                    }
                }, errorConsumer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing drops a pending fetch, so leaving the splash early does not open MainActivity
        // afterwards.
        if(disposable != null) {
            disposable.dispose();
        }

    }
}
