/*
 * Seeds the point-of-interest store once with built-in locations. initLocation checks a flag
 * stored under TAG, parses the embedded JSON into InitLocData objects, copies each into a PoiInfo
 * with a fixed city and province, and passes the list to PoiInfoDao.addPoiInfos. The insert result
 * is observed through an RxJava Subscriber that only logs. The flag is then set to false, so a
 * later call that reads it back returns early.
 */
package com.ixbevo.xianmlog.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbevo.xianmlog.data.InitLocData;
import com.ixbevo.xianmlog.db.PoiInfo;
import com.ixbevo.xianmlog.db.PoiInfoDao;
import com.ixbevo.xianmlog.mlog.Mlog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 通过内置的地点数据进行定位相关初始化
 */

public final class LocationInitUtil {
    private static final String TAG = "LocationInitUtil";
    /**
     * Ten entries, each with a name plus lat and lon given as JSON strings.
     */
    private static final String LOCATIONS = "[\n" +
            "    {\n" +
            "        \"name\": \"未央区 \",\n" +
            "        \"lat\": \"34.291673\",\n" +
            "        \"lon\": \"108.829617\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"name\": \"碑林区\",\n" +
            "        \"lat\": \"34.254311\",\n" +
            "        \"lon\": \"108.941944\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"name\": \"莲湖区\",\n" +
            "        \"lat\": \"34.263752\",\n" +
            "        \"lon\": \"108.873863\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"name\": \"长安区 \",\n" +
            "        \"lat\": \"33.948889\",\n" +
            "        \"lon\": \"109.191111\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"name\": \"新城区\",\n" +
            "        \"lat\": \"34.274649\",\n" +
            "        \"lon\": \"108.954667\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"name\": \"东汤峪\",\n" +
            "        \"lat\": \"33.941944\",\n" +
            "        \"lon\": \"109.233889\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"name\": \"大峪 \",\n" +
            "        \"lat\": \"33.940556\",\n" +
            "        \"lon\": \"109.121944\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"name\": \"太乙峪\",\n" +
            "        \"lat\": \"33.960566\",\n" +
            "        \"lon\": \"109.025597\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"name\": \"太平峪\",\n" +
            "        \"lat\": \"33.943611\",\n" +
            "        \"lon\": \"108.670556\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"name\": \"子午峪\",\n" +
            "        \"lat\": \"34.021389\",\n" +
            "        \"lon\": \"108.878056\"\n" +
            "    }\n" +
            "]";
    private static final String CITY = "西安市";

    public static void initLocation(final Context context){
        // The flag defaults to true, so seeding runs when no flag has been stored yet.
        if(!Utility.getSpBoolean(context,TAG,true)){
            return;
        }
        final LogUtil logUtil=new LogUtil();
        Gson gson=new Gson();
        ArrayList<InitLocData> locDatas = gson.fromJson(LOCATIONS,new TypeToken<ArrayList<InitLocData>>() {}.getType());
        // Sized to the parsed count; each parsed entry becomes exactly one PoiInfo.
        final List<PoiInfo> poiInfos=new ArrayList<>(locDatas.size());
        for(InitLocData initLocData:locDatas){
            logUtil.d(initLocData.toString());
            PoiInfo poiInfo=new PoiInfo();
            poiInfo.setCity(CITY);
            poiInfo.setLat(initLocData.getLat());
            poiInfo.setLng(initLocData.getLon());
            poiInfo.setProvince("陕西省");
            // District is left empty, and the entry's name is stored as the address.
            poiInfo.setDistrict("");
            poiInfo.setAddress(initLocData.getName());
            poiInfos.add(poiInfo);
        }
        // onNext logs each emitted Integer and onError only logs, so nothing here retries a failed
        // insert.
        PoiInfoDao.addPoiInfos(context,poiInfos).compose(Mlog.workerThreadChange())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        logUtil.d("onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        logUtil.e("读取用户保存的地点失败！",e);

                    }

                    @Override
                    public void onNext(Integer integer) {
                        logUtil.d("pos:"+integer);
                    }
                });
        // The flag is cleared right after subscribing, without waiting for onCompleted or onError.
        Utility.setSpBoolean(context, TAG, false);
    }
}
