/*
 * Declares the Retrofit calls that Mlog.xianApi() makes against its base url, covering login,
 * forecasts, station air and wind data, rain figures, photo and water-point publishing, hazard
 * areas, earthquakes and app updates. It extends MlogService3, so xianApi() offers those calls
 * too, while xianApi2 reaches them at another base url. Each method returns a cold Observable: the
 * request is sent only on subscription, and the body is parsed by Mlog's Gson and emitted once.
 * Form-encoded methods put their Field values in the body, and GET methods put their Query values
 * in the url.
 */
package com.ixbevo.xianmlog.mlog;

import com.ixbevo.xianmlog.data.AqiResData;
import com.ixbevo.xianmlog.data.CheckNewWeaData;
import com.ixbevo.xianmlog.data.CheckPolicyData;
import com.ixbevo.xianmlog.data.CheckUpdateResData;
import com.ixbevo.xianmlog.data.CityStationData;
import com.ixbevo.xianmlog.data.CommonResponse;
import com.ixbevo.xianmlog.data.ForecastData;
import com.ixbevo.xianmlog.data.GeologyGetData;
import com.ixbevo.xianmlog.data.GetPhotoData;
import com.ixbevo.xianmlog.data.GetUserPhotoListData;
import com.ixbevo.xianmlog.data.GraphParam;
import com.ixbevo.xianmlog.data.ImgCodeResData;
import com.ixbevo.xianmlog.data.LoginData;
import com.ixbevo.xianmlog.data.NewEarthquakeData;
import com.ixbevo.xianmlog.data.NewHazardData;
import com.ixbevo.xianmlog.data.RainAllData;
import com.ixbevo.xianmlog.data.RainData;
import com.ixbevo.xianmlog.data.RainGraphData;
import com.ixbevo.xianmlog.data.RainPositionData;
import com.ixbevo.xianmlog.data.RainPositionDetailData;
import com.ixbevo.xianmlog.data.SendCodeData;
import com.ixbevo.xianmlog.data.StationListData;
import com.ixbevo.xianmlog.data.TorrentsData;
import com.ixbevo.xianmlog.data.UpdateReadData;
import com.ixbevo.xianmlog.data.UploadImageData;
import com.ixbevo.xianmlog.data.WarningData;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The city data server's calls (Mlog.xianApi()).
 */
public interface MlogService extends MlogService3 {

    /**
     * Each entry of params becomes one form-data part keyed by its map name. The session this call
     * starts is the one whose cookie sendCode's headers must carry.
     */
    @Multipart
    @POST("users/api/getImgCode")
    Observable<ImgCodeResData> getImgCode(@PartMap Map<String, RequestBody> params);

    /**
     * headers carry the JSESSIONID cookie of the image code's session.
     */
    @FormUrlEncoded
    @POST("users/api/sendCode")
    Observable<SendCodeData> sendCode(@HeaderMap Map<String, String> headers, @Field("mobile") String mobile,
                                      @Field("code") String code);

    /**
     * Form-encoded, so mobile and code travel URL-encoded in the request body, and a null value is
     * left out of the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("users/api/login")
    Observable<LoginData> login(@Field("mobile") String mobile, @Field("code") String code);

    /**
     * type: userAgreementUnread or privacyPolicyUnread.
     */
    @FormUrlEncoded
    @POST("users/api/updateRead")
    Observable<UpdateReadData> updateRead(@Field("mobile") String mobile, @Field("type") String type);

    /**
     * Identifies the user by mobile number alone, with no token, as updateRead does.
     */
    @FormUrlEncoded
    @POST("users/api/checkPolicy")
    Observable<CheckPolicyData> checkPolicy(@Field("mobile") String mobile);

    /**
     * status "0": no forecast newer than this token's last look at the list.
     */
    @FormUrlEncoded
    @POST("weather/api/checkNewWea")
    Observable<CheckNewWeaData> checkNewWea(@Field("token") String token);

    /**
     * A GET without any query parameters or token.
     */
    @GET("weather/api/warningTimestamps")
    Observable<WarningData> getWarningData();

    /**
     * pageIndex counts from 1.
     */
    @FormUrlEncoded
    @POST("weather/api/weaForecast")
    Observable<List<ForecastData>> weaForecast(@Field("token") String token, @Field("pageIndex") String pageIndex,
                                               @Field("pageSize") String pageSize);

    /**
     * start and end: yyyyMMddHH.
     */
    @GET("station/api/aqi")
    Observable<List<AqiResData>> getStationAqiData(@Query("fields") String fields, @Query("start") String start,
                                                   @Query("end") String end, @Query("city") String city,
                                                   @Query("token") String token);

    /**
     * city and token are left out of the query when null. lat and lng are doubles written with
     * Double.toString, so a whole 34 is sent as 34.0.
     */
    @GET("station/api/list")
    Observable<List<CityStationData>> getCityStationList(@Query("city") String city, @Query("token") String token,
                                                         @Query("lat") double lat, @Query("lng") double lng);

    /**
     * start and end: yyyyMMddHH.
     */
    @GET("station/api/wind")
    Observable<List<StationListData>> getStationWindData(@Query("fields") String fields, @Query("start") String start,
                                                         @Query("end") String end, @Query("token") String token,
                                                         @Query("staCode") String[] staCodes);

    /**
     * Every station's rain of the last hour and of start..end (epoch ms; by default the last 24
     * hours).
     */
    @GET("rain/api/all")
    Observable<RainAllData> getRainData(@Query("start") Long start, @Query("end") Long end);

