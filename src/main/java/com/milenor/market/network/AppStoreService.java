/*
 * Declares the store's Retrofit endpoints. Both app lists use the same path, and the category
 * variant adds a category_id query. Retrofit leaves out null query values.
 */
package com.milenor.market.network;

import io.reactivex.Observable;

import com.milenor.market.DBUtils.NetDataEntity;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AppStoreService {
    @GET("getApps")
    public Observable<NetDataEntity> getApps();

    @GET("getApps")
    public Observable<NetDataEntity> getAppsByCategory(@Query("category_id") String categoryId);

    @GET("getHotApp")
    public Observable<NetDataEntity> getHotApps(@Query("downloads") String downloads);
}
