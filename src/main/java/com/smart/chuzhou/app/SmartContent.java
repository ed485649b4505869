/*
 * Collects the app's shared constants: storage paths, preference keys, message and load-type
 * codes, input length limits, intent extra keys, request field names and broadcast action strings.
 * It has no behavior of its own; the only computed values are the paths, which depend on the
 * external storage root at the moment the class is loaded.
 */
package com.smart.chuzhou.app;

import android.os.Environment;

/**
 * Each path constant is computed once, when the class loads, from the external storage root at
 * that moment, by appending to APP_CACHE_PATH. With root R, IMAGELOADER_CACHE_PATH is
 * R/chuzhou/image_cache and COLLEC_NEWS_PATH is R/chuzhou/collec/news. The four COLLEC_* folders
 * nest one level below R/chuzhou/collec.
 */
public class SmartContent {

    public static final String APP_PAKAGE_NAME = "com.smart.chuzhou";
    /**
     * Its value equals the folder name that APP_CACHE_PATH appends to the storage root.
     */
    public static final String APP_STR = "chuzhou";

    /**
     * 应用缓存文件路径
     */
    public static final String APP_CACHE_PATH = Environment.getExternalStorageDirectory() + "/chuzhou";
    /**
     * 应用image_cache图片路径
     */
    public static final String IMAGELOADER_CACHE_PATH = APP_CACHE_PATH + "/image_cache";
    /**
     * 应用src临时文件路径
     */
    public static final String SRC_PATH = APP_CACHE_PATH + "/src";
    /**
     * 应用收藏文件路径
     */
    public static final String COLLEC = APP_CACHE_PATH + "/collec";
    /**
     * 应用收藏关注文件路径
     */
    public static final String COLLEC_COL_PATH = COLLEC + "/cols";
    /**
     * 应用收藏视频文件路径
     */
    public static final String COLLEC_VIDEO_PATH = COLLEC + "/video";
    /**
     * 应用收藏图片文件路径
     */
    public static final String COLLEC_PICTRUE_PATH = COLLEC + "/pictrue";
    /**
     * 应用收藏新闻文件路径
     */
    public static final String COLLEC_NEWS_PATH = COLLEC + "/news";
    /**
     * 无缓存默认值
     */
    public static final String NO_CACHE_SIZE = "0.0M";
    /**
     * 播放器缓存路径
     */
    public static final String VLC_PATH = APP_CACHE_PATH + "/vlc";

    public static final String LAST_OPEN_TIME = "last_open_time";
    public static final String LAST_COL_TIME = "last_open_time";
    /**
     * 版本
     */
    public static final String SAVE_VERSION_CODE = "version_code";

    /**
     * 显示模式
     */
    public static final String SHOW_MODE = "show_mode";

    /**
     * 是否记住密码
     */
    public static final String REMEMBER_PASSWORD = "remember_password";

    /**
     * 第一次打开软件
     */
    public static final String IS_FIRST_OPEN = "isfirstopen";

    /**
     * 用户名密码保存相关
     */
    public static final String SAVE_USERNAME = "username";
    /**
     * The _NEW credential keys are different strings from the plain ones, so values saved under
     * the old and new keys are stored separately.
     */
    public static final String SAVE_PASSWORD = "password";
    public static final String SAVE_USERNAME_NEW = "username_new";
    public static final String SAVE_PASSWORD_NEW = "password_new";

    public static final String SAVE_URL_UPLOAD = "upload";
    public static final String SAVE_URL_RMTUPLOAD = "rmtupload";
    public static final String SAVE_URL_RMTLIST = "rmtlist";
    public static final String SAVE_URL_SHARE = "share";
    
    /**
     * Same string as POST_TOKEN, so the preference key and the request field name are both
     * apitoken.
     */
    public static final String SAVE_APITOKEN = "apitoken";

    /**
     * 新闻字体大小
     */
    public static final String SAVE_NEWS_SIZE = "news_size";
    public static final String SAVE_AUTO_PLAY = "auto_play";
    public static final String SAVE_PLAY_NETWORK = "play_network";
    public static final String SAVE_HARD_DECODING = "hard_decoding";
    /**
     * Four numbered search keys, 0 to 3; the lifesearch keys below are distinct strings, so the
     * two groups never overwrite each other.
     */
    public static final String SAVE_SEARCH0 = "search0";
    public static final String SAVE_SEARCH1 = "search1";
    public static final String SAVE_SEARCH2 = "search2";
    public static final String SAVE_SEARCH3 = "search3";

    public static final String SAVE_LIFE_SEARCH0 = "lifesearch0";
    public static final String SAVE_LIFE_SEARCH1 = "lifesearch1";
    public static final String SAVE_LIFE_SEARCH2 = "lifesearch2";
    public static final String SAVE_LIFE_SEARCH3 = "lifesearch3";

    /**
     * 加载数据类型
     */
    public static final int LOAD_DATA_TYPE_INIT = 0;
    /**
     * LOAD_DATA_TYPE_INIT, _REFRESH and _MORE are 0, 1 and 2; MSG_INIT, MSG_REFRESH and MSG_MORE
     * below are separate codes with their own values.
     */
    public static final int LOAD_DATA_TYPE_REFRESH = 1;
    public static final int LOAD_DATA_TYPE_MORE = 2;

    /**
     * 任务接收消息
     */
    public static final int MSG_INIT = 0x0065;
    /**
     * Message codes run consecutively from 0x65 to 0x6f, which is 101 to 111, so every one is
     * distinct and none overlaps the load-type values 0 to 2.
     */
    public static final int MSG_REFRESH = 0x0066;
    public static final int MSG_MORE = 0x0067;
    public static final int MSG_ERROR = 0x0068;
    public static final int MSG_PLAYER_UPDATE_IFO = 0x0069;
    public static final int MSG_PLAYER_SHOW_CONTROL_BAR = 0x006a;
    public static final int MSG_PLAYER_HIDE_GESTRUE = 0x006b;
    public static final int MSG_PLAYER_FIRST_LOAD = 0x006c;
    public static final int MSG_TIME = 0x006d;
    public static final int MSG_TIME_OK = 0x006e;
    public static final int MSG_FINISH = 0x006f;

