/*
 * Builds Retrofit service proxies for the app's back end and for third-party login hosts, all
 * sharing one OkHttp client. The static initializer creates that client once when the class loads,
 * with interceptors that replace the User-Agent and rewrite cache headers. Each public getter
 * passes its service interface and a base URL to CreateApi, which wraps the shared client in a new
 * Retrofit instance. Because every proxy uses the same client, Cancel stops in-flight calls for
 * all of them at once.
 */
package com.smart.core.cmsdata.api.v1_1;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.QAsystem.QAService;
import com.smart.core.cmsdata.api.v1_1.service.ApitokenService;
import com.smart.core.cmsdata.api.v1_1.service.CircleServive;
import com.smart.core.cmsdata.api.v1_1.service.CommmonService;
import com.smart.core.cmsdata.api.v1_1.service.ConsultApIService;
import com.smart.core.cmsdata.api.v1_1.service.CreditAPI;
import com.smart.core.cmsdata.api.v1_1.service.IndexService;
import com.smart.core.cmsdata.api.v1_1.service.LiveServive;
import com.smart.core.cmsdata.api.v1_1.service.LminfolistService;
import com.smart.core.cmsdata.api.v1_1.service.MMPService;
import com.smart.core.cmsdata.api.v1_1.service.MemberInfoService;
import com.smart.core.cmsdata.api.v1_1.service.MyHelpService;
import com.smart.core.cmsdata.api.v1_1.service.SignServive;
import com.smart.core.cmsdata.api.v1_1.service.StartImgService;
import com.smart.core.cmsdata.api.v1_1.service.TtsService;
import com.smart.core.cmsdata.api.v1_1.service.UploadService;
import com.smart.core.cmsdata.api.v1_1.service.UserService;
import com.smart.core.cmsdata.api.v1_1.service.WeiBoUserService;
import com.smart.core.cmsdata.api.v1_1.service.WeiXinService;
import com.smart.core.cmsdata.api.v1_1.service.WeiXinUserService;
import com.smart.core.cmsdata.api.v1_1.service.XWMServive;
import com.smart.core.cmsdata.api.v1_2.service.RecommendService;
import com.smart.core.cmsdata.api.v1_2.service.SaleService;
import com.smart.core.cmsdata.api.v1_2.service.SupportService;
import com.smart.core.cmsdata.api.v1_2.service.UserActionService;
import com.smart.core.interactive.InteractiveService;
import com.smart.core.numberingdirectory.NumberingDirectoryAPI;
import com.smart.core.tools.CommonUtil;
import com.smart.core.tools.PreferencesHelper;
import com.smart.core.tools.StringUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * title: RetrofitHelper封装类
 */
public class RetrofitHelper {


    /**
     * Set once in the static initializer and never replaced, so every proxy from CreateApi shares
     * its connection pool, dispatcher and interceptors.
     */
    private static OkHttpClient mOkHttpClient;

    static {
        InitOkHttpClient();
    }

