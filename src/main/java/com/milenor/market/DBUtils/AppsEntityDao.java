/*
 * Maps AppsEntity to the SQLite table APPS_ENTITY through greenDAO, with app_id as a
 * caller-supplied String primary key. createTable and dropTable manage the schema. bindValues
 * copies the entity into statement parameters 1 to 15, and readEntity copies cursor columns offset
 * to offset+14 back out. The column order must match in five places: the CREATE statement, both
 * bindValues overloads, both readEntity methods and the Properties ordinals. A mismatch in any of
 * them swaps values between fields without an error, since every column is TEXT.
 */
package com.milenor.market.DBUtils;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The String key type matches app_id, the only key column.
 */
public class AppsEntityDao extends AbstractDao<AppsEntity, String> {

    /**
     * createTable and dropTable write this name directly into their SQL rather than using the
     * constant, so a rename has to change all three.
     */
    public static final String TABLENAME = "APPS_ENTITY";

    public AppsEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also passes the DaoSession up to AbstractDao.
     */
    public AppsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, running against an existing table does nothing. When false,
        // SQLite reports an error if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column is TEXT. Only APP_ID is NOT NULL, because it is the primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"APPS_ENTITY\" (" +
                "\"APP_ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"APP_NAME\" TEXT," +
                "\"APP_VERSION\" TEXT," +
                "\"APP_VERSION_CODE\" TEXT," +
                "\"APP_SIZE\" TEXT," +
                "\"AUTHOR\" TEXT," +
                "\"APP_PROFILE\" TEXT," +
                "\"ADDED_TS\" TEXT," +
                "\"DESCRIPTION\" TEXT," +
                "\"APP_CATEGORY\" TEXT," +
                "\"APP_ICON\" TEXT," +
                "\"APP_FILE\" TEXT," +
                "\"APP_PROFILE_IMG\" TEXT," +
                "\"DOWNLOADS\" TEXT," +
                "\"HAS_DOWNLOAD\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is true, dropping a missing table does nothing; otherwise SQLite reports
        // an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APPS_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppsEntity entity) {
        // Clearing first stops a reused statement from keeping the previous entity's values. A
        // field skipped because it is null then binds as SQL NULL.
        stmt.clearBindings();

        // Parameter indexes are 1-based, one above the Properties ordinal. For example, author has
        // ordinal 5 and is bound at index 6.
        String app_id = entity.getApp_id();
        if (app_id != null) {
            // An entity whose app_id is null leaves parameter 1 as NULL, which the NOT NULL
            // primary key rejects on insert.
            stmt.bindString(1, app_id);
        }

        String app_name = entity.getApp_name();
        if (app_name != null) {
            stmt.bindString(2, app_name);
        }

        String app_version = entity.getApp_version();
        if (app_version != null) {
            stmt.bindString(3, app_version);
        }

        String app_version_code = entity.getApp_version_code();
        if (app_version_code != null) {
            stmt.bindString(4, app_version_code);
        }

        String app_size = entity.getApp_size();
        if (app_size != null) {
            stmt.bindString(5, app_size);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(6, author);
        }

        String app_profile = entity.getApp_profile();
        if (app_profile != null) {
            stmt.bindString(7, app_profile);
        }

        String added_ts = entity.getAdded_ts();
        if (added_ts != null) {
            stmt.bindString(8, added_ts);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(9, description);
        }

        String app_category = entity.getApp_category();
        if (app_category != null) {
            stmt.bindString(10, app_category);
        }

        String app_icon = entity.getApp_icon();
        if (app_icon != null) {
            stmt.bindString(11, app_icon);
        }

        String app_file = entity.getApp_file();
        if (app_file != null) {
            stmt.bindString(12, app_file);
        }

        String app_profile_img = entity.getApp_profile_img();
        if (app_profile_img != null) {
            stmt.bindString(13, app_profile_img);
        }

        String downloads = entity.getDownloads();
        if (downloads != null) {
            stmt.bindString(14, downloads);
        }

