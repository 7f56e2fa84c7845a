/*
 * Declares the app's Retrofit endpoints as RxJava Observables. Almost every call is a POST whose
 * @Body map is sent as the request body, and the reply is parsed into BaseResponse with the typed
 * data. The categories, category and short video calls are the exceptions: their replies map
 * straight onto their beans. The two GET calls take a full URL through @Url plus a header map and
 * return the raw ResponseBody. Many methods share one path with the same body and result type, so
 * they send identical requests and differ only in name.
 */
package com.velmeria.amj.engine;

import com.velmeria.amj.bean.AmjArtNewsBean;
import com.velmeria.amj.bean.AppUpdateBean;
import com.velmeria.amj.bean.CommentPageBean;
import com.velmeria.amj.bean.CommentPageDetailBean;
import com.velmeria.amj.bean.ConvertM3u8Bean;
import com.velmeria.amj.bean.SixShortVideo;
import com.velmeria.amj.bean.UserBean;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.bean.AmjDetailListBean;
import com.velmeria.amj.tzyCommon.bean.AmjNewsListBean;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 服务器接口。请求参数以 JSON 放在请求体里（UserModel.getParamMap() 加上各接口的参数）；
 * 同一路径的几个方法是不同页面对同一个接口的叫法。
 */
public interface ApiService {

    // ================= 用户 =================

    /** 注册（明文密码） */
    @POST("api/user/register")
    Observable<BaseResponse<UserBean>> registerWithPassword(@Body Map<String, Object> params);

    /** 注册（加密密码） */
    @POST("api/user/registerEncrypted")
    Observable<BaseResponse<UserBean>> registerWithEncryptedPassword(@Body Map<String, Object> params);

    /** 账号密码登录（明文密码） */
    @POST("api/user/login")
    Observable<BaseResponse<UserBean>> loginWithPlainPassword(@Body Map<String, Object> params);

    /** 账号密码登录（加密密码） */
    @POST("api/user/loginEncrypted")
    Observable<BaseResponse<UserBean>> loginWithEncryptedPassword(@Body Map<String, Object> params);

    /**
     * Replies with a UserBean just like the password logins, so one success path can store the
     * token for all three.
     */
    @POST("api/user/wechatLogin")
    Observable<BaseResponse<UserBean>> wechatLogin(@Body Map<String, Object> params);

    /** 退出登录 */
    @POST("api/user/logout")
    Observable<BaseResponse<UserBean>> logout(@Body Map<String, Object> params);

    /** 注销账号（明文密码） */
    @POST("api/user/logoff")
    Observable<BaseResponse<UserBean>> logoffWithPassword(@Body Map<String, Object> params);

    /** 注销账号（加密密码） */
    @POST("api/user/logoffEncrypted")
    Observable<BaseResponse<UserBean>> logoffWithEncryptedPassword(@Body Map<String, Object> params);

    /**
     * Reads the current user's UserBean; fetchUserInfo below sends the same request.
     */
    @POST("api/user/info")
    Observable<BaseResponse<UserBean>> getUserInfo(@Body Map<String, Object> params);

    /**
     * Same path, body and result type as getUserInfo.
     */
    @POST("api/user/info")
    Observable<BaseResponse<UserBean>> fetchUserInfo(@Body Map<String, Object> params);

    /**
     * Typed to answer with a UserBean rather than Object, unlike the report calls.
     */
    @POST("api/user/nickName")
    Observable<BaseResponse<UserBean>> updateNickName(@Body Map<String, Object> params);

    @POST("api/user/password")
    Observable<BaseResponse<UserBean>> updatePassword(@Body Map<String, Object> params);

    @POST("api/user/bindPhone")
    Observable<BaseResponse<UserBean>> bindPhone(@Body Map<String, Object> params);

    /** 邀请码对应的邀请人 */
    @POST("api/user/inviter")
    Observable<BaseResponse<UserBean>> getInviter(@Body Map<String, Object> params);

    /** 我邀请的用户 */
    @POST("api/user/invited")
    Observable<BaseResponse<List<UserBean>>> getInvitedList(@Body Map<String, Object> params);

    /**
     * Binds the user to an inviter's code; UserBean's inviteBind field holds such a code.
     */
    @POST("api/user/bindInvite")
    Observable<BaseResponse<UserBean>> bindInvite(@Body Map<String, Object> params);

    /** 邀请人数达标后领取会员 */
    @POST("api/user/claimVip")
    Observable<BaseResponse<UserBean>> claimVip(@Body Map<String, Object> params);

    // ================= 应用 =================

    @POST("api/app/feedback")
    Observable<BaseResponse<Object>> postFeedback(@Body Map<String, Object> params);

    /**
     * The reply's appUpdateJson is a string, so the caller parses it in a second step.
     */
    @POST("api/app/update")
    Observable<BaseResponse<AppUpdateBean>> checkAppUpdate(@Body Map<String, Object> params);

    // ================= 影片 =================

