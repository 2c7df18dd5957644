/*
 * Saves each text message from the push service as a PushInfo holding its title, its content and
 * the time it arrived, writing to the database on an IO thread. goAsync() keeps the broadcast open
 * until the write completes or fails, and either outcome finishes it.
 */
package com.ixbevo.xianmlog.service;

import android.content.Context;

import com.ixbevo.xianmlog.db.PushDao;
import com.ixbevo.xianmlog.db.PushInfo;
import com.ixbevo.xianmlog.utils.LogUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushTextMessage;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Keeps each message the push service delivers, for the push records screen.
 */
public class PushMessageReceiver extends XGPushBaseReceiver {
    private final LogUtil log = new LogUtil();

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // Obtained before the write begins, because onTextMessage returns at once while the insert
        // is still running.
        final PendingResult pending = goAsync();
        PushDao.addPushMsg(context, new PushInfo(message.getTitle(), message.getContent(), System.currentTimeMillis()))
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        pending.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        log.e("保存推送消息失败", e);
                        pending.finish();
                    }

                    @Override
                    public void onNext(Long id) {
                    }
                });
    }
}
