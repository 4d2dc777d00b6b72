/*
 * Carries the release fields for an update plus a parallel test set: option, URL, release note,
 * version code and version name.
 */
package com.milenor.market.DBUtils;

public class VersionUpdateInfo {
    public int option;
    public String url;
    public String releaseNote;
    public int versionCode;
    public String versionName;
    public String testUrl;
    public int testVersionCode;
    public String testVersionName;
    public String testReleaseNote;
}
