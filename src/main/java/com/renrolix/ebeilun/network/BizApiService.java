/*
 * Declares the backend's Retrofit endpoints, each returning an RxJava Observable of HttpResult
 * around its payload. Paths are relative, so they resolve against the base URL of the Retrofit
 * instance that creates this interface. Form-encoded POSTs take their fields from a map and GETs
 * send a map as query parameters. The two uploads are multipart, and answersSaveByLearnId posts a
 * prebuilt JSON body. Paged endpoints return PagedResult, which the like and message lists pass
 * through HttpResultFunc and then PagedResultFunc.
 */
package com.renrolix.ebeilun.network;

import com.renrolix.backbone.network.HttpResult;
import com.renrolix.ebeilun.common.Category;
import com.renrolix.ebeilun.common.CfgSelectResult;
import com.renrolix.ebeilun.db.CfgSelect;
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

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * Each map entry becomes one field or query parameter named by its key, and Retrofit rejects a
 * null value. Callers must supply the keys the server expects, such as "id" for messageDel or
 * "type" and "typedId" for likeDel, since nothing here checks them. The delete, read and existence
 * calls return an Integer payload. Login, register, forgot-password and SMS-login return
 * LoginResult. fileUploadImages sends every Part in its list in one request.
 */
public interface BizApiService {
    /**
     * 用户登录
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/login")
    Observable<HttpResult<LoginResult>> userLogin(@FieldMap Map<String, Object> map);

    /**
     * 用户注册
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/register")
    Observable<HttpResult<LoginResult>> userRegister(@FieldMap Map<String, Object> map);

    /**
     * 用户信息修改
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/edit")
    Observable<HttpResult<SystemUser>> userEdit(@FieldMap Map<String, Object> map);

    /**
     * 用户忘记密码
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/forgotpwd")
    Observable<HttpResult<LoginResult>> userForgetPwd(@FieldMap Map<String, Object> map);

    /**
     * 用户信息获取
     *
     * @return
     */
    @GET("member/view")
    Observable<HttpResult<SystemUser>> userView(@QueryMap Map<String, Object> map);

    /**
     * 发送获取验证码
     *
     * @return
     */
    @FormUrlEncoded
    @POST("smsLog/smsSend")
    Observable<HttpResult<String>> userSmsSend(@FieldMap Map<String, Object> map);

    /**
     * 用户验证码登录
     *
     * @return
     */
    @FormUrlEncoded
    @POST("systemUser/smsLogin")
    Observable<HttpResult<LoginResult>> userSmsLogin(@FieldMap Map<String, Object> map);

    /**
     * 按类型获取配置列表
     *
     * @param params
     * @return
     */
    @GET("cfgSelect/listByType")
    Observable<HttpResult<CfgSelectResult>> cfgSelectList(@QueryMap Map<String, Object> params);

    /**
     * 获取EId的url
     *
     * @param params
     * @return
     */
    @GET("cfgSelect/getEIdUrl")
    Observable<HttpResult<String>> cfgSelectGetEIdUrl(@QueryMap Map<String, Object> params);

    /**
     * 按类型获取配置
     *
     * @param params type必填
     * @return
     */
    @GET("cfgSelect/findByType")
    Observable<HttpResult<CfgSelect>> cfgSelectView(@QueryMap Map<String, Object> params);


    /**
     * 上传文件
     *
     * @param file
     * @return
     */
    @Multipart
    @POST("file/uploadImage")
    Observable<HttpResult<String>> fileUploadImage(@Part MultipartBody.Part file);

    /**
     * 上传多个文件
     *
     * @param file
     * @return
     */
    @Multipart
    @POST("file/uploadImages")
    Observable<HttpResult<String>> fileUploadImages(@Part List<MultipartBody.Part> file);

    /**
     * ------------------------------------------------------------
     * 我的收藏
     * ––----------------------------------------------------------
     */
    /**
     * 分页浏览我的收藏
     *
     * @param params
     * @return
     */
    @GET("like/page")
    Observable<HttpResult<PagedResult<Like>>> likePage(@QueryMap Map<String, Object> params);

