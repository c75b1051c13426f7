/*
 * Central constants for the HTTP layer. They hold the server base URL, plus the hash key, AES key
 * and IV that HttpUtil uses to sign and encrypt each parameterised request. They also hold the
 * endpoint names that Retrofit resolves against BASE_URL, and the parameter, response and
 * message-type keys shared by callers, HttpUtil and RequestCallback. The four mutable statics are
 * settled at class load by the static block, and BASE_URL can later be changed through
 * setDefaultUrl. RequestHelper reads BASE_URL only when it builds its Retrofit instance, so a
 * later change reaches the logged URL but not the requests that instance sends.
 */
package com.quatara.footish.api;

import com.quatara.footish.BuildConfig;

/**
 * 请求参数
 */

public class ApiParams {
    /**
     * Refresh mode codes: 1 reloads from the start and 2 appends the next page.
     */
    public interface RefreshType {
        int TYPE_REFRESH = 1;//刷新
        int TYPE_LOADMORE = 2;//加载更多
    }

    public static final int PAGE_SIZE = 20;//每页20个数据

    /**
     * These initial values stay in place for any build type other than debug or release. The
     * static block below runs after these initialisers because it is declared later in the class.
     */
    public static String BASE_URL = "https://dev-api.example/appgw/";
    public static String HASH_KEY = "DEBUG_KEY_000000";
    public static String AES_KEY = "DEBUG_KEY_000000";
    public static String AES_IV = "syhd628uydhf6d5h";

    static {
        // For the debug and release build types all four values are replaced. The match is an
        // exact, case-sensitive comparison with the Gradle build type name.
        if (BuildConfig.BUILD_TYPE.equals("debug")) {
            BASE_URL = "https://api2.example/v2/";//正式网络接口
            HASH_KEY = "RELEASE_HASH_KEY";
            AES_KEY = "RELEASE_AES_KEY_";
            AES_IV = "syhd628uydhf6d5h";
        } else if (BuildConfig.BUILD_TYPE.equals("release")) {
            BASE_URL = "https://api2.example/v2/";//正式网络接口
            HASH_KEY = "RELEASE_HASH_KEY";
            AES_KEY = "RELEASE_AES_KEY_";
            AES_IV = "syhd628uydhf6d5h";
        }
        // A footish.api system property, when set, overrides BASE_URL after the build-type choice.
        // The keys and IV are left as they are, so a server reached this way is sent data signed
        // and encrypted with the same keys.
        if (System.getProperty("footish.api") != null) {
            BASE_URL = System.getProperty("footish.api");
        }
    }

    /**
     * Replaces BASE_URL only when no footish.api property is set, so the property keeps priority.
     * To affect real requests it must run before HttpUtil is first created, because RequestHelper
     * fixes its base URL at construction. Retrofit rejects a base URL that does not end in '/',
     * and every preset here ends in '/'.
     */
    public static void setDefaultUrl(String defaultUrl) {
        if (System.getProperty("footish.api") == null) {
            BASE_URL = defaultUrl;
        }
    }

    /**
     * Fixed per-environment copies; unlike the mutable fields above, they never change at run
     * time.
     */
    public static final String BASE_URL_DEBUG = "https://dev-api.example/appgw/";
    public static final String BASE_URL_RELEASE = "https://api.example/v2/";
    public static final String BASE_URL_RELEASE_2 = "https://api2.example/v2/";

    public static final String HASH_KEY_DEBUG = "DEBUG_KEY_000000";
    public static final String HASH_KEY_RELEASE = "RELEASE_HASH_KEY";
    public static final String AES_KEY_DEBUG = "DEBUG_KEY_000000";
    public static final String AES_KEY_RELEASE = "RELEASE_AES_KEY_";
    public static final String AES_IV_DEBUG = "syhd628uydhf6d5h";
    public static final String AES_IV_RELEASE = "syhd628uydhf6d5h";

    //Header
    public static final String HEADER_REQ = "Req";

