/*
 * Shows the stored push messages in a list. onCreate sets up the layout, loads the PushInfo list
 * from PushDao through the Mlog thread-switching transformer, and fills the ListView with a
 * PushAdapter when the list arrives. Tapping the layout_left view closes the screen.
 */
package com.ixbevo.xianmlog.mlog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.adapters.PushAdapter;
import com.ixbevo.xianmlog.db.PushDao;
import com.ixbevo.xianmlog.db.PushInfo;

import java.util.List;

import rx.Subscriber;

public class PushRecordsActivityMy extends MyBaseActivity implements View.OnClickListener{

    private PushAdapter adapter;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_record);

        list = (ListView) findViewById(R.id.list);
        findViewById(R.id.layout_left).setOnClickListener(this);

        // The subscription is passed to the base class's addSubscription instead of being kept in
        // a local field.
        addSubscription(PushDao.getPushMsg(this)
                .compose(Mlog.<List<PushInfo>>workerThreadChange())
                .subscribe(new Subscriber<List<PushInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are dropped without logging, so a failed load just leaves the list
                    // empty.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<PushInfo> pushInfos) {
                        // Each emission builds a new adapter from the list it receives, replacing
                        // any earlier one, rather than updating the existing adapter.
                        log.d("size:" + pushInfos.size());
                        adapter = new PushAdapter(getContext(), pushInfos);
                        list.setAdapter(adapter);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static void gotoPushRecordActivity(Context from) {
        from.startActivity(new Intent(from, PushRecordsActivityMy.class));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.layout_left:
                finish();
                break;
        }
    }
}
