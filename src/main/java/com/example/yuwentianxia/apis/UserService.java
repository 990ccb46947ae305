package com.example.yuwentianxia.apis;

import com.example.yuwentianxia.data.VersionDetailBean;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 用户相关接口
 */
public interface UserService {

    //最新版本
    @GET("version")
    Observable<VersionDetailBean> getVersion(@Query("type") String type);
}