    /**
     * Takes the same nullable Long bounds as getRainData: a null start or end drops that query
     * parameter.
     */
    @GET("rain/api/county")
    Observable<RainPositionData> getRainCountryData(@Query("start") Long start, @Query("end") Long end);

    /**
     * Same shape as getRainCountryData, sent to the valley path and parsed into the same
     * RainPositionData type.
     */
    @GET("rain/api/valley")
    Observable<RainPositionData> getRainValleyData(@Query("start") Long start, @Query("end") Long end);

    /**
     * st and et are primitive long here, so both are always sent, and no null can leave a bound to
     * the server.
     */
    @GET("rain/api/countyDetail")
    Observable<RainPositionDetailData> getRainCountryDetailData(@Query("code") String code, @Query("st") long st,
                                                                @Query("et") long et);

    /**
     * Same as getRainCountryDetailData, but keyed by the name query instead of code.
     */
    @GET("rain/api/valleyDetail")
    Observable<RainPositionDetailData> getRainValleyDetailData(@Query("name") String name, @Query("st") long st,
                                                               @Query("et") long et);

    /**
     * The GraphParam goes as a JSON request body, written by the Gson that Mlog built.
     */
    @POST("rain/api/graph")
    Observable<List<RainGraphData>> getRainGraphData(@Body GraphParam param);

    /**
     * time: yyyyMMddHH of the forecast asked for.
     */
    @GET("rain/api/forecast")
    Observable<List<RainData.HourData>> getRain2HourData(@Query("type") String type, @Query("time") String time);

    /**
     * time: yyyyMMdd of the forecast asked for.
     */
    @GET("rain/api/forecast")
    Observable<List<RainData.DayData>> getRain3DayData(@Query("type") String type, @Query("time") String time);

    /**
     * Shares its path with getDangerousArea(String) below, but sends a JSON GraphParam body and
     * parses TorrentsData. Java picks the overload by argument type, so passing a String reaches
     * the form-encoded one.
     */
    @POST("water/api/dangerousArea")
    Observable<TorrentsData> getDangerousArea(@Body GraphParam param);

    /**
     * The published photos, newest first; pageIndex counts from 1.
     */
    @FormUrlEncoded
    @POST("scene/api/getPhotoList")
    Observable<GetPhotoData> getPhotoList(@Field("token") String token, @Field("pageIndex") int pageIndex,
                                          @Field("pageSize") int pageSize);

    /**
     * Takes the same token and int paging fields as getPhotoList, sent to the user photo path and
     * parsed into GetUserPhotoListData.
     */
    @FormUrlEncoded
    @POST("scene/api/getUserPhotoList")
    Observable<GetUserPhotoListData> getUserPhotoList(@Field("token") String token, @Field("pageIndex") int pageIndex,
                                                      @Field("pageSize") int pageSize);

    /**
     * body: one part "file", the JPEG.
     */
    @POST("scene/api/uploadImage")
    Observable<UploadImageData> uploadImage(@Body MultipartBody body);

    /**
     * Takes a MultipartBody like uploadImage and yields the same UploadImageData type, but posts
     * to the water path.
     */
    @POST("water/api/uploadImage")
    Observable<UploadImageData> uploadWaterImage(@Body MultipartBody body);

    /**
     * Every argument is a form field: the two times are longs sent as decimal text, lng and lat go
     * as strings, and width and height as ints. A null String field is omitted.
     */
    @FormUrlEncoded
    @POST("scene/api/savePhoto")
    Observable<CommonResponse> savePhoto(@Field("imageurl") String imageurl, @Field("address") String address,
                                         @Field("shootingtime") long shootingtime, @Field("uploadtime") long uploadtime,
                                         @Field("equipment") String equipment, @Field("lng") String lng,
                                         @Field("lat") String lat, @Field("content") String content,
                                         @Field("token") String token, @Field("width") int width,
                                         @Field("height") int height);

    /**
     * depthType: "0" to "3", light to serious; state: the water point's name.
     */
    @FormUrlEncoded
    @POST("water/api/savewater")
    Observable<CommonResponse> savewater(@Field("imageurl") String imageurl, @Field("address") String address,
                                         @Field("shootingtime") long shootingtime, @Field("uploadtime") long uploadtime,
                                         @Field("equipment") String equipment, @Field("lng") String lng,
                                         @Field("lat") String lat, @Field("content") String content,
                                         @Field("token") String token, @Field("depthType") String depthType,
                                         @Field("state") String state);

    /**
     * The torrent danger areas of a district code.
     */
    @FormUrlEncoded
    @POST("water/api/dangerousArea")
    Observable<NewHazardData> getDangerousArea(@Field("code") String code);

    /**
     * The earthquakes, newest first, one page (from 1) of 20; excuteResult holds their JSON.
     */
    @FormUrlEncoded
    @POST("quake/api/getearthquake")
    Observable<NewEarthquakeData> getearthquake(@Field("pageIndex") String pageIndex);

    /**
     * The geological hazard points of a district code.
     */
    @FormUrlEncoded
    @POST("geology/api/get")
    Observable<GeologyGetData> GeologyGet(@Field("code") String code);

    /**
     * The newest version of the app and what it brings.
     */
    @GET("app/api/checkAppUpdate")
    Observable<CheckUpdateResData> checkAppUpdate();
}
