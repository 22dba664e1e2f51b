package com.taltanix.daijia.driver.yunnandidadaijia.http;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 服务器接口
 */
public interface ApiService {

    /**
     * 司机登录
     */
    @FormUrlEncoded
    @POST("api/employ/login")
    Call<EmBaseBody> login(@Field("account") String account, @Field("password") String password);

    /**
     * 上传司机位置
     */
    @FormUrlEncoded
    @POST("api/employ/updateLocation")
    Call<EmBaseBody> updateEmployLocation(@Field("token") String token, @Field("lng") Double lng, @Field("lat") Double lat,
                                          @Field("speed") double speed, @Field("direction") double direction,
                                          @Field("altitude") double altitude);
}
