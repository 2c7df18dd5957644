/*
 * Declares the Retrofit calls that Mlog.defaultApi() sends to its base url: per-location weather
 * queries and the device's push registration and settings. Weather calls take one point as lng and
 * lat doubles in the query. Push calls identify the device by deviceId or token plus channel and
 * test, all sent as form fields.
 */
package com.ixbevo.xianmlog.mlog;

import com.ixbevo.xianmlog.data.AqiData;
import com.ixbevo.xianmlog.data.NcData;
import com.ixbevo.xianmlog.data.TodayOverViewBatchData;
import com.ixbevo.xianmlog.data.TodayOverViewData;
import com.ixbevo.xianmlog.data.UploadLocInfo;
import com.ixbevo.xianmlog.data.WeatherAqiHourData;
import com.ixbevo.xianmlog.data.WeatherWarn;
import com.ixbevo.xianmlog.data.Weather24hourData;
import com.ixbevo.xianmlog.data.WeekOverViewResultData;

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

    /**
     * Registers the device for push; any String argument passed as null is left out of the form.
     */
    @FormUrlEncoded
    @POST("push/register")
    Observable<UploadLocInfo> getLocationRegister(@Field("deviceId") String deviceId, @Field("token") String token,
                                                  @Field("channel") String channel, @Field("test") String test);

    /**
     * Sends the old and the new token together with the deviceId in one form post.
     */
    @FormUrlEncoded
    @POST("push/change")
    Observable<UploadLocInfo> getPushLocationChange(@Field("oldToken") String oldToken, @Field("deviceId") String deviceId,
                                                    @Field("token") String token, @Field("channel") String channel,
                                                    @Field("test") String test);

    /**
     * Reports the device's position. lat comes before lng here, unlike the weather GETs, which
     * take lng first, so the argument order must follow each signature.
     */
    @FormUrlEncoded
    @POST("push/location")
    Observable<UploadLocInfo> getLocationUpload(@Field("deviceId") String deviceId, @Field("lat") double lat,
                                                @Field("lng") double lng, @Field("token") String token,
                                                @Field("channel") String channel, @Field("test") String test);

    /**
     * Each per-point weather GET takes lng then lat and returns one parsed body per subscription.
     */
    @GET("weather/today")
    Observable<TodayOverViewData> getTodayOverView(@Query("lng") double lng, @Query("lat") double lat);

    @GET("weather/nowcast")
    Observable<NcData> getNcData(@Query("lng") double lng, @Query("lat") double lat);

    @GET("weather/week")
    Observable<WeekOverViewResultData> getWeekOverView(@Query("lng") double lng, @Query("lat") double lat);

    @GET("weather/aqi7day")
    Observable<AqiData> getAqi7day(@Query("lng") double lng, @Query("lat") double lat);

    @GET("weather/hourly")
    Observable<Weather24hourData> get24HourTmpData(@Query("lng") double lng, @Query("lat") double lat);

    @GET("weather/aqiHourly")
    Observable<WeatherAqiHourData> getAqi24houra(@Query("lng") double lng, @Query("lat") double lat);

    /**
     * Unlike the other per-point weather calls, the reply is a JSON array parsed into a list.
     */
    @GET("weather/warnings")
    Observable<List<WeatherWarn>> getWeatherWarnData(@Query("lng") double lng, @Query("lat") double lat);

    /**
     * Turns one kind of push on ("1") or off ("0") for the device: config1 早晚, config2 一周,
     * config3 预警, config4 夜间; the others are null.
     */
    @FormUrlEncoded
    @POST("push/control")
    Observable<UploadLocInfo> getPushControl(@Field("config1") String config1, @Field("config2") String config2,
                                             @Field("config3") String config3, @Field("config4") String config4,
                                             @Field("token") String token, @Field("channel") String channel,
                                             @Field("test") String test);
}
