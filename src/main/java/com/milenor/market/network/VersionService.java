package com.milenor.market.network;

import b.a.e_2;

import com.milenor.market.DBUtils.VersionUpdateInfo;

import e.c.f;

public interface VersionService {
    @f(a = "examplevendor2018/examplevendor_launcher_market.json")
    public e_2<VersionUpdateInfo> getVersionInfo();

}
