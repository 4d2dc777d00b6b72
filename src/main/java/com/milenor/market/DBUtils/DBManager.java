/*
 * Keeps one shared greenDAO session over the local "apps.db" database and offers static queries on
 * the app table: by category, by name substring, and rows whose download flag is "1".
 * getDaoSession builds the DaoMaster through getDaoMaster on first use, opening the file with
 * DbOpenHelper and ContextHolder.context, and then creates one session that every other method
 * reuses. syncApps merges a server list into the table and carries the download flag over from
 * rows that already had it.
 */
package com.milenor.market.DBUtils;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import com.milenor.market.ContextHolder;

import org.greenrobot.greendao.database.Database;

import java.util.List;

public class DBManager {
    /**
     * Created once on first use by getDaoSession and shared by all the static methods; nothing
     * here resets it.
     */
    private static DaoSession daoSession;
    private static DaoMaster daoMaster;

    /**
     * Matches the category column exactly; an unknown type gives an empty list.
     */
    public static List<AppsEntity> getAppsByType(String type) {
        List<AppsEntity> entities = getDaoSession()
                .getAppsEntityDao()
                .queryBuilder()
                .where(AppsEntityDao.Properties.App_category.eq(type))
                .list();

        return entities;
    }

    public static DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            synchronized (DBManager.class) {
                if (daoMaster == null) {

                   // Opens or creates the file through DbOpenHelper, whose upgrade path drops and
                   // recreates the table when the schema version changes.
                   DaoMaster.OpenHelper helper = new DbOpenHelper(ContextHolder.context, "apps.db");
                    daoMaster = new DaoMaster(helper.getWritableDb());
                }
            }
        }
        return daoMaster;
    }

    public static DaoSession getDaoSession() {
        if (daoSession == null) {
            synchronized (DBManager.class) {
                if (daoSession == null) {
                    // getDaoMaster takes the same class lock again, which Java allows because the
                    // monitor is reentrant.
                    if (daoMaster == null) {
                        daoMaster = getDaoMaster();
                    }
                    daoSession = daoMaster.newSession();
                }
            }
        }
        return daoSession;
    }

    /**
     * Download state is stored as text, so only the exact string "1" matches.
     */
    public static List<AppsEntity> getDownTaskApps() {

        List<AppsEntity> entities = getDaoSession()
                .getAppsEntityDao()
                .queryBuilder()
                .where(AppsEntityDao.Properties.HasDownload.eq("1"))
                .list();

        return entities;
    }

    public static List<AppsEntity> searchApps(String key) {
        List<AppsEntity> entities = getDaoSession()
                .getAppsEntityDao()
                .queryBuilder()
                .where(AppsEntityDao.Properties.App_name.like("%"+key+"%"))
                .list();

        return entities;
    }

    public static void syncApps(NetDataEntity entity) {

        // Read before any write, so the earlier download flags are still known after the table
        // changes below.
        List<AppsEntity> downTaskApps = getDownTaskApps();
        // If flagged rows exist, the table is emptied; otherwise the whole list is written in one
        // transaction.
        if (downTaskApps != null && downTaskApps.size() > 0) {
            getDaoSession().getAppsEntityDao().deleteAll();
        } else {
            getDaoSession().getAppsEntityDao().insertOrReplaceInTx(entity.info);
        }
        // Each server entry is then written again one at a time, and getResutl rewrites it with
        // HasDownload "1" when the saved list flags the same app_id. For example, if app_id 42 was
        // flagged, its new row ends with "1" and the others keep the server value.
        Observable.fromIterable(entity.info).flatMap(new Function<AppsEntity, Observable<AppsEntity>>() {
            @Override
            public Observable<AppsEntity> apply(AppsEntity appsEntity) throws Exception {
                getDaoSession().getAppsEntityDao().insertOrReplace(appsEntity);
                return getResutl(appsEntity,downTaskApps);
            }
        }).subscribe(new Consumer<AppsEntity>() {
            @Override
            public void accept(AppsEntity appsEntity) throws Exception {

            }
        });

    }
    private static Observable<AppsEntity> getResutl(final AppsEntity appsEntity, List<AppsEntity> list){
        // test() writes appsEntity with HasDownload "1" when list holds the same app (app_id)
        // with "1". The emitted items are those entries of list.
        return Observable.fromIterable(list).filter(new Predicate<AppsEntity>() {
            @Override
            public boolean test(AppsEntity downTaskApp) throws Exception {
                String download = downTaskApp.getHasDownload();
                if(!TextUtils.isEmpty(download) && download.equals("1") && downTaskApp.getApp_id().equals(appsEntity.getApp_id())){
                    appsEntity.setHasDownload("1");
                    getDaoSession().getAppsEntityDao().insertOrReplace(appsEntity);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Relies on the entity's primary key to find its row, so the entity must already have one from
     * a load or an insert.
     */
    public static void updateAppsEntity(AppsEntity appsEntity) {
        getDaoSession().getAppsEntityDao().update(appsEntity);
    }

    /**
     * Uses the same drop-and-recreate upgrade as DevOpenHelper; its onUpgrade only delegates to
     * it.
     */
    public static class DbOpenHelper extends DaoMaster.DevOpenHelper {
        public DbOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {

            super.onUpgrade(db, oldVersion, newVersion);
        }
    }
}
