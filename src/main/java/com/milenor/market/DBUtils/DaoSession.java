/*
 * Holds the AppsEntityDao for one session, built from a per-session copy of the master's config
 * with its own identity scope; clear empties that scope.
 */
package com.milenor.market.DBUtils;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig appsEntityDaoConfig;

    private final AppsEntityDao appsEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloned so that this session's identity scope stays separate from other sessions built
        // from the same map.
        appsEntityDaoConfig = daoConfigMap.get(AppsEntityDao.class).clone();
        appsEntityDaoConfig.initIdentityScope(type);

        appsEntityDao = new AppsEntityDao(appsEntityDaoConfig, this);

        registerDao(AppsEntity.class, appsEntityDao);
    }
    
    /**
     * Drops cached entities so that later loads read fresh rows from the database.
     */
    public void clear() {
        appsEntityDaoConfig.clearIdentityScope();
    }

    public AppsEntityDao getAppsEntityDao() {
        return appsEntityDao;
    }

}
