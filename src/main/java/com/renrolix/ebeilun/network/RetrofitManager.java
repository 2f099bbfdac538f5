/*
 * Builds one OkHttpClient shared across the process and, for each instance, a Retrofit-backed
 * BizApiService, then offers thin wrapper methods that hand parameter maps or request bodies to
 * that service and return RxJava Observables of HttpResult. Every request passes through the
 * application interceptors in this order: connectivity check, device header, auth token header,
 * then basic logging. A Stetho network interceptor sits beneath them. The client is built lazily
 * with double-checked locking and reused by all later instances, while each builder() call creates
 * a new Retrofit service. JSON dates are parsed with the pattern yyyy-MM-dd HH:mm:ss.
 */
package com.renrolix.ebeilun.network;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.GsonBuilder;
import com.renrolix.backbone.network.HttpResult;
import com.renrolix.backbone.network.NetworkApiException;
import com.renrolix.backbone.utils.NetworkUtils;
import com.renrolix.ebeilun.App;
import com.renrolix.ebeilun.common.Category;
import com.renrolix.ebeilun.common.CfgSelectResult;
import com.renrolix.ebeilun.information.Information;
import com.renrolix.ebeilun.integral.IntegralResult;
import com.renrolix.ebeilun.integral.ScoreRecord;
import com.renrolix.ebeilun.learn.LearningContent;
import com.renrolix.ebeilun.learn.LearningRecord;
import com.renrolix.ebeilun.learn.LearningRecordSaveResult;
import com.renrolix.ebeilun.like.Like;
import com.renrolix.ebeilun.message.Message;
import com.renrolix.ebeilun.question.AnswersSaveResult;
import com.renrolix.ebeilun.user.LoginResult;
import com.renrolix.ebeilun.user.SystemUser;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;

/**
 * 类描述：Retrofit管理类
 */

public class RetrofitManager {

  /**
   * Header names and value that the interceptors below stamp on every request.
   */
  public static final String AUTH_TOKEN_HEADER = "Auth-Token";
  public static final String AGENT_DEVICE_HEADER = "Agent-Device";
  public static final String AGENT_DEVICE_VALUE = "android";

  /**
   * Static, so one client serves every RetrofitManager; it keeps the interceptor objects of
   * whichever instance built it first.
   */
  private static OkHttpClient mOkHttpClient;

  //网络请求判断拦截器
  private Interceptor mNetworkCheckInterceptor = chain -> {
    // Fails before any socket work when the device reports no connection, so the request never
    // reaches the network and the call ends with NetworkApiException.
    if (!NetworkUtils.isNetworkConnected(App.context())) {
      throw new NetworkApiException();
    }
    return chain.proceed(chain.request());
  };

  //认证令牌拦截器
  private Interceptor mAuthInterceptor = chain -> {
    // header() replaces any existing Auth-Token value rather than adding a second one. The token
    // is read from App on each request, so a token stored after login is used without rebuilding
    // the shared client.
    Request authorised = chain.request()
        .newBuilder()
        .header(AUTH_TOKEN_HEADER, App.getInstance().getUserToken())
        .build();
    return chain.proceed(authorised);
  };

  //使用设备拦截器
  private Interceptor mAgentInterceptor = chain -> {
    // Same replace-not-append rule as the auth interceptor, with the fixed value android.
    Request authorised = chain.request()
        .newBuilder()
        .header(AGENT_DEVICE_HEADER, AGENT_DEVICE_VALUE)
        .build();
    return chain.proceed(authorised);
  };

  //业务请求
  private final BizApiService mBizService;

  /**
   * Despite the name, each call constructs a new instance. After the first call the HTTP client is
   * reused, but Retrofit and the service proxy are rebuilt every time.
   */
  public static RetrofitManager builder() {
    return new RetrofitManager();
  }

  private RetrofitManager() {
    initOkHttpClient();
    // The base URL is read from App at construction, so a changed API address only affects
    // instances built afterwards.
    mBizService = new Retrofit.Builder().baseUrl(App.getInstance().getApi())
        .client(mOkHttpClient)
        .addConverterFactory(GsonConverterFactory
            .create(new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(BizApiService.class);
  }

  /**
   * A logging interceptor is created on every call, but it is only attached the first time, when
   * the client is actually built.
   */
  private void initOkHttpClient() {
    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
    // 只记录请求行和响应行，避免令牌和密码写入日志
    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

    // The outer check skips locking once the client exists. The inner check stops two threads that
    // both passed the outer check from building two clients.
    if (mOkHttpClient == null) {
      synchronized (RetrofitManager.class) {
        if (mOkHttpClient == null) {

          // Order matters: the connectivity check runs first, so header work is skipped when
          // offline. Logging is added last, so it sees the request after both headers are set.
          // Connection failures are retried, and connect, read and write each time out after 15
          // seconds.
          OkHttpClient.Builder builder = new OkHttpClient.Builder()
              .addInterceptor(mNetworkCheckInterceptor)
              .addInterceptor(mAgentInterceptor)
              .addInterceptor(mAuthInterceptor)
              .addInterceptor(loggingInterceptor)
              .retryOnConnectionFailure(true)
              .readTimeout(15, TimeUnit.SECONDS)
              .writeTimeout(15, TimeUnit.SECONDS)
              .connectTimeout(15, TimeUnit.SECONDS);
          // As a network interceptor it runs after OkHttp's own redirect and retry handling, so it
          // sees each request as sent on the wire.
          builder.addNetworkInterceptor(new StethoInterceptor());
          mOkHttpClient = builder.build();
        }
      }
    }
  }

  //文件相关
  public Observable<HttpResult<String>> fileUploadImage(File file) {
    // Sends a single file under the form field name file, using the file's own name as the part's
    // filename.
    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
    MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
    return mBizService.fileUploadImage(part);
  }

  //文件相关
  public Observable<HttpResult<String>> fileUploadImages(List<File> filePaths) {
    List<MultipartBody.Part> parts  = new ArrayList<>();
    // Each file gets the field name file plus its index, so three files go out as file0, file1 and
    // file2. An empty list sends a request with no parts.
    for (int i=0; i<filePaths.size(); i++) {
      RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), filePaths.get(i));
      MultipartBody.Part part = MultipartBody.Part.createFormData("file"+i, filePaths.get(i).getName(), requestBody);
      parts.add(part);
    }
    return mBizService.fileUploadImages(parts);
  }