    private static void InitOkHttpClient() {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
            }
        }).setLevel(HttpLoggingInterceptor.Level.HEADERS);

        // This private method is called only from the static initializer, which the JVM runs once
        // under the class-initialisation lock, so the first check finds null and the client is
        // built exactly once.
        if (mOkHttpClient == null) {
            synchronized (RetrofitHelper.class) {
                if (mOkHttpClient == null) {
                    // Application interceptors (logging, then user agent) run in the order added,
                    // once per call. Network interceptors (cache, then Stetho) run for each
                    // request actually sent to the network. Connect waits up to 20 s, read and
                    // write up to 10 s each, and failed connections are retried.
                    mOkHttpClient = new OkHttpClient.Builder()
                            .addInterceptor(logInterceptor)
                            .addNetworkInterceptor(new CacheInterceptor())
                                .addNetworkInterceptor(new StethoInterceptor())
                            .retryOnConnectionFailure(true)
                            .connectTimeout(20, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .addInterceptor(new UserAgentInterceptor())   //header 添加UA
                            .build();


                }
            }
        }
    }

    public static void Cancel() {
        // Cancels every queued and running call on the shared dispatcher, which covers all
        // services built by CreateApi, not only the caller's.
        mOkHttpClient.dispatcher().cancelAll();

    }


    private static <T> T CreateApi(Class<T> serverClas, String baseUrl) {

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mOkHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(serverClas);

    }



    /**
     * 默认Retrofit（不使用自定义OkHttpClient）
     */
    private static <T> T CreateDefaultApi(Class<T> serverClas, String baseUrl) {

        // Without client(...), Retrofit falls back to its own default OkHttpClient. Proxies built
        // here get none of the custom timeouts, user agent or cache rewriting, and Cancel does not
        // reach them.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(serverClas);
    }


    /**
     * 获取ApitokenService
     * */
    public static ApitokenService GetTokenAPI() {
        return CreateApi(ApitokenService.class, BaseUrls.CMS_BASE_URL);
    }



    /**
     * 获取interactiveAPI（互动相关的所有接口）
     * */
    public static InteractiveService getInteractiveAPI() {
        return CreateApi(InteractiveService.class, BaseUrls.CMS_BASE_URL);
    }

    /**
     * 获取commonAPI
     * */
    public static CommmonService getCommonAPI() {
        return CreateApi(CommmonService.class, BaseUrls.CMS_BASE_URL);
    }

    /**
     * 获取 QAAPI 问答功能
     * */
    public static QAService getQAAPI() {
        return CreateApi(QAService.class, BaseUrls.CMS_BASE_URL);
    }

    /**
     * 获取getUserAPI
     * */
    public static UserService LoginAPI() {
        return CreateApi(UserService.class, BaseUrls.CMS_BASE_URL);
    }


    public static UserActionService getActionAPI() {
        return CreateApi(UserActionService.class, BaseUrls.CMS_BASE_URL);
    }

    public static UploadService getUploadAPI() {
        // The base URL is resolved anew on every call by StringUtil.checkUrl, from the built-in
        // upload address and the address stored in PreferencesHelper. A proxy already created
        // keeps the URL it was built with.
        String url=StringUtil.checkUrl(BaseUrls.CMS_UPLOAD_URL, PreferencesHelper.getInstance().getUpload());
        return CreateApi(UploadService.class, url);
    }


    /**
     *  获取会员相关接口
     *  通过传入的baseUrl获取Retrofit
     * @param baseUrl
     */
    public static SignServive getSignAPI(String baseUrl){

        // An invalid or slash-less baseUrl from the caller throws when the proxy is built, not
        // when a request is sent.
        return CreateApi(SignServive.class, baseUrl);
    }

    /**
     *  获取会员相关接口
     *  通过默认baseurl获取Retrofit
     */
    public static SignServive getSignAPI(){
        return CreateApi(SignServive.class, BaseUrls.CMS_BASE_URL);
    }


    /**
     * 跟新用户信息
     */
    public static MemberInfoService UpdateuserAPI() {
        return CreateApi(MemberInfoService.class, BaseUrls.CMS_BASE_URL);
    }

    /**
     * 首页相关接口
     */
    public static IndexService getIndexAPI() {
        return CreateApi(IndexService.class, BaseUrls.CMS_BASE_URL);
    }

    /**
     * 栏目相关的所有接口
     */
    public static LminfolistService getLminfolistAPI() {
        return CreateApi(LminfolistService.class, BaseUrls.CMS_BASE_URL);
    }

    /**
     * 视频相关的所有接口
     */
    public static LiveServive getLiveAPI() {
        return CreateApi(LiveServive.class, BaseUrls.CMS_BASE_URL);
    }

    /**
     * 微信用户相关接口
     */

    public static WeiXinUserService getWeiXinUserAPI() {
        // Third-party hosts still go through the shared client, so these calls also carry the
        // app's User-Agent and have their cache headers rewritten.
        return CreateApi(WeiXinUserService.class, "https://api.weixin.qq.com/sns/");

    }


    /**
     * 微信token相关接口
     */

    public static WeiXinService getWeiXinTokenAPI() {
        return CreateApi(WeiXinService.class, "https://api.weixin.qq.com/sns/oauth2/");
    }

    /**
     * 微博用户相关接口
     */

    public static WeiBoUserService getWeiBoUserAPI() {
        return CreateApi(WeiBoUserService.class, "https://api.weibo.com/2/");
    }

    /**
     * 帮助相关接口
     */
    public static MyHelpService getMyHelpAPI() {
        return CreateApi(MyHelpService.class, BaseUrls.CMS_BASE_URL);
    }

    /**
     *  获取XWM相关接口
     */
    public static XWMServive getXWMAPI() {
        return CreateApi(XWMServive.class, BaseUrls.XWM_BASE_URL);
    }

    /**
     * 获取SupportService
     */
    public static SupportService getSupportAPI(){
        return CreateApi(SupportService.class, BaseUrls.CMS_BASE_URL);
    }

    /**
     * 获取推荐相关接口
     */
    public static RecommendService getRecommendAPI(){
        return CreateApi(RecommendService.class, BaseUrls.CMS_BASE_URL);
    }

    /**
     * 获取启动图相关接口
     */
    public static StartImgService getImgAPI(){
        return CreateApi(StartImgService.class, BaseUrls.CMS_BASE_URL);
    }


    /**
     * MMP上传相关接口
     */
    public static MMPService MMPUploadAPI(String baseUrl){
        // The caller chooses the MMP address, since BaseUrls holds more than one.
        return CreateApi(MMPService.class, baseUrl);
    }


    /**
     * 圈子相关接口
     */
    public static CircleServive getCircleAPI(){
        return CreateApi(CircleServive.class,BaseUrls.CMS_BASE_URL);
    }

    /**
     * 获取NumberingDirectoryAPI
     */
    public static NumberingDirectoryAPI getNumberingDirectoryAPI(){
        return CreateApi(NumberingDirectoryAPI.class,BaseUrls.CMS_BASE_URL);
    }

    public static ConsultApIService getConsultApIService(){

        return CreateApi(ConsultApIService.class,BaseUrls.CMS_BASE_URL);
    }

    public static TtsService getTtsService() {
        return CreateApi(TtsService.class,BaseUrls.CMS_BASE_URL);
    }

    public static CreditAPI getCreditAPI(){
        return CreateApi(CreditAPI.class,BaseUrls.CMS_BASE_URL);

    }

    //获取广告相关api
    public static SaleService getSaleAPI(){
        return CreateApi(SaleService.class,BaseUrls.CMS_BASE_URL);

    }

    /**
     * Puts exactly one fixed User-Agent on every request. removeHeader runs first because
     * addHeader alone would leave two User-Agent headers. The private constructor means only
     * RetrofitHelper can create it.
     */
    public static class UserAgentInterceptor implements Interceptor {

        private UserAgentInterceptor() {

        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request originalRequest = chain.request();

            Request requestWithUserAgent = originalRequest.newBuilder()
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", BaseUrls.COMMON_UA_STR).build();

            return chain.proceed(requestWithUserAgent);
        }
    }



    /**
     * 缓存
     */

    public static class CacheInterceptor implements Interceptor {

        private CacheInterceptor() {

        }

        /**
         * Registered as a network interceptor, so it acts only on requests that reach the network.
         * Connectivity is checked once to set the request's cache policy and again after the
         * response arrives. A connection lost mid-call therefore takes the offline branch for the
         * response.
         */
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            // 有网络时强制走网络，无网络下强制使用缓存
            boolean networkAvailable = CommonUtil.isNetworkAvailable(MyApplication.getInstance());
            // FORCE_NETWORK sends the request whatever is cached; FORCE_CACHE asks for
            // only-if-cached with unlimited staleness.
            request = request.newBuilder()
                    .cacheControl(networkAvailable ? CacheControl.FORCE_NETWORK : CacheControl.FORCE_CACHE)
                    .build();


            Response originalResponse = chain.proceed(request);


            if (CommonUtil.isNetworkAvailable(MyApplication.getInstance())) {

                //有网时缓存1小时
                return originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=3600")
                        .build();
            } else {

                //缓存1天
                return originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60*24)
                        .build();
            }

        }
    }



}
