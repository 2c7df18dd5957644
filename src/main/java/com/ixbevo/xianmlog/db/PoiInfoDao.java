/*
 * Keeps the saved places in SQLite through one helper that is shared per application context.
 * PushDao also uses this helper, and the helper creates both tables on first open. Each public
 * method wraps its work in Observable.fromCallable, so nothing touches the database until a
 * subscribe, and every new subscription runs the work again. addPoiInfo and addPoiInfos both go
 * through insert and write the new row ids back into the PoiInfo objects they are given.
 */
package com.ixbevo.xianmlog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixbevo.xianmlog.utils.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * The saved places, in table Config.TB_NAME_POI_INFO of Config.DB_FILE_NAME. Each call is a cold
 * Observable that does its work when subscribed; callers pick the threads.
 */
public class PoiInfoDao {
    /**
     * getAllPoiInfos reads the cursor by index in exactly this order: 0 id, 1 lat, 2 lng and so on
     * up to 10 phone. If a column is moved here, the reading code must change with it.
     */
    private static final String[] COLUMNS = {"id", "lat", "lng", "name", "address", "city", "province",
            "district", "comment", "post_code", "phone"};

    /**
     * Creates the schema when the database file is first made.
     */
    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // The version is 1. Raising it would call onUpgrade, which does nothing, so an
            // existing table would stay as it is.
            super(context, Config.DB_FILE_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // With AUTOINCREMENT, SQLite never hands a deleted row's id to a new row, so ids sort
            // in insertion order.
            db.execSQL("CREATE TABLE " + Config.TB_NAME_POI_INFO + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " lat REAL, lng REAL, name TEXT, address TEXT, city TEXT, province TEXT, district TEXT,"
                    + " comment TEXT, post_code TEXT, phone TEXT)");
            // The push table is made here because both DAOs share one file, and onCreate runs only
            // when that file is created.
            db.execSQL("CREATE TABLE " + PushDao.TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, desc TEXT,"
                    + " push_time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * The cached helper and the application context it was built for; access to both goes through
     * the synchronized method db.
     */
    private static Helper helper;
    private static Context helperContext;

    /**
     * The one connection of the application to its database (places and push messages), left open.
     */
    static synchronized SQLiteDatabase db(Context context) {
        // The check compares contexts by reference, so a different application context builds a
        // new helper.
        if (helper == null || helperContext != context.getApplicationContext()) {
            helperContext = context.getApplicationContext();
            helper = new Helper(helperContext);
        }
        // On the first call this opens or creates the file, which is disk work, so subscribers
        // should run it off the main thread.
        return helper.getWritableDatabase();
    }

    /**
     * The saved places in the order they were added, in a list the caller may change.
     */
    public static Observable<List<PoiInfo>> getAllPoiInfos(final Context context) {
        return Observable.fromCallable(new Callable<List<PoiInfo>>() {
            @Override
            public List<PoiInfo> call() {
                List<PoiInfo> list = new ArrayList<>();
                // Try-with-resources closes the cursor even when reading throws. Ordering by id
                // gives the places in the order they were added.
                try (Cursor c = db(context).query(Config.TB_NAME_POI_INFO, COLUMNS, null, null, null, null, "id")) {
                    while (c.moveToNext()) {
                        PoiInfo info = new PoiInfo(c.getLong(0), c.getDouble(1), c.getDouble(2));
                        info.setName(c.getString(3));
                        info.setAddress(c.getString(4));
                        info.setCity(c.getString(5));
                        info.setProvince(c.getString(6));
                        info.setDistrict(c.getString(7));
                        info.setComment(c.getString(8));
                        info.setPostCode(c.getString(9));
                        info.setPhone(c.getString(10));
                        list.add(info);
                    }
                }
                return list;
            }
        });
    }

    /**
     * Saves the place, gives it its new id and emits that id.
     */
    public static Observable<Integer> addPoiInfo(final Context context, final PoiInfo info) {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                // insertOrThrow throws on failure, and fromCallable turns that into onError. The
                // emitted id is narrowed to an int, while info keeps the full long.
                info.setId(insert(db(context), info));
                return (int) info.getId();
            }
        });
    }

    /**
     * Saves the places in one transaction and emits how many were saved.
     */
    public static Observable<Integer> addPoiInfos(final Context context, final List<PoiInfo> infos) {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                SQLiteDatabase db = db(context);
                // All the inserts share one transaction: if any insert throws, endTransaction runs
                // without setTransactionSuccessful and none of the rows are kept. Ids already
                // written into earlier infos stay set even then.
                db.beginTransaction();
                try {
                    for (PoiInfo info : infos) {
                        info.setId(insert(db, info));
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                // This is the size of the list passed in. An empty list commits an empty
                // transaction and emits 0.
                return infos.size();
            }
        });
    }

    /**
     * Deletes the saved place with the id of info and emits the number of rows deleted.
     */
    public static Observable<Integer> deletePoiInfo(final Context context, final PoiInfo info) {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                // Deletes by id alone. If no row matches, it emits 0; for example, DEF_POS has id
                // -1, so deleting it emits 0.
                return db(context).delete(Config.TB_NAME_POI_INFO, "id = ?", new String[]{String.valueOf(info.getId())});
            }
        });
    }

    /**
     * The id is left out so SQLite assigns it. Province, district, postCode and phone are read as
     * package-level fields because PoiInfo has no getters for them.
     */
    private static long insert(SQLiteDatabase db, PoiInfo info) {
        ContentValues values = new ContentValues();
        values.put("lat", info.getLat());
        values.put("lng", info.getLng());
        values.put("name", info.getName());
        values.put("address", info.getAddress());
        values.put("city", info.getCity());
        values.put("province", info.province);
        values.put("district", info.district);
        values.put("comment", info.getComment());
        values.put("post_code", info.postCode);
        values.put("phone", info.phone);
        return db.insertOrThrow(Config.TB_NAME_POI_INFO, null, values);
    }
}
