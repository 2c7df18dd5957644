package com.ixbevo.xianmlog.mlog;

import com.ixbevo.xianmlog.data.TodayOverViewBatchData;
import com.ixbevo.xianmlog.data.UploadLocInfo;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The weather and push server's calls (Mlog.defaultApi()).
 */
public interface MlogService2 {

    /**
     * centers: one "lng,lat,id" per place; each answer carries the id as its index.
     */
    @GET("weather/todayBatch")
    Observable<List<TodayOverViewBatchData>> getTodayBatchData(@Query("center") List<String> centers);

    @FormUrlEncoded
    @POST("push/register")
    Observable<UploadLocInfo> getLocationRegister(@Field("deviceId") String deviceId, @Field("token") String token,
                                                  @Field("channel") String channel, @Field("test") String test);

    @FormUrlEncoded
    @POST("push/change")
    Observable<UploadLocInfo> getPushLocationChange(@Field("oldToken") String oldToken, @Field("deviceId") String deviceId,
                                                    @Field("token") String token, @Field("channel") String channel,
                                                    @Field("test") String test);

    @FormUrlEncoded
    @POST("push/location")
    Observable<UploadLocInfo> getLocationUpload(@Field("deviceId") String deviceId, @Field("lat") double lat,
                                                @Field("lng") double lng, @Field("token") String token,
                                                @Field("channel") String channel, @Field("test") String test);
}