  //用户信息
  public Observable<HttpResult<SystemUser>> userView(Map<String, Object> params) {
    return mBizService.userView(params);
  }

  //登录（短信）
  public Observable<HttpResult<LoginResult>> userSmsLogin(Map<String, Object> params) {
    return mBizService.userSmsLogin(params);
  }

  //配置选择数据列表
  public Observable<HttpResult<CfgSelectResult>> cfgSelectList(Map<String, Object> params) {
    return mBizService.cfgSelectList(params);
  }

  //获取EId跳转URL
  public Observable<HttpResult<String>> cfgSelectGetEIdUrl(Map<String, Object> params) {
    return mBizService.cfgSelectGetEIdUrl(params);
  }

  //knowledge

  //知识分类
  public Observable<HttpResult<List<Category>>> categoryList(Map<String, Object> params) {
    return mBizService.categoryList(params);
  }

  //信息列表
  public Observable<HttpResult<PagedResult<Information>>> infoPage(Map<String, Object> params) {
    return mBizService.infoPage(params);
  }

  //获取点赞记录
  public Observable<HttpResult<PagedResult<Like>>> likePage(Map<String, Object> params) {
    return mBizService.likePage(params);
  }

  //添加点赞
  public Observable<HttpResult<Like>> likeAddOrUpd(Map<String, Object> params) {
    return mBizService.likeAddOrUpd(params);
  }

  //删除点赞
  public Observable<HttpResult<Integer>> likeDel(Map<String, Object> params) {
    return mBizService.likeDel(params);
  }

  //判断是否点赞
  public Observable<HttpResult<Integer>> likeIsExisted(Map<String, Object> params) {
    return mBizService.likeIsExisted(params);
  }

  //知识聚焦
  public Observable<HttpResult<List<Information>>> infoFocusList(Map<String, Object> params) {
    return mBizService.infoFocusList(params);
  }


  //lesson

  //学习内容列表
  public Observable<HttpResult<PagedResult<LearningContent>>> learningContentPage(
      Map<String, Object> params) {
    return mBizService.learningContentPage(params);
  }

  //用户学习积分记录
  public Observable<HttpResult<PagedResult<ScoreRecord>>> scoreRecordPage(Map<String, Object> params) {
    return mBizService.scoreRecordPage(params);
  }


  //system

  //发送验证码
  public Observable<HttpResult<String>> userSmsSend(Map<String, Object> params) {
    return mBizService.userSmsSend(params);
  }

  //注册用户或忘记密码更新
  public Observable<HttpResult<LoginResult>> userRegisterOrForgotPwd(String action, Map<String, Object> params) {
    // The action is matched without regard to case. ForgotPwd and ChangePwd both go to the
    // forgot-password endpoint. Any other action, including null, returns null instead of an
    // Observable, so callers must check before subscribing.
    if ("Register".equalsIgnoreCase(action)) return userRegister(params);
    else if ("ForgotPwd".equalsIgnoreCase(action) || "ChangePwd".equalsIgnoreCase(action)) return userForgetPwd(params);
    return null;
  }

  //登录
  public Observable<HttpResult<LoginResult>> userLogin(Map<String, Object> params) {
    return mBizService.userLogin(params);
  }

  //注册用户
  public Observable<HttpResult<LoginResult>> userRegister(Map<String, Object> params) {
    return mBizService.userRegister(params);
  }

  //忘记密码更新
  public Observable<HttpResult<LoginResult>> userForgetPwd(Map<String, Object> params) {
    return mBizService.userForgetPwd(params);
  }

  //编辑用户信息
  public Observable<HttpResult<SystemUser>> userEdit(Map<String, Object> params) {
    return mBizService.userEdit(params);
  }

  //user

  //获取用户总积分
  public Observable<HttpResult<IntegralResult>> infoGetIntegral(Map<String, Object> params) {
    return mBizService.infoGetIntegral(params);
  }


  //当前学习进度记录（是否学习完成）
  public Observable<HttpResult<LearningRecord>> learnRecordCurrent(Map<String, Object> params) {
    return mBizService.learnRecordCurrent(params);
  }

  //保存进度记录（是否学习完成）
  public Observable<HttpResult<LearningRecordSaveResult>> learnRecordSave(Map<String, Object> params) {
    return mBizService.learnRecordSave(params);
  }

  //答案保存
  public Observable<HttpResult<AnswersSaveResult>> answersSaveByLearnId(@Body RequestBody params) {
    // The body is passed through unchanged; the caller decides its content type, for example the
    // JSON answers built in QuestionActivity.
    return mBizService.answersSaveByLearnId(params);
  }

  //消息管理
  public Observable<HttpResult<PagedResult<Message>>> messagePage(Map<String, Object> params) {
    return mBizService.messagePage(params);
  }

  //消息删除接口
  public Observable<HttpResult<Integer>> messageDel(Map<String, Object> params) {
    return mBizService.messageDel(params);
  }

  //消息阅读接口
  public Observable<HttpResult<Integer>> messageRead(Map<String, Object> params) {
    return mBizService.messageRead(params);
  }


}
