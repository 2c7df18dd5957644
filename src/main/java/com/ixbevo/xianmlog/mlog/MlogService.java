package com.ixbevo.xianmlog.mlog;

import com.ixbevo.xianmlog.data.CheckPolicyData;
import com.ixbevo.xianmlog.data.ImgCodeResData;
import com.ixbevo.xianmlog.data.LoginData;
import com.ixbevo.xianmlog.data.SendCodeData;
import com.ixbevo.xianmlog.data.UpdateReadData;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import rx.Observable;

/**
 * The city data server's calls (Mlog.xianApi()).
 */
public interface MlogService extends MlogService3 {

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

    @FormUrlEncoded
    @POST("users/api/login")
    Observable<LoginData> login(@Field("mobile") String mobile, @Field("code") String code);

    /**
     * type: userAgreementUnread or privacyPolicyUnread.
     */
    @FormUrlEncoded
    @POST("users/api/updateRead")
    Observable<UpdateReadData> updateRead(@Field("mobile") String mobile, @Field("type") String type);

    @FormUrlEncoded
    @POST("users/api/checkPolicy")
    Observable<CheckPolicyData> checkPolicy(@Field("mobile") String mobile);
}