    @POST("api/media/detail")
    Observable<BaseResponse<AmjDetailBean>> getMediaDetail(@Body Map<String, Object> params);

    /** 一集的播放地址 */
    @POST("api/media/playUrl")
    Observable<BaseResponse<ConvertM3u8Bean>> getPlayUrl(@Body Map<String, Object> params);

    /**
     * Overloads the GET convertPlayUrl below; Java picks by arguments, a single Map body here
     * versus a header map plus a URL there.
     */
    @POST("api/media/playUrl")
    Observable<BaseResponse<ConvertM3u8Bean>> convertPlayUrl(@Body Map<String, Object> params);

    /** 取播放页网页（AmjPlayUrlParams 给出的完整地址） */
    @GET
    Observable<ResponseBody> convertPlayUrl(@HeaderMap Map<String, String> headers, @Url String url);

    @GET
    Observable<ResponseBody> getUrl(@HeaderMap Map<String, String> headers, @Url String url);

    /** 服务器从播放页网页（originalData）里解析出 m3u8 地址 */
    @POST("api/media/parseM3u8")
    Observable<BaseResponse<ConvertM3u8Bean>> convertM3u8(@Body Map<String, Object> params);

    /**
     * Same request as convertM3u8.
     */
    @POST("api/media/parseM3u8")
    Observable<BaseResponse<ConvertM3u8Bean>> parseM3u8Data(@Body Map<String, Object> params);

    /** 播放记录 */
    @POST("api/media/playRecord")
    Observable<BaseResponse<Object>> addPlayRecord(@Body Map<String, Object> params);

    /**
     * Same path as addPlayRecord; what is recorded depends only on the body map passed in.
     */
    @POST("api/media/playRecord")
    Observable<BaseResponse<Object>> reportMediaMapping(@Body Map<String, Object> params);

    /**
     * Another name for the playRecord request.
     */
    @POST("api/media/playRecord")
    Observable<BaseResponse<Object>> reportPlayEpisode(@Body Map<String, Object> params);

    /**
     * Another name for the playRecord request.
     */
    @POST("api/media/playRecord")
    Observable<BaseResponse<Object>> reportEpisodePlay(@Body Map<String, Object> params);

    /** 播放方式统计 */
    @POST("api/media/playStats")
    Observable<BaseResponse<Object>> reportPlayStatus(@Body Map<String, Object> params);

    /**
     * Same playStats request as reportPlayStatus; the reply data is typed Object, so it has no
     * fixed shape.
     */
    @POST("api/media/playStats")
    Observable<BaseResponse<Object>> reportPlayStats(@Body Map<String, Object> params);

    /**
     * Another name for the playStats request.
     */
    @POST("api/media/playStats")
    Observable<BaseResponse<Object>> reportPlayStatistics(@Body Map<String, Object> params);

    /**
     * Another name for the playStats request.
     */
    @POST("api/media/playStats")
    Observable<BaseResponse<Object>> reportPlayResult(@Body Map<String, Object> params);

    /** 分页列表：按 type、region、theme 过滤，按 sortField 排序 */
    @POST("api/media/list")
    Observable<BaseResponse<AmjDetailListBean>> getDetailList(@Body Map<String, Object> params);

    /** VIP大会员剧：会员影片，分页 */
    @POST("api/media/vip")
    Observable<BaseResponse<AmjDetailListBean>> fetchDetailList(@Body Map<String, Object> params);

    /**
     * Sends the same list request as getDetailList; the filters and paging come from the body.
     */
    @POST("api/media/list")
    Observable<BaseResponse<AmjDetailListBean>> getAmjList(@Body Map<String, Object> params);

    /**
     * Same list request as getDetailList.
     */
    @POST("api/media/list")
    Observable<BaseResponse<AmjDetailListBean>> requestAmjList(@Body Map<String, Object> params);

    /**
     * Same list request as getDetailList.
     */
    @POST("api/media/list")
    Observable<BaseResponse<AmjDetailListBean>> getAdventureMedia(@Body Map<String, Object> params);

    /**
     * Same list request as getDetailList.
     */
    @POST("api/media/list")
    Observable<BaseResponse<AmjDetailListBean>> recommend(@Body Map<String, Object> params);

    /**
     * Same list request as getDetailList.
     */
    @POST("api/media/list")
    Observable<BaseResponse<AmjDetailListBean>> getRecommendList(@Body Map<String, Object> params);

    /**
     * Same list request as getDetailList.
     */
    @POST("api/media/list")
    Observable<BaseResponse<AmjDetailListBean>> fetchRecommendList(@Body Map<String, Object> params);

    /** 关键词搜索，分页 */
    @POST("api/media/search")
    Observable<BaseResponse<AmjDetailListBean>> searchAmj(@Body Map<String, Object> params);

    /**
     * Same search request as searchAmj, paged the same way.
     */
    @POST("api/media/search")
    Observable<BaseResponse<AmjDetailListBean>> searchList(@Body Map<String, Object> params);

