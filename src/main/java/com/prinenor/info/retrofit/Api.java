/*
 * Relative endpoint paths for the backend, passed as the @Url argument of HttpService calls and
 * resolved against the Retrofit base URL set in HttpUtil. The fields are implicitly public static
 * final constants.
 */
package com.prinenor.info.retrofit;

/**
 * All paths are relative and have no leading slash, so they resolve under the base URL's path; all
 * but POST_ONLINE_DETECTION sit under app_v1/ and end in .asp.
 */
public interface Api {

    /**
     * 用户登录
     */
    String user_login = "app_v1/user_login.asp";

    /**
     * 用户注册
     */
    String user_signup = "app_v1/user_signup.asp";

    /**
     * 用户重置密码
     */
    String user_resetpwd = "app_v1/user_resetpwd.asp";

    String user_smslogin = "app_v1/user_smslogin.asp";

    /**
     * 获取手机短信验证码
     */
    String user_getsmscode = "app_v1/user_getsmscode.asp";
    /**
     * 获取用户VIP基本信息
     */
    String user_vip_state = "app_v1/user_vip_state.asp";

    /**
     * 信息-获取首页数据/刷新首页
     */
    String list_index = "app_v1/list_index.asp";
    /**
     * 添加,取消关注列表
     */
    String sort_index = "app_v1/sort_index.asp";

    /**
     * 信息-获取行情页数据,添加,取消关注列表,刷新行情
     */
    String list_market = "app_v1/list_market.asp";
    String sort_market = "app_v1/sort_market.asp";

    /**
     * 信息-获取出售网信息,添加,取消关注列表
     */
    String list_sell = "app_v1/list_sell.asp";
    String sort_sell = "app_v1/sort_sell.asp";

    /**
     * 信息-获取求购网信息,添加,取消关注列表
     */
    String list_buy = "app_v1/list_buy.asp";
    String sort_buy = "app_v1/sort_buy.asp";

    /**
     * 信息-获取资讯网信息,添加,取消关注列表
     */
    String list_news = "app_v1/list_news.asp";
    String sort_news = "app_v1/sort_news.asp";


    /**
     * 版本更新
     */
    String check_version = "app_v1/check_version.asp";


    /**
     * 判断应用是否在线
     */
    String POST_ONLINE_DETECTION = "api/online-detection";

}
