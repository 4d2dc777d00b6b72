/*
 * Pairs a result flag with the app list that DBManager.syncApps writes to the database.
 */
package com.milenor.market.DBUtils;

import java.util.List;

public class NetDataEntity {
    public Boolean result;
    public List<AppsEntity> info;

    public NetDataEntity(boolean result, List<AppsEntity> info) {
        this.result = result;
        this.info = info;
    }
}