    public static final String URL_USER_LOGIN = "UserLogin";//登录
    public static final String URL_USER_LOGOUT = "UserLogout";//退出登录
    public static final String URL_CHECK_VERSION = "CheckVersion";//检查升级

    public static final String URL_VIDEO_DETAIL = "WorkSpecifiedInfo";//视频详情

    public static final String URL_COMMENT_LIST = "CommentWorkList";//评论列表
    public static final String URL_COMMENT_SUBMIT = "CommentPublishWork";//发送评论
    /**
     * Same endpoint string as URL_COMMENT_SUBMIT, so either name sends to the same place.
     */
    public static final String URL_SEND_COMMENT = "CommentPublishWork";//发送评论
    public static final String URL_WORK_PUBLISH = "WorkPublish";//发布作品

    public static final String URL_USER_EDIT_INFO = "UserEditInfo";//修改个人信息
    public static final String URL_USER_CHANGE_PHONE = "UserChangeBindingPhone";//修改手机号

    public static final String URL_USER_WORK_LIST = "UserWorkList";//个人作品列表
    public static final String URL_USER_UPLOAD_IMAGE = "UserUploadAvatar";//上传头像
    public static final String URL_USER_MESSAGE_STATUS = "MessageNewReadStatus";//提示有未读消息

    public static final String URL_FANS_LIST = "UserFansList";//粉丝
    public static final String URL_FOLLOWER_LIST = "UserFollowerList";//关注

    public static final String URL_RECOMMEND = "HotWorks";//作品列表（首页推荐，搜索）
    public static final String URL_FOLLOW_WORK_LIST = "FollowWorkList";//关注的人的视频
    public static final String URL_NEARBY = "WorkNearBy";//周边视频

    public static final String URL_ADD_WATCH_COUNT = "WorkAddWatchCount";//视频播放次数

    public static final String URL_SEND_SMS = "SMSSend";//发动短信
    public static final String URL_SMS_VERIFY = "SMSVerify";//验证短信验证码

    public static final String URL_FOLLOW_ACTION = "UserFollowAction";//关注作者
    public static final String URL_ACTION_BLOCK = "UserActionBlock";//屏蔽作者
    public static final String URL_ACTION_REPORT = "UserActionReport";//举报

    public static final String URL_UPLOAD_TOKEN = "WorkUploadToken";//上传tokne

    public static final String URL_MSG_HELPER_LIST = "MessageHelperList";//小助手
    public static final String URL_MSG_COMMENTS = "MessageCommentsList";//最新评论
    public static final String URL_MSG_ZAN = "MessageLikedList";//最新赞
    public static final String URL_MSG_FANS = "MessageFansList";//最新粉丝
    public static final String URL_MSG_AT_ME = "MessageAtMeList";//@我的

    public static final String URL_SEARCH = "KeywordSearch";//搜索（用户，视频）
    public static final String URL_HOT_KEY = "GetHotKeyword";//热门关键字
    public static final String URL_USER_CENTER_INFO = "UserCenterInfo";//个人信息

    public static final String URL_USER_READ_MSG = "ReadMessage";//阅读消息

    //评论点赞
    public static final String URL_COMMENT_WORK_LIKE_ACTION = "CommentWorkLikeAction";//评论点赞

    //设置
    public static final String URL_ABOUT_US = "SettingAboutFootish";//关于
    public static final String URL_FEED_BACK = "UserSubmitFeedback";//反馈
    public static final String URL_COPYRIGHT = "SettingCopyright";//版权

    public static final String URL_LIKE_WORK = "LikeWork";//视频点赞


    //user
    public static final String LOGIN_CODE = "code";//验证码
    public static final String LOGIN_TOKEN = "token";
    public static final String LOGIN_PASSWORD = "password";//密码
    public static final String LOGIN_AUTHTYPE = "authtype";//授权类型

    //editProfile
    public static final String PARAM_UID = "uid";
    public static final String PARAM_USER_LOVE_ID = "foot_love_id";