    /**
     * Int type codes; the TYPE_* constants further down are a separate, string-valued set.
     */
    public static final int TYPE_VOD = 1;
    public static final int TYPE_GOV = 2;

    public static final String SID = "sid";
    public static final String ID = "id";
    public static final String UID = "uid";
    public static final String LMID = "lmid";
    //用户名合法长度
    public static final int USERNAME_MIN_LENGTH = 2;
    /**
     * Length limits come in MIN/MAX pairs: username 2 and 33, nickname 2 and 10, password 6 and
     * 16. Comments have only a minimum of 2.
     */
    public static final int USERNAME_MAX_LENGTH = 33;

    //昵称合法长度
    public static final int NICKNAME_MIN_LENGTH = 2;
    public static final int NICKNAME_MAX_LENGTH = 10;

    //密码合法长度
    public static final int PASSWORD_MIN_LENGTH = 6;
    public static final int PASSWORD_MAX_LENGTH = 16;

    //评论合法长度
    public static final int COMMENT_MIN_LENGTH = 2;

    public static final long SEND_DELAY = 500;

    /**
     * FragmentType String
     */
    public static final String FRAGMENT_TYEPE_SUBJECT_CONTENT = "fragment_subject_content";
    public static final String FRAGMENT_COMMENT = "fragment_comment";

    /**
     * 任务发送常量
     */
    public static final String SEND_FRAGMENT_TYPE = "send_fragmenttype";
    /**
     * Intent extra keys; NotificationHelper stores a WapOpinion under SEND_OBJECT when it builds
     * the intent for ShowWapActivity.
     */
    public static final String SEND_BOOLEAN = "send_boolean";
    public static final String SEND_INT = "send_int";
    public static final String SEND_FLOAT = "send_float";
    public static final String SEND_STRING = "send_string";
    public static final String SEND_OBJECT = "send_object";
    public static final String SEND_STRINGS = "send_strings";
    public static final String SEND_INT_STRING = "send_int_string";
    public static final String SEND_TITLE = "send_title";

    /**
     * Request field names; several differ from their constant names, as POST_PASSWORD sends pwd
     * and POST_REFERCE sends question.
     */
    public static final String POST_TOKEN = "apitoken";
    public static final String POST_USERNAME = "username";
    public static final String POST_PASSWORD = "pwd";
    public static final String POST_SEX = "sex";
    public static final String POST_EMAIL = "email";
    public static final String POST_TRUENAME = "truename";
    public static final String POST_ICON = "icon";
    public static final String POST_USERNAME_S = "username_s";
    public static final String POST_UID_S = "uid_s";
    public static final String POST_QUOT = "quoteid";
    public static final String POST_CONTENT = "content";
    public static final String POST_REFERCE = "question";

    /**
     * String tags, distinct from the int TYPE_VOD and TYPE_GOV above despite the shared prefix.
     */
    public static final String TYPE_PICTRUE = "type_picture";
    public static final String TYPE_VIDEO = "type_video";
    public static final String TYPE_NEWS = "type_news";
    public static final String TYPE_COLS = "type_cols";

    /**
     * Broadcast action strings; matching is by exact string, so a value retyped with one character
     * changed would not reach a receiver registered with the constant.
     */
    public static final String BC_FRAGMENT_CHANGE = "com.smatrt.chuzhou.bc.fragment_change";
    public static final String BC_USER_LOGIN_OK = "com.smatrt.chuzhou.bc.user_login";
    public static final String BC_USER_LOGIN_CANCEL = "com.smatrt.chuzhou.bc.user_cancel";
    public static final String BC_USER_NICKNAME_CHANGE = "com.smatrt.chuzhou.bc.user_nickname_change";
    public static final String BC_USER_HEADIMG_CHANGE = "com.smatrt.chuzhou.bc.user_headimg_change";
    public static final String BC_HOMEPAGE_TURN_ON = "com.smatrt.chuzhou.bc.homepage_turn_on";
    public static final String BC_HOMEPAGE_TURN_ON_VOD = "com.smatrt.chuzhou.bc.homepage_turn_on_vod";
    public static final String BC_NEWS_TURN_ON = "com.smatrt.chuzhou.bc.news_turn_on";
    public static final String BC_FRAGMENT_WILL_CHANGE = "bc_fragment_will_change";
    public static final String BC_ON_BACK_PRESSED = "com.smatrt.chuzhou.bc.on_back_pressed";
    public static final String BC_PLAYER_FULL_SCREEN = "com.smatrt.chuzhou.bc.player_full_screen";
    public static final String BC_PLAYER_EXIT_FULL_SCREEN = "com.smatrt.chuzhou.bc.player_exit_full_screen";
    public static final String BC_LIVE_GROGRAM_CHANGE = "com.smart.chuzhou.bc.live_program_change";
    public static final String BC_BRO_GROGRAM_CHANGE = "com.smart.chuzhou.bc.bro_program_change";
    public static final String BC_REFRSH_CURPLAY_PROGRAM = "com.smart.chuzhou.bc.refresh_curplay_program";
    public static final String BC_REFRSH_LIVE_DATE = "com.smart.chuzhou.bc.refresh_live_date";
    public static final String BC_WEIXING_LOGIN = "com.smatrt.chuzhou.bc.wiexin_login";

    public static final int BDMAP_RESULT = 0x0002;
}
