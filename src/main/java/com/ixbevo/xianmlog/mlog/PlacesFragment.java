/*
 * Shows the saved places in a list with the entry from DataStore's getUserRealPos at the top, and
 * lets the user pick one or delete one. Loading runs in two stages. loadData reads the stored
 * places through PoiInfoDao and fills the adapter, and loadTodayBatchData then sends each row's
 * coordinates to the API and hands the returned overview map to the same adapter. Tapping a row
 * stores it as the current location in DataStore and closes the host activity. The adapter's
 * delete callback asks for confirmation before removing the row from storage and then from the
 * list, and PlaceDeleteModeChangeEvent messages from the event bus switch delete mode on and off.
 */
package com.ixbevo.xianmlog.mlog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.adapters.LeftAdapter;
import com.ixbevo.xianmlog.busEvents.PlaceDeleteModeChangeEvent;
import com.ixbevo.xianmlog.data.TodayOverViewBatchData;
import com.ixbevo.xianmlog.data.TodayOverViewData;
import com.ixbevo.xianmlog.db.PoiInfo;
import com.ixbevo.xianmlog.db.PoiInfoDao;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 地点
 */
public class PlacesFragment extends BaseFragment {

  @BindView(R.id.location_list) ListView mLocList;

  /**
   * Holds the rows for the whole fragment; its getData list is read by selection, deletion and the
   * overview request, so ListView positions index straight into it.
   */
  private LeftAdapter mUserPoiAdapter;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_places, container, false);
    ButterKnife.bind(this, view);

    mUserPoiAdapter = new LeftAdapter(getContext());
    // The adapter reports the position of the row whose delete control was pressed;
    // deleteUserPoiInfo refuses position 0.
    mUserPoiAdapter.setDeleteListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        deleteUserPoiInfo(position);
      }
    });
    mLocList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The choice is stored in DataStore before finish is called; an out-of-range position only
        // closes the activity.
        setCurrentPoiInfo(position);
        getActivity().finish();
      }
    });
    mLocList.setAdapter(mUserPoiAdapter);

    // Runs after the adapter is attached, so the onNext callback can fill it directly.
    loadData();

    // Each event switches the adapter in or out of delete mode; the subscription is kept through
    // addSubscription, like the data loads.
    addSubscription(Mlog.eBus().toUIObserverable(PlaceDeleteModeChangeEvent.class)
        .subscribe(new Action1<PlaceDeleteModeChangeEvent>() {
          @Override public void call(PlaceDeleteModeChangeEvent event) {
            mUserPoiAdapter.setDeleteMod(event.modeDelete);
          }
        }));

    return view;
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
  }

  @OnClick(R.id.location_add) void onLocationAdd() {
    // Opens the add page and closes the activity that hosts this list.
    AddPlaceActivityMy.startAddPage(getContext());
    getActivity().finish();
  }

  @Override public void onDetach() {
    super.onDetach();
  }

  private void loadData() {
    addSubscription(PoiInfoDao.getAllPoiInfos(getContext())
        .compose(Mlog.workerThreadChange())
        .subscribe(new Subscriber<List<PoiInfo>>() {
          @Override public void onCompleted() {
            loadTodayBatchData();
          }

          @Override public void onError(Throwable e) {
            log.e("读取用户保存的地点失败！", e);
          }

          @Override public void onNext(List<PoiInfo> poiInfos) {
            // The size check comes first, so get(0) is never called on an empty list. The
            // DataStore position is put at index 0 unless the first stored entry already has id
            // -1, so the top row is either that stored entry or the inserted one.
            if (poiInfos.size() == 0 || poiInfos.get(0).getId() != -1) {
              log.d(DataStore.instance().getUserRealPos().toString());
              poiInfos.add(0, DataStore.instance().getUserRealPos());
            }
            log.d(poiInfos.toString());
            mUserPoiAdapter.updateData(poiInfos, false);

            loadTodayBatchData();
          }
        }));
  }

  private void loadTodayBatchData() {
    // Reads back the list just set in loadData, including the row at index 0.
    List<PoiInfo> data = mUserPoiAdapter.getData();

    List<String> centerPois = new ArrayList<>(data.size());
    for (PoiInfo poiInfo : data) {
      // Each entry is sent as "lng,lat,id", so a place at lng 108.9, lat 34.2 with id 5 becomes
      // "108.9,34.2,5"; the request list keeps the adapter's row order.
      centerPois.add(poiInfo.getLng() + "," + poiInfo.getLat() + "," + poiInfo.getId());
    }

    addSubscription(Mlog.defaultApi().getTodayBatchData(centerPois)
        .map(new Func1<List<TodayOverViewBatchData>, ArrayMap<Long, TodayOverViewData>>() {
          @Override public ArrayMap<Long, TodayOverViewData> call(
              List<TodayOverViewBatchData> overViewBatchDatas) {
            // Turns the batch list into a map from each entry's getIndex value to its getW
            // overview; when an index repeats, the last entry wins because put overwrites.
            ArrayMap<Long, TodayOverViewData> result =
                new ArrayMap<>(overViewBatchDatas.size());
            for (TodayOverViewBatchData todayOverViewBatchData : overViewBatchDatas) {
              result.put(todayOverViewBatchData.getIndex(), todayOverViewBatchData.getW());
            }
            return result;
          }
        })
        .compose(Mlog.<ArrayMap<Long, TodayOverViewData>>workerThreadChange())
        .subscribe(new Subscriber<ArrayMap<Long, TodayOverViewData>>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {
            log.e("load loadTodayBatchData failed!", e);
          }

          @Override public void onNext(ArrayMap<Long, TodayOverViewData> data) {
            // The adapter receives the whole map and matches it to rows itself.
            mUserPoiAdapter.setMapData(data);
          }
        }));
  }

  private void setCurrentPoiInfo(int position) {
    List<PoiInfo> data = mUserPoiAdapter.getData();
    // Positions outside the list are ignored and leave the current location unchanged.
    if (position < 0 || position >= data.size()) {
      return;
    }
    PoiInfo poiInfo = data.get(position);
    DataStore.instance().setCurrentLocation(poiInfo);
    mUserPoiAdapter.setSelectPos(position);
  }

  void deleteUserPoiInfo(int position) {
    // Only rows after the first can be deleted; position 0 is the top entry set up in loadData,
    // and tapping delete on it shows an information dialog instead.
    if (position > 0) {
      // Taken before the dialog opens, so the confirmed deletion acts on the entry that was
      // tapped.
      final PoiInfo poiInfo = mUserPoiAdapter.getData().get(position);

      new AlertDialog.Builder(getContext())
          .setTitle("删除地点")
          .setMessage("不要我了么?")
          .setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              deleteUserPoiInfoInner(poiInfo);
            }
          })
          .setNegativeButton("取消", null)
          .show();
    } else {
      new AlertDialog.Builder(getContext())
          .setTitle("删除地点")
          .setMessage("不能删除当前位置")
          .setPositiveButton("确定", null)
          .show();
    }
  }

  private void deleteUserPoiInfoInner(final PoiInfo poiInfo) {
    // Deletes from storage first; the row leaves the on-screen list only after the DAO reports how
    // many records it deleted.
    addSubscription(PoiInfoDao.deletePoiInfo(getContext(), poiInfo)
        .compose(Mlog.<Integer>workerThreadChange())
        .subscribe(new Subscriber<Integer>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {
            Toast.makeText(getActivity(), "删除地点失败！", Toast.LENGTH_SHORT).show();
            log.e("删除地点异常", e);
          }

          @Override public void onNext(Integer count) {
            // A count of zero leaves the list unchanged and shows no message; remove(Object) drops
            // the entry that equals poiInfo.
            if (count > 0) {
              mUserPoiAdapter.getData().remove(poiInfo);
              mUserPoiAdapter.notifyDataSetChanged();
            }
          }
        }));
  }
}