        String hasDownload = entity.getHasDownload();
        if (hasDownload != null) {
            stmt.bindString(15, hasDownload);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppsEntity entity) {
        stmt.clearBindings();

        String app_id = entity.getApp_id();
        if (app_id != null) {
            stmt.bindString(1, app_id);
        }

        String app_name = entity.getApp_name();
        if (app_name != null) {
            stmt.bindString(2, app_name);
        }

        String app_version = entity.getApp_version();
        if (app_version != null) {
            stmt.bindString(3, app_version);
        }

        String app_version_code = entity.getApp_version_code();
        if (app_version_code != null) {
            stmt.bindString(4, app_version_code);
        }

        String app_size = entity.getApp_size();
        if (app_size != null) {
            stmt.bindString(5, app_size);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(6, author);
        }

        String app_profile = entity.getApp_profile();
        if (app_profile != null) {
            stmt.bindString(7, app_profile);
        }

        String added_ts = entity.getAdded_ts();
        if (added_ts != null) {
            stmt.bindString(8, added_ts);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(9, description);
        }

        String app_category = entity.getApp_category();
        if (app_category != null) {
            stmt.bindString(10, app_category);
        }

        String app_icon = entity.getApp_icon();
        if (app_icon != null) {
            stmt.bindString(11, app_icon);
        }

        String app_file = entity.getApp_file();
        if (app_file != null) {
            stmt.bindString(12, app_file);
        }

        String app_profile_img = entity.getApp_profile_img();
        if (app_profile_img != null) {
            stmt.bindString(13, app_profile_img);
        }

        String downloads = entity.getDownloads();
        if (downloads != null) {
            stmt.bindString(14, downloads);
        }

        String hasDownload = entity.getHasDownload();
        if (hasDownload != null) {
            stmt.bindString(15, hasDownload);
        }
    }

    @Override
    protected final String updateKeyAfterInsert(AppsEntity entity, long rowId) {
        // The key is the app_id the caller set, not SQLite's rowId, so rowId is ignored and the
        // existing key is returned.
        return entity.getApp_id();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(AppsEntity entity) {
        // A null entity yields a null key rather than failing.
        if (entity != null) {
            return entity.getApp_id();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(AppsEntity entity) {
        // An entity counts as keyed as soon as app_id is set, whether or not a row with that id
        // exists yet.
        return entity.getApp_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao treat AppsEntity as updateable in place, which
        // readEntity(Cursor, AppsEntity, int) supports.
        return true;
    }

    @Override
    public AppsEntity readEntity(Cursor cursor, int offset) {
        // offset is the column where this entity's columns start within the cursor row. With
        // offset 3, app_id comes from column 3 and app_name from column 4. Each column is checked
        // with isNull first, so SQL NULL becomes Java null.
        AppsEntity entity = new AppsEntity(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // app_id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // app_name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // app_version
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // app_version_code
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // app_size
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // author
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // app_profile
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // added_ts
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // description
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // app_category
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // app_icon
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // app_file
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // app_profile_img
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // downloads
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // hasDownload
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppsEntity entity, int offset) {
        // Overwrites every field of the given instance, including app_id. A NULL column clears the
        // matching field instead of keeping its old value.
        entity.setApp_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setApp_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setApp_version(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setApp_version_code(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setApp_size(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAuthor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setApp_profile(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAdded_ts(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDescription(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setApp_category(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setApp_icon(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setApp_file(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setApp_profile_img(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDownloads(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setHasDownload(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the first column, because app_id has ordinal 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    
    /**
     * Column metadata for building queries: ordinal, Java type, field name, primary-key flag and
     * column name. Only App_id has the primary-key flag set. Each ordinal equals the cursor offset
     * used by readEntity.
     */
    public static class Properties {
        public final static Property App_id = new Property(0, String.class, "app_id", true, "APP_ID");
        public final static Property App_name = new Property(1, String.class, "app_name", false, "APP_NAME");
        public final static Property App_version = new Property(2, String.class, "app_version", false, "APP_VERSION");
        public final static Property App_version_code = new Property(3, String.class, "app_version_code", false, "APP_VERSION_CODE");
        public final static Property App_size = new Property(4, String.class, "app_size", false, "APP_SIZE");
        public final static Property Author = new Property(5, String.class, "author", false, "AUTHOR");
        public final static Property App_profile = new Property(6, String.class, "app_profile", false, "APP_PROFILE");
        public final static Property Added_ts = new Property(7, String.class, "added_ts", false, "ADDED_TS");
        public final static Property Description = new Property(8, String.class, "description", false, "DESCRIPTION");
        public final static Property App_category = new Property(9, String.class, "app_category", false, "APP_CATEGORY");
        public final static Property App_icon = new Property(10, String.class, "app_icon", false, "APP_ICON");
        public final static Property App_file = new Property(11, String.class, "app_file", false, "APP_FILE");
        public final static Property App_profile_img = new Property(12, String.class, "app_profile_img", false, "APP_PROFILE_IMG");
        public final static Property Downloads = new Property(13, String.class, "downloads", false, "DOWNLOADS");
        public final static Property HasDownload = new Property(14, String.class, "hasDownload", false, "HAS_DOWNLOAD");
    }
}