    //follow
    public static final String PARAM_FOLLOW = "follow";
    public static final String PARAM_FOLLOWED = "followed";

    //file
    public static final String PARAM_FILENAME = "filename";
    public static final String TYPE_USER = "user";

    public static final String PERMISSION = "permission";
    public static final String FILENAME = "filename";
    public static final String GPS_LA = "gps_latitude";
    public static final String TITLE = "title";
    public static final String GPS_LO = "gps_longitude";
    public static final String THUMB = "thumb";
    public static final String CONTENT = "content";
    public static final String TYPE_VIDEO = "video";
    public static final String VIDEO_ID = "video_id";

    //PARM
    public static final String PARM_WORKID = "workid";
    public static final String PARM_TO_UID = "to_uid";
    public static final String PARM_LIKED = "liked";//1:赞了， 0：未赞

    //video
    public static final String WORK_ID = "work_id";
    /**
     * Same key string as WORK_ID and PARAM_WORK_ID, so all three name one request field.
     */
    public static final String PARAM_COMMENT = "work_id";
    public static final String PARAM_COMMENT_ID = "comment_id";
    public static final String REPLY_COMMENT_ID = "reply_comment_id";

    public static final String PARAM_START = "start";
    public static final String PARAM_COUNT = "count";
    public static final String PARAM_FILE = "file";

    //sms
    public static final String SMS_TYPE = "type";//   有2种类型:  "1"（注册验证码）" 2"（修改手机验证码）
    public static final String SMS_PHONE = "phone";//   要发送验证码的手机号
    public static final String SMS_ID = "sms_id";// 短信ID(通过短信获取接口获取) 可选
    public static final String SMS_CODE = "sms_code";// 验证码

    public static final String SMS_AUTHTYPE = "authtype";
    public static final String KEY_WORD = "keyword";
    /**
     * Shares the key string "type" with SMS_TYPE; the two are told apart only by the endpoint they
     * are sent to.
     */
    public static final String SEARCH_TYPE = "type";

    //action
    public static final String PARAM_TO_UID = "to_uid";
    public static final String PARAM_REPORT_UID = "report_foot_love_id";
    public static final String PARAM_BLOCK_UID = "block_foot_love_id";

    /**
     * String flags following the 1/0 convention noted on PARM_LIKED; they are sent as text values,
     * not ints.
     */
    public static final String VALUE_LIKE = "1";
    public static final String VALUE_UNLIKE = "0";

    //like work
    public static final String PARAM_WORK_ID = "work_id";
    public static final String PARAM_LIKE = "like";
    public static final String PARAM_TO_FOOT_LOVE_ID = "to_foot_love_id";

    //消息分类
    public static final String MSG_TYPE_HELPER = "0";
    public static final String MSG_TYPE_FANS = "1";
    public static final String MSG_TYPE_ZAN = "2";
    public static final String MSG_TYPE_AT = "4";
    public static final String MSG_TYPE_COMMENT = "5";

    //返回
    public static final String KEY_SESSION_ID = "sessionid";
    /**
     * Response envelope keys read by RequestCallback: retval is compared with "ok", retinfo
     * carries the payload on success and reterr the message shown on failure.
     */
    public static final String KEY_RET_ERR = "reterr";//网络错误信息
    public static final String KEY_RET_VAL = "retval";//状态
    public static final String KEY_RET_INFO = "retinfo";



    /**
     * A retval equal to this, ignoring case, makes RequestCallback start a re-login instead of
     * reporting an error.
     */
    public static final String E_SESSION = "E_SESSION";//验证错误

    //签名
    public static final String APP_SIGN = "app_signature";

    /**
     * Type values sent as strings; SMS_TYPE_PHONE selects type 2 as listed on SMS_TYPE.
     */
    public static final String LOGIN_TYPE_PHONE = "0";
    public static final String SMS_TYPE_PHONE  = "2";

}