    /** 输入时的联想词 */
    @POST("api/media/suggest")
    Observable<BaseResponse<List<AmjDetailBean>>> suggest(@Body Map<String, Object> params);

    /**
     * Suggestions come back as a plain list, with no paging wrapper.
     */
    @POST("api/media/suggest")
    Observable<BaseResponse<List<AmjDetailBean>>> suggestKeyword(@Body Map<String, Object> params);

    /**
     * Same suggest request as suggest.
     */
    @POST("api/media/suggest")
    Observable<BaseResponse<List<AmjDetailBean>>> searchKeyword(@Body Map<String, Object> params);

    /**
     * Same suggest request as suggest.
     */
    @POST("api/media/suggest")
    Observable<BaseResponse<List<AmjDetailBean>>> searchSuggestions(@Body Map<String, Object> params);

    /**
     * Same suggest request as suggest.
     */
    @POST("api/media/suggest")
    Observable<BaseResponse<List<AmjDetailBean>>> searchAmjDetail(@Body Map<String, Object> params);

    /**
     * Same suggest request as suggest.
     */
    @POST("api/media/suggest")
    Observable<BaseResponse<List<AmjDetailBean>>> searchByKeyword(@Body Map<String, Object> params);

    /** 热门影星 */
    @POST("api/media/stars")
    Observable<BaseResponse<AmjDetailListBean>> getStarList(@Body Map<String, Object> params);

    /**
     * Same stars request as getStarList.
     */
    @POST("api/media/stars")
    Observable<BaseResponse<AmjDetailListBean>> getHotStarList(@Body Map<String, Object> params);

    /** 轮播图 */
    @POST("api/media/banners")
    Observable<BaseResponse<List<AmjDetailBean>>> getMediaBanners(@Body Map<String, Object> params);

    /**
     * Same banners request as getMediaBanners; what comes back depends on the body, not on the
     * method name.
     */
    @POST("api/media/banners")
    Observable<BaseResponse<List<AmjDetailBean>>> getComicBanners(@Body Map<String, Object> params);

    /**
     * Same banners request.
     */
    @POST("api/media/banners")
    Observable<BaseResponse<List<AmjDetailBean>>> getBannerList(@Body Map<String, Object> params);

    /**
     * Same banners request.
     */
    @POST("api/media/banners")
    Observable<BaseResponse<List<AmjDetailBean>>> getAnimeList(@Body Map<String, Object> params);

    /** 排行榜 */
    @POST("api/media/top")
    Observable<BaseResponse<List<AmjDetailBean>>> getTopList(@Body Map<String, Object> params);

    /**
     * Same top request as getTopList, answered with a flat film list.
     */
    @POST("api/media/top")
    Observable<BaseResponse<List<AmjDetailBean>>> getTopListByPackage(@Body Map<String, Object> params);

    /**
     * Same top request.
     */
    @POST("api/media/top")
    Observable<BaseResponse<List<AmjDetailBean>>> getTopAmjList(@Body Map<String, Object> params);

    /**
     * Same top request.
     */
    @POST("api/media/top")
    Observable<BaseResponse<List<AmjDetailBean>>> requestTopAmjList(@Body Map<String, Object> params);

    /** 首页按主题分组 */
    @POST("api/media/themes")
    Observable<BaseResponse<List<AmjDetailListBean>>> getThemePageList(@Body Map<String, Object> params);

    /**
     * Same themes request as getThemePageList, with one AmjDetailListBean per group.
     */
    @POST("api/media/themes")
    Observable<BaseResponse<List<AmjDetailListBean>>> requestHomeGroupList(@Body Map<String, Object> params);

    /** 分类页：各分类和它的几部影片 */
    @POST("api/media/categories")
    Observable<CommentPageBean> getComments(@Body Map<String, Object> params);

    /** 一个分类下的影片 */
    @POST("api/media/category")
    Observable<CommentPageDetailBean> getHomepageCategory(@Body Map<String, Object> params);

    /** 短视频，按 appid、tm 签名 */
    @POST("api/video/short")
    Observable<SixShortVideo> getSixShortVideoList(@Body Map<String, Object> params);

    /**
     * Same short video request; the reply is SixShortVideo directly, with no BaseResponse
     * envelope.
     */
    @POST("api/video/short")
    Observable<SixShortVideo> getShortVideos(@Body Map<String, Object> params);

    /**
     * Same short video request.
     */
    @POST("api/video/short")
    Observable<SixShortVideo> getVideoList(@Body Map<String, Object> params);

    // ================= 资讯 =================

    @POST("api/news/list")
    Observable<BaseResponse<AmjNewsListBean>> getNewsList(@Body Map<String, Object> params);

    /**
     * Replies with one AmjArtNewsBean, including its HTML artContent.
     */
    @POST("api/news/detail")
    Observable<BaseResponse<AmjArtNewsBean>> getArticleDetail(@Body Map<String, Object> params);
}
