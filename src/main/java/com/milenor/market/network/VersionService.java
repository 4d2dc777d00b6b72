/*
 * Declares a single GET for a JSON file, relative to the version base URL, which Gson parses into
 * VersionUpdateInfo.
 */
package com.milenor.market.network;

import io.reactivex.Observable;

import com.milenor.market.DBUtils.VersionUpdateInfo;

import retrofit2.http.GET;

public interface VersionService {
    @GET("examplevendor2018/examplevendor_launcher_market.json")
    public Observable<VersionUpdateInfo> getVersionInfo();

}
