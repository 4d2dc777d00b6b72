/*
 * A plain record of fifteen String fields that describe one app. It travels between Android
 * components as a Parcelable and is stored as a row by AppsEntityDao. AppsEntityDao builds
 * instances through the fifteen-argument constructor or fills them through the setters, and reads
 * them back through the getters. Every value, including counts and sizes, is kept as text.
 */
package com.milenor.market.DBUtils;

import android.os.Parcel;
import android.os.Parcelable;

public class AppsEntity implements Parcelable {

    /**
     * All fields are Strings, so numbers such as version code, size and downloads get no type
     * checking. AppsEntityDao.Properties uses this declaration order for its ordinals 0 to 14.
     */
    public String app_id;
    public String app_name;
    public String app_version;
    public String app_version_code;
    public String app_size;
    public String author;
    public String app_profile;
    public String added_ts;
    public String description;
    public String app_category;
    public String app_icon;
    public String app_file;
    public String app_profile_img;
    public String downloads;
    public String hasDownload;

    /**
     * Leaves every field null until the setters fill it.
     */
    public AppsEntity() {
    }

    /**
     * The parameter order matches the column order that AppsEntityDao.readEntity passes in,
     * columns offset+0 to offset+14. Because every parameter is a String, reordering them compiles
     * fine but silently puts values into the wrong fields.
     */
    public AppsEntity(String app_id, String app_name, String app_version, String app_version_code, String app_size, String author, String app_profile, String added_ts, String description, String app_category, String app_icon, String app_file, String app_profile_img, String downloads, String hasDownload) {
        this.app_id = app_id;
        this.app_name = app_name;
        this.app_version = app_version;
        this.app_version_code = app_version_code;
        this.app_size = app_size;
        this.author = author;
        this.app_profile = app_profile;
        this.added_ts = added_ts;
        this.description = description;
        this.app_category = app_category;
        this.app_icon = app_icon;
        this.app_file = app_file;
        this.app_profile_img = app_profile_img;
        this.downloads = downloads;
        this.hasDownload = hasDownload;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel has no field
     * names, so a field added to one method must go at the same position in the other, or every
     * later field reads the wrong value.
     */
    protected AppsEntity(Parcel in) {
        app_id = in.readString();
        app_name = in.readString();
        app_version = in.readString();
        app_version_code = in.readString();
        app_size = in.readString();
        author = in.readString();
        app_profile = in.readString();
        added_ts = in.readString();
        description = in.readString();
        app_category = in.readString();
        app_icon = in.readString();
        app_file = in.readString();
        app_profile_img = in.readString();
        downloads = in.readString();
        hasDownload = in.readString();
    }

    /**
     * The getters and setters are what AppsEntityDao.bindValues and readEntity use to move values
     * between the entity and the database.
     */
    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getApp_version_code() {
        return app_version_code;
    }

    public void setApp_version_code(String app_version_code) {
        this.app_version_code = app_version_code;
    }

    public String getApp_size() {
        return app_size;
    }

    public void setApp_size(String app_size) {
        this.app_size = app_size;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getApp_profile() {
        return app_profile;
    }

    public void setApp_profile(String app_profile) {
        this.app_profile = app_profile;
    }

    public String getAdded_ts() {
        return added_ts;
    }

    public void setAdded_ts(String added_ts) {
        this.added_ts = added_ts;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getApp_category() {
        return app_category;
    }

    public void setApp_category(String app_category) {
        this.app_category = app_category;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }

    public String getApp_file() {
        return app_file;
    }

    public void setApp_file(String app_file) {
        this.app_file = app_file;
    }

    public String getApp_profile_img() {
        return app_profile_img;
    }

    public void setApp_profile_img(String app_profile_img) {
        this.app_profile_img = app_profile_img;
    }

    public String getDownloads() {
        return downloads;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    public String getHasDownload() {
        return hasDownload;
    }

    public void setHasDownload(String hasDownload) {
        this.hasDownload = hasDownload;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    /**
     * Android unmarshals Parcelables through a public static field named CREATOR. createFromParcel
     * hands off to the protected Parcel constructor, and newArray makes typed arrays of the
     * requested size.
     */
    public static final Creator<AppsEntity> CREATOR = new Creator<AppsEntity>() {
        @Override
        public AppsEntity createFromParcel(Parcel in) {
            return new AppsEntity(in);
        }

        @Override
        public AppsEntity[] newArray(int size) {
            return new AppsEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(app_id);
        dest.writeString(app_name);
        dest.writeString(app_version);
        dest.writeString(app_version_code);
        dest.writeString(app_size);
        dest.writeString(author);
        dest.writeString(app_profile);
        dest.writeString(added_ts);
        dest.writeString(description);
        dest.writeString(app_category);
        dest.writeString(app_icon);
        dest.writeString(app_file);
        dest.writeString(app_profile_img);
        dest.writeString(downloads);
        dest.writeString(hasDownload);
    }
}