    /**
     * 添加/更新收藏
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("like/addOrUpd")
    Observable<HttpResult<Like>> likeAddOrUpd(@FieldMap Map<String, Object> params);

    /**
     * 判断收藏是否存在
     *
     * @param params
     * @return
     */
    @GET("like/isExisted")
    Observable<HttpResult<Integer>> likeIsExisted(@QueryMap Map<String, Object> params);

    /**
     * 取消收藏
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("like/del")
    Observable<HttpResult<Integer>> likeDel(@FieldMap Map<String, Object> params);

    /**
     * ------------------------------------------------------------
     * 消息管理
     * ––----------------------------------------------------------
     */
    /**
     * 消息分页列表
     *
     * @param params
     * @return
     */
    @GET("message/page")
    Observable<HttpResult<PagedResult<Message>>> messagePage(@QueryMap Map<String, Object> params);

    /**
     * 消息已读
     *
     * @param params id必须
     * @return
     */
    @FormUrlEncoded
    @POST("message/read")
    Observable<HttpResult<Integer>> messageRead(@FieldMap Map<String, Object> params);

    /**
     * 消息删除
     *
     * @param params id必须
     * @return
     */
    @FormUrlEncoded
    @POST("message/del")
    Observable<HttpResult<Integer>> messageDel(@FieldMap Map<String, Object> params);


    /**
     * ------------------------------------------------------------
     * 资料信息
     * ––----------------------------------------------------------
     */
    /**
     * 关注列表
     *
     * @param params
     * @return
     */
    @GET("information/focusList")
    Observable<HttpResult<List<Information>>> infoFocusList(@QueryMap Map<String, Object> params);

    /**
     * 分页浏览资料
     *
     * @param params
     * @return
     */
    @GET("information/page")
    Observable<HttpResult<PagedResult<Information>>> infoPage(@QueryMap Map<String, Object> params);

    /**
     * 用户学习资料获取积分
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("information/getintegral")
    Observable<HttpResult<IntegralResult>> infoGetIntegral(@FieldMap Map<String, Object> params);


    /**
     * ------------------------------------------------------------
     * 学习列表
     * ––----------------------------------------------------------
     */
    /**
     * 用户学习分页列表
     *
     * @param params
     * @return
     */
    @GET("learningContent/page")
    Observable<HttpResult<PagedResult<LearningContent>>> learningContentPage(@QueryMap Map<String, Object> params);

    /**
     * ------------------------------------------------------------
     * 积分管理
     * ––----------------------------------------------------------
     */
    /**
     * 积分变更记录列表
     *
     * @param params
     * @return
     */
    @GET("scoreRecord/page")
    Observable<HttpResult<PagedResult<ScoreRecord>>> scoreRecordPage(@QueryMap Map<String, Object> params);

    /**
     * ------------------------------------------------------------
     * 学习记录
     * ––----------------------------------------------------------
     */
    /**
     * 用户学习记录获取
     *
     * @return
     */
    @GET("learningRecord/getCurrentRecord")
    Observable<HttpResult<LearningRecord>> learnRecordCurrent(@QueryMap Map<String, Object> params);

    /**
     * 用户学习记录保存
     *
     * @return
     */
    @FormUrlEncoded
    @POST("learningRecord/save")
    Observable<HttpResult<LearningRecordSaveResult>> learnRecordSave(@FieldMap Map<String, Object> params);

    /**
     * ------------------------------------------------------------
     * 类别接口
     * ––----------------------------------------------------------
     */
    /**
     * 类别列表
     *
     * @param params
     * @return
     */
    @GET("category/list")
    Observable<HttpResult<List<Category>>> categoryList(@QueryMap Map<String, Object> params);

    /**
     * ------------------------------------------------------------
     * 答题接口
     * ––----------------------------------------------------------
     */
    /**
     * 通过学习记录id新建答题记录
     *
     * @param params
     * @return
     */
    @Headers("Content-Type: application/json")
    @POST("answers/saveByLearnId")
    Observable<HttpResult<AnswersSaveResult>> answersSaveByLearnId(@Body RequestBody params);

}
