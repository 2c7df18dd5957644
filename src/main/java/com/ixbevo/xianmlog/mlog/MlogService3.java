/*
 * Retrofit interface declaring HTTP endpoints that return RxJava 1 Observables. Reservoir and
 * river water data are queried by a start/end time range, water point info can be posted as JSON
 * or as form fields, and a verification code is sent for a mobile number. One endpoint posts JSON
 * to a full URL of its own.
 */
package com.ixbevo.xianmlog.mlog;

import com.ixbevo.xianmlog.data.GraphParam;
import com.ixbevo.xianmlog.data.HttpResult;
import com.ixbevo.xianmlog.data.SendCodeData;
import com.ixbevo.xianmlog.data.WaterPointData;
import com.ixbevo.xianmlog.data.WaterRiverResData;
import com.ixbevo.xianmlog.data.WaterRsvrResData;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface MlogService3 {

    @GET("rsvr/get")
    Observable<WaterRsvrResData>getWaterRsvrData(@Query("start")Long start,@Query("end")Long end);

    @GET("river/get")
    Observable<WaterRiverResData>getWaterRiverData(@Query("start")Long start,@Query("end")Long end);

    @Headers("Content-Type: application/json")
    @POST("http://203.0.113.10:9092/inside2/data/fetch")
    Observable<HttpResult<String>>getData(@Body GraphParam graphParam);

    /**
     * Both getWaterPoint overloads hit the same path: this one sends GraphParam as a JSON body,
     * the next sends method, sort and url as form-encoded fields.
     */
    @POST("water/api/GetWaterInfo")
    Observable<HttpResult<List<WaterPointData>>> getWaterPoint(@Body GraphParam param);

    @FormUrlEncoded
    @POST("water/api/GetWaterInfo")
    Observable<HttpResult<List<WaterPointData>>> getWaterPoint(@Field("method") String method,
                                                               @Field("sort") String sort,
                                                               @Field("url") String url);
    @FormUrlEncoded
    @POST("users/api/NewSendCode")
    Observable<SendCodeData>newSendCode(@Field("mobile")String mobile,@Field("code")String code);
}
