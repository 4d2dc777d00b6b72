package com.milenor.market.network;

import b.a.e_2;

import com.milenor.market.DBUtils.NetDataEntity;

import e.c.f;
import e.c.t;

public interface AppStoreService {
    @f(a = "getApps")
    public e_2<NetDataEntity> getApps();

    @f(a = "getApps")
    public e_2<NetDataEntity> getAppsByCategory(@t(a = "category_id") String categoryId);

    @f(a = "getHotApp")
    public e_2<NetDataEntity> getHotApps(@t(a = "downloads") String downloads);
}
