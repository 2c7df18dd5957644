/*
 * Reads and writes push messages through PoiInfoDao.db, so it shares that connection and the table
 * that PoiInfoDao's helper creates. Both methods return cold Observables whose work runs on each
 * subscription.
 */
package com.ixbevo.xianmlog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * The delivered push messages, in table push_info of the app's database (see PoiInfoDao).
 */
public class PushDao {
    /**
     * Package-level so that PoiInfoDao's helper creates the table under this same name.
     */
    static final String TABLE = "push_info";

    /**
     * Newest first.
     */
    public static Observable<List<PushInfo>> getPushMsg(final Context context) {
        return Observable.fromCallable(new Callable<List<PushInfo>>() {
            @Override
            public List<PushInfo> call() {
                List<PushInfo> list = new ArrayList<>();
                // The column order title, desc, push_time matches the indexes 0 to 2 read below.
                // Sorting by push_time in descending order puts the newest message first.
                try (Cursor c = PoiInfoDao.db(context).query(TABLE, new String[]{"title", "desc", "push_time"},
                        null, null, null, null, "push_time DESC")) {
                    while (c.moveToNext()) {
                        list.add(new PushInfo(c.getString(0), c.getString(1), c.getLong(2)));
                    }
                }
                return list;
            }
        });
    }

    /**
     * Emits the new row id. If the insert fails, insertOrThrow's exception reaches the
     * subscriber's onError.
     */
    public static Observable<Long> addPushMsg(final Context context, final PushInfo info) {
        return Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() {
                ContentValues values = new ContentValues();
                values.put("title", info.getTitle());
                values.put("desc", info.getDesc());
                values.put("push_time", info.getPushTime());
                return PoiInfoDao.db(context).insertOrThrow(TABLE, null, values);
            }
        });
    }
}
