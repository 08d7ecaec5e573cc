/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method maps to one path and
 * returns an RxJava Observable of BaseResult that wraps the typed payload. POST calls send a
 * request object as the JSON body through the converter in use, and GET calls pass filters as
 * query parameters through @Query or @QueryMap. No token, version or language header is declared
 * here; RequestInterceptor adds those when it is installed on the client. The endpoints cover
 * login and token refresh, profile editing, video upload and deletion, likes, heartbeat relations,
 * news lists, feedback and reports.
 */
package com.beltetor.nohi.module.api;

import com.beltetor.nohi.module.request.RequestCosToken;
import com.beltetor.nohi.module.request.RequestFeedBack;
import com.beltetor.nohi.module.request.RequestHeartBeatRemove;
import com.beltetor.nohi.module.request.RequestMobileCode;
import com.beltetor.nohi.module.request.RequestNoHiUserId;
import com.beltetor.nohi.module.request.RequestOtherUserHomePage;
import com.beltetor.nohi.module.request.RequestRefreshToken;
import com.beltetor.nohi.module.request.RequestReportUpload;
import com.beltetor.nohi.module.request.RequestResponseId;
import com.beltetor.nohi.module.request.RequestSayNo;
import com.beltetor.nohi.module.request.RequestSignatureKey;
import com.beltetor.nohi.module.request.RequestUserId;
import com.beltetor.nohi.module.request.RequestUserInfoUpload;
import com.beltetor.nohi.module.request.RequestUserLogin;
import com.beltetor.nohi.module.request.RequestVideoDelete;
import com.beltetor.nohi.module.request.RequestVideoId;
import com.beltetor.nohi.module.request.RequestVideoLike;
import com.beltetor.nohi.module.request.RequestVideoResponse;
import com.beltetor.nohi.module.request.RequestVideoTime;
import com.beltetor.nohi.module.request.RequestWriteOff;
import com.beltetor.nohi.module.response.BaseResult;
import com.beltetor.nohi.module.response.BindMobileResult;
import com.beltetor.nohi.module.response.CosTokenResult;
import com.beltetor.nohi.module.response.GetUserIdResult;
import com.beltetor.nohi.module.response.MessageNoticesResult;
import com.beltetor.nohi.module.response.NoHiMainInfoResult;
import com.beltetor.nohi.module.response.PublishConfigResult;
import com.beltetor.nohi.module.response.UserEditResult;
import com.beltetor.nohi.module.response.UserHeartBeat;
import com.beltetor.nohi.module.response.UserHomePageResult;
import com.beltetor.nohi.module.response.UserInfoResult;
import com.beltetor.nohi.module.response.UserLoginResult;
import com.beltetor.nohi.module.response.UserVideoBean;
import com.beltetor.nohi.module.response.UserVideoResult;
import com.beltetor.nohi.module.response.VideoIsUseResult;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {

    /**
     * The payload is a bare String rather than a result type.
     */
    @POST("/api/getKey")
    Observable<BaseResult<String>> apiSignatureKey(@Body RequestSignatureKey requestSignatureKey);

    @POST("/api/user/get_user_id")
    Observable<BaseResult<GetUserIdResult>> getUserId(@Body RequestUserId userId);

    @POST("/api/login")
    Observable<BaseResult<UserLoginResult>> apiLogin(@Body RequestUserLogin requestUserLogin);

    @GET("/api/user/getInfo")
    Observable<BaseResult<UserInfoResult>> apiUserGetInfo();

    @POST("/api/user/edit")
    Observable<BaseResult<Object>> apiUserEdit(@Body UserEditResult editRequest);

    /**
     * Takes no parameters, so the server can only tell which session to end from the request
     * headers.
     */
    @POST("/api/logout")
    Observable<BaseResult<Object>> apiLogout();

    /**
     * The verify, bindVerify and bindMobile calls all take the same RequestMobileCode body, but
     * only bindMobile returns a typed result.
     */
    @POST("/api/verify")
    Observable<BaseResult<Object>> apiVerify(@Body RequestMobileCode requestMobileCode);

    @POST("/api/user/bindVerify")
    Observable<BaseResult<Object>> apiBindVerify(@Body RequestMobileCode requestMobileCode);

    @POST("/api/user/bindMobile")
    Observable<BaseResult<BindMobileResult>> apiBindMobile(@Body RequestMobileCode requestMobileCode);

    /**
     * RequestInterceptor strips the token header from any URL containing "refresh", so this call
     * carries the old credentials only in its RequestRefreshToken body; the new token comes back
     * as a String.
     */
    @POST("/api/refresh")
    Observable<BaseResult<String>> apiRefreshToken(@Body RequestRefreshToken token);

    @POST("/api/user/meansUpload")
    Observable<BaseResult<Object>> apiUserInfoUpload(@Body RequestUserInfoUpload requestUserInfoUpload);

    /**
     * The time_add and hi_add uploads below share RequestVideoTime and differ only in path.
     */
    @POST("/api/video/time_add")
    Observable<BaseResult<Object>> apiUploadTimeVideo(@Body RequestVideoTime requestVideoTime);

    /**
     * RequestVideoLike is reused as the body for set_hi, hi_set_use, isUse, like and cancel, so a
     * field change there affects all five calls.
     */
    @POST("/api/video/set_hi")
    Observable<BaseResult<Object>> apiVideoSetHi(@Body RequestVideoLike videoLike);

    @POST("/api/video/hi_set_use")
    Observable<BaseResult<Object>> apiVideoHiSetUse(@Body RequestVideoLike videoLike);

    @POST("/api/video/response_add")
    Observable<BaseResult<Object>> apiUploadResponseVideo(@Body RequestVideoResponse requestVideoResponse);

    @POST("/api/video/del")
    Observable<BaseResult<String>> apiVideoDel(@Body RequestVideoDelete requestVideoDelete);

    /**
     * Returns the storage credentials in CosTokenResult for the requested scope.
     */
    @POST("/api/cosToken")
    Observable<BaseResult<CosTokenResult>> apiCosToken(@Body RequestCosToken requestCosToken);

    @POST("/api/video/isUse")
    Observable<BaseResult<VideoIsUseResult>> apiVideoIsUse(@Body RequestVideoLike videoIsuse);

    @POST("/api/like/like")
    Observable<BaseResult<Object>> apiLikeVideo(@Body RequestVideoLike videoLike);

    @POST("/api/like/cancel")
    Observable<BaseResult<Object>> apiLikeVideoCancle(@Body RequestVideoLike videoLike);

    @POST("/api/video/hi_add")
    Observable<BaseResult<Object>> apiUploadHiVideo(@Body RequestVideoTime requestVideoTime);

    @POST("/api/index/say_no")
    Observable<BaseResult<String>> apiIndexSayNo(@Body RequestSayNo requestSayNo);

    @POST("/api/video/set_end")
    Observable<BaseResult<String>> apiVideoSetend(@Body RequestVideoId id);

    @POST("/api/news/delMyHeart")
    Observable<BaseResult<String>> apiDelMyHeart(@Body RequestResponseId id);

    /**
     * Shares RequestOtherUserHomePage with otherPage, so both identify the other user the same
     * way.
     */
    @POST("/api/heartbeat/heartbeat")
    Observable<BaseResult<UserHeartBeat>> apiHeartbeat(@Body RequestOtherUserHomePage requestOtherUserHomePage);

    @POST("/api/heartbeat/noHi")
    Observable<BaseResult<String>> apiHeartBeatNoHi(@Body RequestNoHiUserId id);

    /**
     * The user's own page is a GET with no parameters, while another user's page is a POST with
     * that user in the body.
     */
    @GET("/api/user/homePage")
    Observable<BaseResult<UserHomePageResult>> apiUserHomepage();

    @GET("/api/news/index")
    Observable<BaseResult<MessageNoticesResult>> apiMessageNoticeNum();

    @POST("/api/user/otherPage")
    Observable<BaseResult<UserHomePageResult>> apiUserOtherPage(@Body RequestOtherUserHomePage requestOtherUser);

    @GET("/api/video/my_time")
    Observable<BaseResult<UserVideoResult>> apiVideoMyTime(@QueryMap HashMap<String, Object> map);


    @GET("/api/video/other_time")
    Observable<BaseResult<UserVideoResult>> apiVideoOtherTime(@QueryMap HashMap<String, Object> map);

    @GET("/api/news/my_heart")
    Observable<BaseResult<UserVideoResult>> apiMyHeart(@QueryMap HashMap<String, Object> map);

    @GET("/api/news/like_me")
    Observable<BaseResult<UserVideoResult>> apiLikeMe(@QueryMap HashMap<String, Object> map);

    @GET("/api/news/friend_time")
    Observable<BaseResult<UserVideoResult>> apiFriendTime(@QueryMap HashMap<String, Object> map);

    /**
     * Two overloads hit the same path: this one adds sex as a query parameter, and the one below
     * sends none.
     */
    @GET("/api/index")
    Observable<BaseResult<List<NoHiMainInfoResult>>> apiIndex(@Query("sex") int sex);

    @GET("/api/index")
    Observable<BaseResult<List<NoHiMainInfoResult>>> apiIndex();

    /**
     * Unlike the Object-valued maps above, this map and the like-list map only accept String
     * values, so numbers must be converted before they are put in.
     */
    @GET("/api/video/my_hi")
    Observable<BaseResult<UserVideoResult>> apiVideoMyHi(@QueryMap HashMap<String, String> map);

    /**
     * Without a leading slash, Retrofit resolves this path against the base URL's path, while
     * leading-slash paths resolve from the host root.
     */
    @GET("api/like/like_list")
    Observable<BaseResult<UserVideoResult>> apiMyLikeList(@QueryMap HashMap<String, String> maps);

    @POST("/api/report/feedback")
    Observable<BaseResult<String>> apiFeedBack(@Body RequestFeedBack requestFeedBack);


    /**
     * Also a relative path, like like_list.
     */
    @GET("api/config/getConfig")
    Observable<BaseResult<PublishConfigResult>> apiPublishConfig();


    /**
     * The user_id is sent as a single query parameter instead of a map.
     */
    @GET("api/heartbeat/getRelation")
    Observable<BaseResult<UserHeartBeat>> apiFriendRelation(@Query("user_id") int user_id);

    /**
     * Returns one UserVideoBean instead of the paged UserVideoResult used by the list calls.
     */
    @GET("/api/video/video_info")
    Observable<BaseResult<UserVideoBean>> apiVideoInfo(@QueryMap HashMap<String, Object> map);

    /**
     * RequestWriteOff carries what the server needs to close the account.
     */
    @POST("/api/write_off")
    Observable<BaseResult<Object>> apiWriteOff(@Body RequestWriteOff requestWriteOff);

    @POST("/api/report/upload")
    Observable<BaseResult<Object>> apiReportUpload(@Body RequestReportUpload requestReportUpload);

    /**
     * Shares the heartbeat prefix with heartbeat and noHi but uses its own request type.
     */
    @POST("/api/heartbeat/remove")
    Observable<BaseResult<Object>> apiHeartbeatRemove(@Body RequestHeartBeatRemove requestHeartBeatRemove);
}
