/*
 * Declares the HTTP calls a client makes to an account server, as a Retrofit interface. The calls
 * cover person and unit registration, activation, identity checks, logins by password, face,
 * ticket or QR code, phone and password recovery, agent management and unit task records. Endpoint
 * paths are String constants that the @GET, @POST and @PUT annotations refer to, and result-code
 * constants sit beside them. Every method returns an RxJava Observable of a Msg envelope whose
 * type parameter is the payload, from Void to LoginUser or a List. @Session marks tokenSNO
 * parameters and @Enc marks fields such as idNumber, mobile and password. Nothing here orders
 * multi-step flows: the corporate reset calls each take a serviceSn, and the caller must pass a
 * consistent one.
 */
package gov.valbenix.iam.tacsdk.api;

import gov.valbenix.iam.tacsdk.rpc.msg.Agenter;
import gov.valbenix.iam.tacsdk.rpc.msg.AppInfo;
import gov.valbenix.iam.tacsdk.rpc.msg.CertType;
import gov.valbenix.iam.tacsdk.rpc.msg.CorpConfirm;
import gov.valbenix.iam.tacsdk.rpc.msg.CorpTask;
import gov.valbenix.iam.tacsdk.rpc.msg.CorpType;
import gov.valbenix.iam.tacsdk.rpc.msg.CorpTypeMap;
import gov.valbenix.iam.tacsdk.rpc.msg.CorpUser;
import gov.valbenix.iam.tacsdk.rpc.msg.EBLQrInfo;
import gov.valbenix.iam.tacsdk.rpc.msg.LoginUser;
import gov.valbenix.iam.tacsdk.rpc.msg.Msg;
import gov.valbenix.iam.tacsdk.rpc.msg.MyCorp;
import gov.valbenix.iam.tacsdk.rpc.msg.NaturalUser;
import gov.valbenix.iam.tacsdk.rpc.msg.NatureFoegetPwdUserInfo;
import gov.valbenix.iam.tacsdk.rpc.msg.Realname;
import gov.valbenix.iam.tacsdk.rpc.msg.Token;
import gov.valbenix.iam.tacsdk.rpc.transport.Enc;
import gov.valbenix.iam.tacsdk.rpc.transport.Session;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface TacSdkService {

    // error code
    String RESULT_TOKEN_EXPIRED = "80011";
    /**
     * Result codes are held as Strings. A comparison with a code taken from a response must use
     * equals, because == compares references and can fail even when the digits match.
     */
    String RESULT_TOKEN_INVALIDATE = "80012";
    String RESULT_TICKET_EXPIRED = "80013";
    String RESULT_REFRESH_TOKEN_FAILED = "80024";
    /**
     * This is a different value from RESULT_NEED_ACTIVATE. A check written against one of the two
     * codes will not match the other, so handling for units and handling for persons must test
     * them separately.
     */
    String RESULT_CORP_NEED_ACTIVATE = "80089";
    String RESULT_NEED_BIND = "90099";
    String RESULT_NEED_ACTIVATE = "90079";
    /**
     * The value differs from every other code in this group. A handler that switches on these
     * strings can therefore tell an existing account apart from the other outcomes by this value
     * alone.
     */
    String RESULT_ACCOUNT_ALREADY_EXIST = "90012";
    String RESULT_NEED_COMPELETE_CERT_INFO = "90125";
    String RESULT_NIA_NEED_FACE_AUTH = "90404";

    /**
     * It lacks the RESULT_ prefix and sits apart from the group above, so a search for RESULT_
     * constants does not find it even though it is also a code string.
     */
    String NEED_OPEN_CTID = "70024";

    /*********************************
     * BASE
     *********************************/
    // 证件认证接口
    String API_REAL_IDCARD_AUTHORIZATION = "base/check_real_dn";
    // 获取流水号
    String API_REAL_IDCARD_GET_STREAM_NUMBER = "base/get_stream_number";
    // 人像认证
    String API_REAL_MAN_AUTHORIZATION = "base/check_real_man";
    // 实名验证
    String API_REAL_NAME_AUTHORIZATION = "base/real_name_authorization";
    // 获取业务码
    String API_GET_SERIAL_NO = "base/get_service_sn";
    // 获取holder_ticket
    String API_GET_TICKET = "base/get_ticket";
    // 注销
    String API_LOGOUT = "base/logout";
    // 获取注册协议
    String API_GET_REGISTER_AGREEMENT = "base/get_registration_agreement";
    // 获取appinfo列表
    String API_GET_APP_INFO_LIST = "base/get_app_info_list";
    // 发送验证短信
    String API_SEND_MOBILE_VERIFY_CODE = "base/send_mobile_verify_code";
    // 校验验证短信
    String API_CHECK_MOBILE_VERIFY_CODE = "base/check_mobile_verify_code";
    // 延时token
    String API_DELAY_TOKEN="base/delay_token";

    /******************************
     * QR
     ******************************/
    // 拉取二维码信息
    String API_QR_LOGIN = "proxy/login";
    // 认证二维码信息
    String API_NATURE_QR_AUTH_FACE = "proxy/face";

    /*******************************
     * NATURE
     *******************************/
    // 自然人注册
    String API_NATURE_ENROLL = "nature/register";
    // 自然人注册（无验证码）
    String API_NATURE_REGISTER_GS = "nature/register/registerGS";
    // 自然人激活
    String API_NATURE_ACTIVATE = "nature/register/active";
    //自然人注册是否需要激活接口
    String API_NATURE_NEED_ACTIVATE = "nature/checkUserNo";
    // 获取自然人信息
    String API_NATURE_GET_INFO = "nature/get_user_info";
    // 更新自然人信息
    String API_NATURE_UPDATE_ICREG = "nature/update_user_info";
    // 更新自然人手机号码
    String API_NATURE_UPDATE_PHONE = "nature/update_phone";
    //自然人修改业务申报手机号码
    String API_NATURE_UPDATE_PHONE_BY_FACE="nature/updatePhoneFace";
    // 校验自然人是否存在
    String API_NATURE_CHECK_ACCOUNT_EXIST = "nature/check_account_exist";
    //	 根据身份证号判断手机号是否匹配
    String API_NATURE_CHECK_ID_MOBILE_MATCH = "nature/check_user_exist";
    // 认证所有接口
    // 实名认证
    String API_NATURE_AUTHLEVEL_REAL_NAME = "nature/real_name_authorization";
    // 证件认证
    String API_NATURE_AUTHLEVEL_REAL_IDCARD = "nature/check_real_dn";
    // 人像认证
    String API_NATURE_AUTHLEVEL_REAL_MAN = "nature/check_real_man";
    // 密码认证
    String API_NATURE_REAUTH_PASSWORD = "nature/sec_auth/password";
    // 实名认证
    String API_NATURE_REAUTH_REAL_NAME = "nature/sec_auth/real_name_authorization";
    // 证件认证
    String API_NATURE_REAUTH_REAL_IDCARD = "nature/sec_auth/check_real_dn";
    // 人像认证
    String API_NATURE_REAUTH_REAL_MAN = "nature/sec_auth/check_real_man";
    // 列出自然人待确认的授权.
    String API_NATURE_AGENTER_LIST = "nature/get_auth_list";
    // 自然人确认单位授权.
    String API_NATURE_AGENTER_CONFIRM = "nature/confirm_auth";
    // 获取ESSC签名
    String API_NATURE_ESSC_SIGNATURE = "token/sign";

    // 单位账号名找回密码流程---开始 手机号验证+1个证件号
    // 2.发送手机验证码至手机
    String API_CORP_SEND_CREDITCODE_MOBILE_VERIFY = "corp/send_mobile_verify_code_2";
    // 4.找回密码----用证件号辅助找回
    String API_CORP_RETRIEVE_PASSWORD_CREDITCODE = "corp/retrieve_password_certificate_sno";
    // 单位账号名找回密码流程结束 手机号验证+1个证件号

    // 合富通绑定
    String API_NATURE_HOOFOO_BIND = "nature/update_hf_status";
    // 登陆绑定保护
    String API_NATURE_HOOFOO_PROTECT = "nature/bind_login_status";

    /**
     * ************************* 自然人登陆开始 *****************************
     */
    // 用户名密码登陆
    String API_NATURE_LOGIN = "nature/login";
    // 合富通登陆
    String API_NATURE_LOGIN_HOOFOO = "nature/no_sec_login";
    // 微信绑定
    String API_NATURE_BIND_WECHAT = "nature/bind_wei_xin";
    // 微信登陆
    String API_NATURE_LOGIN_WECHAT = "nature/wei_xin_login";
    // 人证登陆
    String API_NATURE_LOGIN_FACE = "nature/face_login";
    // 自然人找回手机号
    String API_NATURE_RETRIEVE_PHONE = "nature/retrieve_phone";

    // 自然人找回密码 根据手机号找回
    String API_NATURE_RETRIEVE_PASSWORD = "nature/retrieve_password";
    // 自然人找回密码 使用人脸找回
    String API_NATURE_RETRIEVE_PASSWORD_BY_REALMAN = "nature/retrieve_password_by_realman";

    /**
     * ************************* 自然人登陆结束 *****************************
     */


    /**
     * ************************* 移民管理局接口 开始 *****************************
     */
    /**
     * 移民管理局查询个人资料接口
     */
    String API_NIA_CARDINFORMATION = "immigration/cardInformationQuery";
    /**
     * 移民管理查询某个护照、国籍组合签证可用次数
     */
    String API_NIA_VISARECORD = "immigration/hmtVisaAvlcntImmigRecord";
    /**
     * 移民管理查询出入境档案信息
     */
    String API_NIA_INANDOUTRECORDS = "immigration/inAndOutRecords";
    /**
     * ************************* 移民管理局接口 结束 *****************************
     */

    String API_CORP_GET_MY_CORPS = "corp/my_companies";
    /**
     * This path and API_CORP_GET_MY_CORPS are both GETs that take the tokenSNO as a query
     * parameter and return List<MyCorp>. The path is the only thing that separates the two lists,
     * so swapping the constants swaps the results without any type error.
     */
    String API_CORP_GET_MY_PROXY_CORPS = "corp/my_agent_companies";
    String API_CORP_AGENTER_LIST = "corp/agent/list";
    String API_CORP_AGENTER_ADD = "corp/agent/create";
    String API_CORP_AGENTER_BIND = "corp/agent/bind";
    String API_CORP_AGENTER_UNBIND = "corp/agent/unbind";
    String API_CORP_AGENTER_DELETE = "corp/agent/delete";
    String API_CORP_AGENTER_UPDATE_PASSWORD = "corp/upd_proxy_password";
    /**
     * The constant keeps the PEROID spelling. Its only caller here,
     * corpModifyAgenterValidityPeroid, sends the acctNoKey together with effDate and expDate
     * strings.
     */
    String API_CORP_AGENTER_UPDATE_PEROID = "corp/upd_proxy_exp_date";
    String API_CORP_ACTIVATE = "corp/activate";
    String API_CORP_GET_INFO = "corp/get_corp";
    /**
     * corpGetCorpUser reads this path and returns the same CorpUser type as corpGetInfo. It also
     * sends a certificateKey query parameter, which makes it the variant that selects one unit
     * account.
     */
    String API_CORP_GET_CORPUSER = "corp/getCorpAccountInfomation";//获取单位账户信息
    String API_CORP_SWITCH = "corp/change_login";
    String API_CORP_LOGIN = "corp/login";
    String API_CORP_LOGIN_WITH_NATURE = "corp/nature_login";
    /**
     * corpGetEBLStream is a GET with no parameters that returns EBLQrInfo. The companion login,
     * corpLoginWithEBL, later posts a qrid to API_CORP_EBL_LOGIN.
     */
    String API_CORP_EBL_GET_STREAM = "corp/get_ele_buss_license_stream_no";
    String API_CORP_EBL_LOGIN = "corp/ele_login";
    String API_CORP_UPDATE_PASSWORD = "corp/update_password";
    String API_CORP_GET_TYPE_LIST = "corp/get_corp_type_list";
    String API_CORP_CHECK_EXIST = "corp/check_corp_code_exist";
    String API_CORP_CHECK_USERNAME_EXIST = "corp/check_corp_username_exist";
    String API_NATURE_GET_ALIPAY_SIGNATURE = "nature/get_ali_pay_sign";
    String API_NATURE_BIND_ALIPAY = "nature/bind_ali_pay";
    String API_NATURE_LOGIN_ALIPAY = "nature/ali_pay_login";
    /**
     * This value is also the base of the second ESSC login path. The expression
     * API_NATURE_LOGIN_ESSC + "Two" is folded at compile time into "token/loginTwo", so changing
     * this string moves both endpoints at once.
     */
    String API_NATURE_LOGIN_ESSC = "token/login";
    /**
     * Two methods share this path, corpVerify and corpVerifyV2, with different field sets. The
     * server can only tell which variant was called from the fields present in the form body.
     */
    String API_CORP_VERIFY = "corp/corp_verify";
    String API_NATURE_ID_TYPE = "nature/get_naturetype_list";
    /**
     * corpEnroll and corpEnroll_edu_std both post here. The second sends the same fields plus a
     * verifyCode.
     */
    String API_CORP_ENROLL = "corp/register";
    String API_CORP_UPDATE_MOBILE = "corp/updateCorpPhone";

    String API_CORP_CHECK_CREDITCODE_MOBILE = "corp/check_corp_certificate_tel";
    /**
     * corpCheckMobileVerifyCodeCreditCode posts here with only serviceSn and verifyCode. The
     * mobile number is not repeated; it was sent earlier in one of the
     * API_CORP_CHECK_CREDITCODE_MOBILE calls under the same serviceSn.
     */
    String API_CORP_CHECK_CREDITCODE_MOBILE_VERIFY = "corp/retrieve_password_certificateSno_verify_code";
    String API_CORP_CHECK_LOGINNO_MOBILE = "corp/check_corp_login_tel";
    /**
     * This is the account-number counterpart of API_CORP_CHECK_CREDITCODE_MOBILE_VERIFY.
     * corpCheckMobileVerifyCodeLoginNo sends only serviceSn and verifyCode here.
     */
    String API_CORP_CHECK_LOGINNO_MOBILE_VERIFY = "corp/retrieve_password_login_no_verify_code";
    /**
     * corpSendMobileVerifyCodeLoginNo sends only serviceSn to this path. The loginNO and mobile
     * number travel in corpCheckLoginNoMobile instead.
     */
    String API_CORP_SEND_LOGINNO_MOBILE_VERIFY = "corp/send_mobile_verify_code";
    String API_CORP_RETRIEVE_PASSWORD_LOGINNO = "corp/retrieve_password_login_no";

    String API_NATURE_UPDATE_LOGINNO = "nature/update_login_no";
    String API_NATURE_UPDATE_PASSWORD = "nature/update_password";


    /**
     * This GET takes no arguments, so the request carries nothing from the caller. The payload is
     * a bare String inside Msg.
     */
    @GET(API_GET_SERIAL_NO)
    Observable<Msg<String>> getSerialNo();

    // 注销
    @FormUrlEncoded
    @POST(API_LOGOUT)
    Observable<Msg<Void>> logout(@Field("tokenSNO") String tokenSNO);

    // 延长令牌
    @FormUrlEncoded
    @POST(API_DELAY_TOKEN)
    Observable<Msg<Token>> delayToken(@Session @Field("tokenSNO") String tokenSNO);

    // 获取令牌
    @FormUrlEncoded
    @POST("base/get_token")
    Observable<Msg<Token>> getToken(@Session @Field("tokenSNO") String tokenSNO);

    // 获取票据
    @FormUrlEncoded
    @POST(API_GET_TICKET)
    Observable<Msg<String>> getTicket(@Session @Field("tokenSNO") String tokenSNO);

    /**
     * This GET takes no arguments and returns a List<AppInfo>. No token is sent, so the call works
     * before login.
     */
    @GET(API_GET_APP_INFO_LIST)
    Observable<Msg<List<AppInfo>>> getAppInfoList();

    // 获取注册协议
    @FormUrlEncoded
    @POST(API_GET_REGISTER_AGREEMENT)
    Observable<Msg<String>> getRegistrationAgreement(@Field("code") String Code);

    // 证件认证
    @FormUrlEncoded
    @POST(API_REAL_IDCARD_AUTHORIZATION)
    Observable<Msg<String>> authRealIDCard(@Enc @Field("idNumber") String idNumber,
                                           @Field("name") String name,
                                           @Field("validateBeginTime") String validateBeginTime,
                                           @Field("validateEndTime") String validateEndTime,
                                           @Field("pictureControlsVersion") String pictureControlsVersion,
                                           @Field("photoBase64") String photoBase64,
                                           @Field("idCardControlsVersion") String idCardControlsVersion,
                                           @Field("dn") String dn,
                                           @Field("streamNumber") String streamNumber);

    // 获取流水号
    @FormUrlEncoded
    @POST(API_REAL_IDCARD_GET_STREAM_NUMBER)
    Observable<Msg<Realname>> authRealIDCardGetStreamNumber(@Field("pictureControlsVersion") String pictureControlsVersion,
                                                            @Field("idCardControlsVersion") String idCardControlsVersion);

    // 人像认证
    @FormUrlEncoded
    @POST(API_REAL_MAN_AUTHORIZATION)
    Observable<Msg<String>> authRealMan(@Enc @Field("idNumber") String idNumber,
                                        @Field("name") String name,
                                        @Field("validateBeginTime") String validateBeginTime,
                                        @Field("validateEndTime") String validateEndTime,
                                        @Field("pictureControlsVersion") String pictureControlsVersion,
                                        @Field("photoBase64") String photoBase64);

    // 实名验证
    @FormUrlEncoded
    @POST(API_REAL_NAME_AUTHORIZATION)
    Observable<Msg<String>> authRealName(@Enc @Field("idNumber") String idNumber, @Field("name") String name, @Field("validateBeginTime") String validateBeginTime, @Field("validateEndTime") String validateEndTime);

    // 单位注册
    @FormUrlEncoded
    @POST(API_CORP_ENROLL)
    Observable<Msg<Void>> corpEnroll(@Field("corpType") String corpType,
                                     @Field("corpName") String corpName,
                                     @Field("certificateSNO") String certificateSNO,
                                     @Field("certType") String certType,
                                     @Field("certNation") String certNation,
                                     @Enc @Field("idNumber") String idNumber,
                                     @Field("name") String name,
                                     @Field("validateBeginTime") String validateBeginTime,
                                     @Field("validateEndTime") String validateEndTime,
                                     @Enc @Field("userName") String userName,
                                     @Enc @Field("mobile") String mobile,
                                     @Enc @Field("password") String password);

    @FormUrlEncoded
    @POST(API_CORP_ENROLL)
    Observable<Msg<Void>> corpEnroll_edu_std(
            @Field("corpType") String corpType,
            @Field("corpName") String corpName,
            @Field("certificateSNO") String certificateSNO,
            @Field("certType") String certType,
            @Field("certNation") String certNation,
            @Enc @Field("idNumber") String idNumber,
            @Field("name") String name,
            @Field("validateBeginTime") String validateBeginTime,
            @Field("validateEndTime") String validateEndTime,
            @Enc @Field("userName") String userName,
            @Enc @Field("mobile") String mobile,
            @Field("verifyCode") String verifyCode,
            @Enc @Field("password") String password);

    // 单位变更
    @FormUrlEncoded
    @POST("corp/change")
    Observable<Msg<Void>> corpChange(@Session @Field("tokenSNO") String tokenSNO,
                                     @Field("corpType") String corpType,
                                     @Field("corpName") String corpName,
                                     @Field("certificateSNO") String certificateSNO,
                                     @Field("certType") String certType,
                                     @Field("certNation") String certNation,
                                     @Enc @Field("idNumber") String idNumber,
                                     @Field("name") String name,
                                     @Field("validateBeginTime") String validateBeginTime,
                                     @Field("validateEndTime") String validateEndTime,
                                     @Enc @Field("mobile") String mobile);

    // 自然人注册
    @FormUrlEncoded
    @POST(API_NATURE_ENROLL)
    Observable<Msg<Void>> natureEnroll(@Field("userRealLvl") String userRealLvl,
                                       @Enc @Field("mobile") String mobile,
                                       @Field("verifyCode") String verifyCode,
                                       @Field("certType") String certType,
                                       @Field("certNation") String certNation,
                                       @Enc @Field("idNumber") String idNumber,
                                       @Field("name") String name,
                                       @Field("validateBeginTime") String validateBeginTime,
                                       @Field("validateEndTime") String validateEndTime,
                                       @Enc @Field("userName") String userName,
                                       @Enc @Field("password") String password,
                                       @Field("aliPayToken") String aliPayTicket,
                                       @Field("weiXinToken") String weiXinToken);

    // 自然人注册（无验证码）
    @FormUrlEncoded
    @POST(API_NATURE_REGISTER_GS)
    Observable<Msg<Void>> natureEnrollWithoutVerifyCode(@Enc @Field("mobile") String mobile,
                                                        @Enc @Field("idNumber") String idNumber,
                                                        @Field("name") String name,
                                                        @Field("validateBeginTime") String validateBeginTime,
                                                        @Field("validateEndTime") String validateEndTime,
                                                        @Enc @Field("userName") String userName,
                                                        @Enc @Field("password") String password,
                                                        @Field("certType") String certType,
                                                        @Field("certNation") String certNation,
                                                        @Field("aliPayToken") String aliPayTicket,
                                                        @Field("weiXinToken") String weiXinToken);

    // 自然人激活
    @FormUrlEncoded
    @POST(API_NATURE_ACTIVATE)
    Observable<Msg<Void>> natureActivate(@Enc @Field("idNumber") String idNumber,
                                         @Enc @Field("password") String password,
                                         @Enc @Field("mobile") String mobile,
                                         @Field("verifyCode") String verifyCode);

    // 自然人人脸激活
    @FormUrlEncoded
    @PUT("nature/register/activeByFace")
    Observable<Msg<LoginUser<NaturalUser>>> natureActivateByFace(@Enc @Field("password") String password,
                                                                 @Enc @Field("idNumber") String idNumber,
                                                                 @Field("pictureControlsVersion") String pictureControlsVersion,
                                                                 @Field("photoBase64") String photoBase64
    );

    //自然人注册是否需要激活接口
    @FormUrlEncoded
    @POST(API_NATURE_NEED_ACTIVATE)
    Observable<Msg<Void>> natureNeedActivate(@Enc @Field("loginNo") String loginNo);

    // 获取自然人信息
    @GET(API_NATURE_GET_INFO)
    Observable<Msg<NaturalUser>> natureGetInfo(@Session @Query("tokenSNO") String tokenSNO);

    @GET("nature/getUserInfoByCert")
    Observable<Msg<NatureFoegetPwdUserInfo>> natureGetUserInfoByCert(@Query("certType") String certType, @Enc @Query("idNumber") String idNumber);

    // 更新自然人信息
    @FormUrlEncoded
    @POST(API_NATURE_UPDATE_ICREG)
    Observable<Msg<Void>> natureUpdateIcReg(@Session @Field("tokenSNO") String tokenSNO, @Field("participation") String participation, @Field("endTime") String endTime);

    // 更新自然人手机号码
    @FormUrlEncoded
    @POST(API_NATURE_UPDATE_PHONE)
    Observable<Msg<Void>> natureUpdateMobile(@Session @Field("tokenSNO") String tokenSNO, @Enc @Field("mobile") String mobile, @Field("verifyCode") String verifyCode);

    //自然人人脸修改业务申报手机号码
    @FormUrlEncoded
    @PUT(API_NATURE_UPDATE_PHONE_BY_FACE)
    Observable<Msg<Void>> natureUpdateMobileByFace(@Session @Field("tokenSNO") String tokenSNO,
                                                   @Enc @Field("userName") String userName,
                                                   @Enc @Field("idNumber") String idNumber,
                                                   @Field("pictureControlsVersion") String pictureControlsVersion,
                                                   @Field("photoBase64") String photoBase64,
                                                   @Enc @Field("mobile") String mobile);

    // 自然人找回手机号
    @FormUrlEncoded
    @POST(API_NATURE_RETRIEVE_PHONE)
    Observable<Msg<Void>> natureRetrieveMobile(@Enc @Field("mobile") String mobile, @Field("verifyCode") String verifyCode);

    // 自然人找回密码 根据手机号找回
    @FormUrlEncoded
    @PUT(API_NATURE_RETRIEVE_PASSWORD)
    Observable<Msg<Void>> natureRetrievePassword(@Enc @Field("idNumber") String idNumber,
                                                 @Enc @Field("mobile") String mobile,
                                                 @Field("verifyCode") String verifyCode,
                                                 @Enc @Field("password") String password);

    // 自然人找回密码 使用人脸找回
    @FormUrlEncoded
    @POST(API_NATURE_RETRIEVE_PASSWORD_BY_REALMAN)
    Observable<Msg<Void>> natureRetrievePasswordByAutonymClass4(@Field("name") String name,
                                                                @Enc @Field("idNumber") String idNumber,
                                                                @Field("pictureControlsVersion") String pictureControlsVersion,
                                                                @Field("photoBase64") String photoBase64,
                                                                @Enc @Field("password") String password,
                                                                @Field("type") String type);

    /**
     * 电子营业执照流水号
     */
    @GET(API_CORP_EBL_GET_STREAM)
    Observable<Msg<EBLQrInfo>> corpGetEBLStream();

    // 实名认证
    @FormUrlEncoded
    @POST(API_NATURE_AUTHLEVEL_REAL_NAME)
    Observable<Msg<String>> natureAuthRealName(@Session @Field("tokenSNO") String tokenSNO, @Enc @Field("idNumber") String idNumber, @Field("name") String name, @Field("validateBeginTime") String validateBeginTime, @Field("validateEndTime") String validateEndTime);

    // 证件认证
    @FormUrlEncoded
    @POST(API_NATURE_AUTHLEVEL_REAL_IDCARD)
    Observable<Msg<String>> natureAuthRealIDCard(@Session @Field("tokenSNO") String tokenSNO, @Field("pictureControlsVersion") String pictureControlsVersion, @Field("photoBase64") String photoBase64, @Field("idCardControlsVersion") String idCardControlsVersion, @Field("dn") String dn, @Field("streamNumber") String streamNumber);

    // 人像认证
    @FormUrlEncoded
    @POST(API_NATURE_AUTHLEVEL_REAL_MAN)
    Observable<Msg<String>> natureAuthRealMan(@Session @Field("tokenSNO") String tokenSNO, @Field("pictureControlsVersion") String pictureControlsVersion, @Field("photoBase64") String photoBase64);


    //-------------------自然人二次认证开始------------------------------

    // 实名认证
    @FormUrlEncoded
    @POST(API_NATURE_REAUTH_REAL_NAME)
    Observable<Msg<Void>> natureReauthRealName(@Session @Field("tokenSNO") String tokenSNO, @Enc @Field("idNumber") String idNumber, @Field("name") String name, @Field("validateBeginTime") String validateBeginTime, @Field("validateEndTime") String validateEndTime);

    // 证件认证
    @FormUrlEncoded
    @POST(API_NATURE_REAUTH_REAL_IDCARD)
    Observable<Msg<Void>> natureReauthRealIDCard(@Session @Field("tokenSNO") String tokenSNO,@Field("pictureControlsVersion") String pictureControlsVersion, @Field("photoBase64") String photoBase64, @Field("idCardControlsVersion") String idCardControlsVersion, @Field("dn") String dn, @Field("streamNumber") String streamNumber);

    // 人像认证
    @FormUrlEncoded
    @POST(API_NATURE_REAUTH_REAL_MAN)
    Observable<Msg<Void>> natureReauthRealMan(@Session @Field("tokenSNO") String tokenSNO,@Field("pictureControlsVersion") String pictureControlsVersion, @Field("photoBase64") String photoBase64);

    // 密码认证
    @FormUrlEncoded
    @POST(API_NATURE_REAUTH_PASSWORD)
    Observable<Msg<Void>> natureReauthPassword(@Session @Field("tokenSNO") String tokenSNO, @Enc @Field("password") String password);

    //-------------------自然人二次认证结束------------------------------


    // 注销单位
    @FormUrlEncoded
    @PUT("corp/register/cancelAccount")
    Observable<Msg<String>> corpCancelAccount(@Field("tokenSNO") String tokenSNO, @Field("pictureControlsVersion") String pictureControlsVersion, @Field("photoBase64") String photoBase64);

    // 注销自然人
    @FormUrlEncoded
    @PUT("nature/register/cancelAccount")
    Observable<Msg<String>> natureCancelAccount(@Field("tokenSNO") String tokenSNO, @Field("pictureControlsVersion") String pictureControlsVersion, @Field("photoBase64") String photoBase64);

    // 单位登录
    @FormUrlEncoded
    @POST(API_CORP_LOGIN)
    Observable<Msg<LoginUser<CorpUser>>> corpLogin(@Header("deviceCode") String deviceCode, @Enc @Field("userName") String userName, @Enc @Field("password") String password);

    // 自然人登录
    @FormUrlEncoded
    @POST(API_NATURE_LOGIN)
    Observable<Msg<LoginUser<NaturalUser>>> natureLoginWithPassword(@Header("deviceCode") String deviceCode, @Header("signOrigin") String signOrigin, @Header("sign") String sign, @Enc @Field("userName") String userName, @Enc @Field("password") String password, @Field("aliPayToken") String aliPayTicket, @Field("weiXinToken") String weiXinToken);

    // 人证登录
    @FormUrlEncoded
    @POST(API_NATURE_LOGIN_FACE)
    Observable<Msg<LoginUser<NaturalUser>>> natureLoginWithFace(@Header("deviceCode") String deviceCode, @Header("signOrigin") String signOrigin, @Header("sign") String sign, @Enc @Field("userName") String userName, @Field("pictureControlsVersion") String pictureControlsVersion, @Field("photoBase64") String photoBase64);

    // 人证登录
    @FormUrlEncoded
    @POST(API_NATURE_LOGIN_FACE)
    Observable<Msg<LoginUser<NaturalUser>>> face_login(@Enc @Field("userName") String userName, @Field("pictureControlsVersion") String pictureControlsVersion, @Field("photoBase64") String photoBase64);

    // 单位找回密码 --- 通过挂失方式重置密码
    @FormUrlEncoded
    @POST("corp/corpForgetPwdByFace")
    Observable<Msg<Void>> corpForgetPwdByFace(@Field("certificateSno") String certificateSno,
                                              @Field("corpType") String corpType,
                                              @Field("certType") String certType, @Enc @Field("idNumber") String idNumber,
                                              @Field("pictureControlsVersion") String pictureControlsVersion,
                                              @Field("photoBase64") String photoBase64, @Enc @Field("password") String password);

    // 单位登录
    @FormUrlEncoded
    @POST(API_CORP_LOGIN_WITH_NATURE)
    Observable<Msg<LoginUser<CorpUser>>> corpNatureLogin(@Header("deviceCode") String deviceCode, @Enc @Field("userName") String userName, @Enc @Field("password") String password);

    // 合富通登录
    @FormUrlEncoded
    @POST(API_NATURE_LOGIN_HOOFOO)
    Observable<Msg<LoginUser<NaturalUser>>> natureLoginWithHoofoo(@Header("deviceCode") String deviceCode, @Header("signOrigin") String signOrigin, @Header("sign") String sign, @Enc @Field("userName") String userName);


    // 支付宝登录
    @FormUrlEncoded
    @POST(API_NATURE_LOGIN_ALIPAY)
    Observable<Msg<Void>> ali_pay_login(@Field("AliPayUserId") String aliId);

    // 微信登录
    @FormUrlEncoded
    @POST(API_NATURE_LOGIN_WECHAT)
    Observable<Msg<Void>> wei_xin_login(@Field("WeChatUserId") String wechatId);

    // 支付宝登录
    @FormUrlEncoded
    @POST(API_NATURE_LOGIN_ALIPAY)
    Observable<Msg<LoginUser<NaturalUser>>> natureLoginWithAlipay(@Header("deviceCode") String deviceCode, @Field("aliPayTicket") String aliPayToken);

    @FormUrlEncoded
    @POST(API_NATURE_LOGIN_ESSC)
    Observable<Msg<LoginUser<NaturalUser>>> natureLoginWithEssc(@Header("deviceCode") String deviceCode, @Field("result") String essc, @Field("_api_timestamp") String ts, @Field("security") String security, @Field("_api_signature") String sign);

    /**
     * The path resolves to "token/loginTwo" and the body holds only the security field. Unlike
     * natureLoginWithEssc, this call sends no deviceCode header, timestamp or signature.
     */
    @FormUrlEncoded
    @POST(API_NATURE_LOGIN_ESSC + "Two")
    Observable<Msg<LoginUser<NaturalUser>>> natureLoginWithEssc_2(@Field("security") String security);

    @FormUrlEncoded
    @POST(API_NATURE_BIND_ALIPAY)
    Observable<Msg<Void>> bind_ali_pay(@Field("tokenSNO") String tokenSno, @Field("AliPayUserId") String aliId);

    /**
     * This method has the same path and tokenSNO field as bind_ali_pay, but sends the value as
     * aliPayTicket. The payload is Void in both, so a caller cannot tell the variants apart from
     * the response type.
     */
    @FormUrlEncoded
    @POST(API_NATURE_BIND_ALIPAY)
    Observable<Msg<Void>> natureBindAlipay(@Field("tokenSNO") String tokenSno, @Field("aliPayTicket") String aliPayTicket);

    @FormUrlEncoded
    @POST(API_NATURE_BIND_WECHAT)
    Observable<Msg<Void>> bind_wei_xin(@Field("tokenSNO") String tokenSno, @Field("WeChatUserId") String wechatId);

    /**
     * This method sends tokenSNO and weiXinTicket. The field spelling must match exactly, since
     * form field names are case-sensitive strings.
     */
    @FormUrlEncoded
    @POST(API_NATURE_BIND_WECHAT)
    Observable<Msg<Void>> natureBindWechat(@Field("tokenSNO") String tokenSno, @Field("weiXinTicket") String weiXinTicket);

    /**
     * This method shares its path with wei_xin_login. wei_xin_login sends WeChatUserId and returns
     * Msg<Void>, while this one sends a deviceCode header plus weiXinTicket and returns a
     * LoginUser<NaturalUser>.
     */
    @FormUrlEncoded
    @POST(API_NATURE_LOGIN_WECHAT)
    Observable<Msg<LoginUser<NaturalUser>>> natureLoginWithWechat(@Header("deviceCode") String deviceCode, @Field("weiXinTicket") String wechatToken);

    // 单位激活
    @FormUrlEncoded
    @POST(API_CORP_ACTIVATE)
    Observable<Msg<Void>> corpActivate(@Field("cert") String cert, @Enc @Field("loginNo") String loginNo, @Enc @Field("password") String password);

    // 切换单位
    @FormUrlEncoded
    @POST(API_CORP_SWITCH)
    Observable<Msg<LoginUser<CorpUser>>> corpSwitch(@Header("deviceCode") String deviceCode, @Session @Field("tokenSNO") String tokenSNO, @Field("certificateSNO") String certificateSNO);

    // 获取单位信息
    @GET(API_CORP_GET_INFO)
    Observable<Msg<CorpUser>> corpGetInfo(@Session @Query("tokenSNO") String tokenSNO);

    // 获取单位账户信息
    @GET(API_CORP_GET_CORPUSER)
    Observable<Msg<CorpUser>> corpGetCorpUser(@Session @Query("tokenSNO") String tokenSNO, @Query("certificateKey") String certificateKey);

    @GET(API_CORP_GET_TYPE_LIST)
    Observable<Msg<List<CorpType>>> corpGetTypeList();

    /**
     * 获取单位类型对应关系
     */
    @POST("corp/corpTypeRef")
    Observable<Msg<List<CorpTypeMap>>> corpTypeRef();

    // 获取我的单位列表 我的单位
    @GET(API_CORP_GET_MY_CORPS)
    Observable<Msg<List<MyCorp>>> corpGetMyCorps(@Session @Query("tokenSNO") String tokenSNO);

    // 获取我的单位列表 代理机构
    @GET(API_CORP_GET_MY_PROXY_CORPS)
    Observable<Msg<List<MyCorp>>> corpGetMyProxyCorps(@Session @Query("tokenSNO") String tokenSNO);

    // 更新密码--单位
    @FormUrlEncoded
    @POST(API_CORP_UPDATE_PASSWORD)
    Observable<Msg<Void>> corpUpdatePassword(@Session @Field("tokenSNO") String tokenSNO, @Enc @Field("oldPassword") String oldPassword, @Enc @Field("password") String password);

    // 更新密码--自然人
    @FormUrlEncoded
    @POST(API_NATURE_UPDATE_PASSWORD)
    Observable<Msg<Void>> natureUpdatePassword(@Session @Field("tokenSNO") String tokenSNO, @Enc @Field("oldPassword") String oldPassword, @Enc @Field("password") String password);

    // 更新单位信息--电话
    @FormUrlEncoded
    @POST(API_CORP_UPDATE_MOBILE)
    Observable<Msg<Void>> corpUpdateMobile(@Session @Field("tokenSNO") String tokenSNO, @Enc @Field("mobile") String mobile, @Field("verifyCode") String verifyCode);

    /**
     * 更新自然人登录账号
     */
    @FormUrlEncoded
    @POST(API_NATURE_UPDATE_LOGINNO)
    Observable<Msg<Void>> natureUpdateLoginNo(@Session @Field("tokenSNO") String tokenSNO, @Enc @Field("loginNo") String loginNo, @Field("verifyCode") String verifyCode);

    // 检验单位信息
    @FormUrlEncoded
    @POST(API_CORP_CHECK_EXIST)
    Observable<Msg<Void>> corpCheckExist(@Field("certificateSNO") String certificateSNO, @Field("corpType") String corpType);

    // 检验单位用户名是否存在
    @FormUrlEncoded
    @POST(API_CORP_CHECK_USERNAME_EXIST)
    Observable<Msg<Void>> corpCheckLoginNoInexistence(@Field("corpNo") String loginNO);

    // 校验单位证件号与手机号
    @GET("corp/check_corp_tel")
    Observable<Msg<Void>> checkCorpTel(@Query("certificateSNO") String certificateSNO, @Query("mobile") String mobile);

    // 查询自然人是否有密码丢失
    @FormUrlEncoded
    @PUT("nature/checkPasswordLoss")
    Observable<Msg<String>> checkPasswordLoss(@Field("tokenSNO") String tokenSNO);

    // 单位账号密码重置--服务码
    @GET("corp/get_service_sn_retrieve_password_certificate_sno")
    Observable<Msg<String>> getRetrievePasswordCertificateSno();

    // 单位账号密码重置--发送手机验证码
    @FormUrlEncoded
    @POST(API_CORP_SEND_CREDITCODE_MOBILE_VERIFY)
    Observable<Msg<Void>> corpSendMobileVerifyCodeCreditCode(@Field("serviceSn") String serviceSn);

    // 单位账号密码重置--发送手机验证码
    @FormUrlEncoded
    @POST(API_CORP_SEND_CREDITCODE_MOBILE_VERIFY)
    Observable<Msg<Void>> corpSendMobileVerifyCode_2(@Field("serviceSn") String serviceSn);

    // 单位账号密码重置--校验证件号与手机号
    @FormUrlEncoded
    @POST(API_CORP_CHECK_CREDITCODE_MOBILE)
    Observable<Msg<String>> corpCheckCorpCertificateTel(@Field("serviceSn") String serviceSn,
                                                        @Field("certificateSno") String certificateSno,
                                                        @Enc @Field("mobile") String mobile,
                                                        @Field("corpType") String corpType,
                                                        @Field("certType") String certType,
                                                        @Enc @Field("idNumber") String idNumber);

    // 单位账号密码重置--校验证件号与手机号
    @FormUrlEncoded
    @POST(API_CORP_CHECK_CREDITCODE_MOBILE)
    Observable<Msg<String>> corpCheckCorpCertificateTelMSA(@Field("serviceSn") String serviceSn,
                                                           @Field("certificateSno") String certificateSno,
                                                           @Enc @Field("mobile") String mobile);

    // 单位账号密码重置--校验证件号与手机号
    @FormUrlEncoded
    @POST(API_CORP_CHECK_CREDITCODE_MOBILE)
    Observable<Msg<String>> corpCheckCorpCertificateTel_activite(@Field("serviceSn") String serviceSn,
                                                        @Field("certificateSno") String certificateSno,
                                                        @Enc @Field("mobile") String mobile,
                                                        @Field("corpType") String corpType,
                                                        @Field("certType") String certType,
                                                        @Enc @Field("idNumber") String idNumber,
                                                        @Field("activeAndResetPasswordType") String activeAndResetPasswordType);

    // 单位账号密码重置--校验证件号与手机号
    @FormUrlEncoded
    @POST(API_CORP_CHECK_CREDITCODE_MOBILE)
    Observable<Msg<Void>> corpCheckCreditMobile(@Field("serviceSn") String serviceSn,
                                                @Field("certificateSno") String certificateSno,
                                                @Enc @Field("mobile") String mobile);


    // 单位账号密码重置--校验验证码
    @FormUrlEncoded
    @POST(API_CORP_CHECK_CREDITCODE_MOBILE_VERIFY)
    Observable<Msg<Void>> corpCheckMobileVerifyCodeCreditCode(@Field("serviceSn") String serviceSn,
                                                              @Field("verifyCode") String verifyCode);

    // 单位账号密码重置--找回密码
    @FormUrlEncoded
    @POST(API_CORP_RETRIEVE_PASSWORD_CREDITCODE)
    Observable<Msg<Void>> corpRetrievePasswordCreditCode(@Field("serviceSn") String serviceSn,
                                                         @Enc @Field("password") String password,
                                                         @Field("corpType") String corpType,
                                                         @Field("certType") String certType,
                                                         @Enc @Field("idNumber") String idNumber,
                                                         @Enc @Field("loginNo") String loginNo);

    ///////////////////
    // 单位登陆异常账号密码重置--发送手机验证码
    @FormUrlEncoded
    @POST(API_CORP_SEND_LOGINNO_MOBILE_VERIFY)
    Observable<Msg<Void>> corpSendMobileVerifyCodeLoginNo(@Field("serviceSn") String serviceSn);

    // 单位登陆异常账号密码重置--校验账号与手机号
    @FormUrlEncoded
    @POST(API_CORP_CHECK_LOGINNO_MOBILE)
    Observable<Msg<Void>> corpCheckLoginNoMobile(@Field("serviceSn") String serviceSn,
                                                 @Enc @Field("loginNO") String loginNo,
                                                 @Enc @Field("mobile") String mobile);

    // 单位登陆异常账号密码重置--校验验证码
    @FormUrlEncoded
    @POST(API_CORP_CHECK_LOGINNO_MOBILE_VERIFY)
    Observable<Msg<Void>> corpCheckMobileVerifyCodeLoginNo(@Field("serviceSn") String serviceSn,
                                                           @Field("verifyCode") String verifyCode);

    // 单位登陆异常账号密码重置--找回密码
    @FormUrlEncoded
    @POST(API_CORP_RETRIEVE_PASSWORD_LOGINNO)
    Observable<Msg<Void>> corpRetrievePasswordLoginNo(@Field("serviceSn") String serviceSn,
                                                      @Enc @Field("password") String password);
    //////////////

    /**
     * 自然人忘记密码 使用手机号+证件信息重置密码
     *
     * @param certType
     * @param idNumber
     * @param name
     * @param password
     * @param mobile
     * @param verifyCode
     * @return
     */
    @FormUrlEncoded
    @POST("nature/forgetPwdMobilePhone")
    Observable<Msg<Void>> forgetPwdMobilePhone(@Field("certType") String certType,
                                               @Enc @Field("idNumber") String idNumber,
                                               @Field("name") String name,
                                               @Enc @Field("password") String password,
                                               @Enc @Field("mobile") String mobile,
                                               @Field("verifyCode") String verifyCode);

    // 检验个人是否存在
    @FormUrlEncoded
    @POST(API_NATURE_CHECK_ACCOUNT_EXIST)
    Observable<Msg<Void>> natureCheckAccountInexistence(@Enc @Field("userNo") String userName);

    // 根据身份证号判断手机号是否匹配
    @FormUrlEncoded
    @POST(API_NATURE_CHECK_ID_MOBILE_MATCH)
    Observable<Msg<Void>> natureCheckIdNumberMatch(@Enc @Field("idNumber") String idNumberMatch, @Enc @Field("mobile") String mobileMatch);

    // 列出我关联的法人
    @GET(API_NATURE_AGENTER_LIST)
    Observable<Msg<List<CorpConfirm>>> natureGetCorpConfirmList(@Session @Query("tokenSNO") String naturalTokenSNO);

    // 确定或拒绝我关联的法人
    @FormUrlEncoded
    @POST(API_NATURE_AGENTER_CONFIRM)
    Observable<Msg<Void>> natureCorpConfirm(@Session @Field("tokenSNO") String naturalTokenSNO, @Field("option") String option, @Field("certificateKey") String certificateKey);

    /**
     * This method sends corpName, certificateSno and a type field. Its sibling corpVerifyV2 hits
     * the same path without type.
     */
    @FormUrlEncoded
    @POST(API_CORP_VERIFY)
    Observable<Msg<Void>> corpVerify(@Field("corpName") String corpName, @Field("certificateSno") String certificateSno, @Field("type") String type);

    @FormUrlEncoded
    @POST(API_CORP_VERIFY)
    Observable<Msg<Void>> corpVerifyV2(@Field("corpName") String corpName,
                                       @Field("certificateSno") String certificateSno,
                                       @Field("name") String name,
                                       @Enc @Field("idNumber") String idNumber,
                                       @Field("corpType") String corpType
    );

    @GET(API_CORP_AGENTER_LIST)
    Observable<Msg<List<Agenter>>> corpGetAgenters(@Session @Query("tokenSNO") String corpTokenSNO);

    /**
     * This method has the same token and acctNoKey parameters as the unbind and delete calls that
     * follow. Only the path constant selects the action, so a wrong constant here would silently
     * perform another operation.
     */
    @FormUrlEncoded
    @POST(API_CORP_AGENTER_BIND)
    Observable<Msg<Void>> corpAuthorizeAgenter(@Session @Field("tokenSNO") String corpTokenSNO, @Field("acctNoKey") String acctNoKey);

    /**
     * This method has the same shape as corpAuthorizeAgenter and corpDeleteAgenter, and only
     * API_CORP_AGENTER_UNBIND distinguishes it.
     */
    @FormUrlEncoded
    @POST(API_CORP_AGENTER_UNBIND)
    Observable<Msg<Void>> corpUnauthorizeAgenter(@Session @Field("tokenSNO") String corpTokenSNO, @Field("acctNoKey") String acctNoKey);

    /**
     * This method has the same shape as the bind and unbind calls. The constant
     * API_CORP_AGENTER_DELETE alone decides that the agent is removed.
     */
    @FormUrlEncoded
    @POST(API_CORP_AGENTER_DELETE)
    Observable<Msg<Void>> corpDeleteAgenter(@Session @Field("tokenSNO") String corpTokenSNO, @Field("acctNoKey") String acctNoKey);

    /**
     * effDate and expDate are plain Strings. Their format is whatever the caller builds, and
     * nothing here checks that effDate comes before expDate.
     */
    @FormUrlEncoded
    @POST(API_CORP_AGENTER_UPDATE_PEROID)
    Observable<Msg<Void>> corpModifyAgenterValidityPeroid(@Session @Field("tokenSNO") String corpTokenSNO, @Field("acctNoKey") String acctNoKey, @Field("effDate") String effDate, @Field("expDate") String expDate);

    @FormUrlEncoded
    @POST(API_CORP_AGENTER_UPDATE_PASSWORD)
    Observable<Msg<Void>> corpModifyAgenterPassword(@Session @Field("tokenSNO") String corpTokenSNO, @Field("acctNoKey") String acctNoKey, @Enc @Field("acctPwd") String acctPwd);

    @FormUrlEncoded
    @POST(API_CORP_AGENTER_ADD)
    Observable<Msg<Void>> corpAddAgenter(@Session @Field("tokenSNO") String corpTokenSNO, @Field("acctNo") String acctNo, @Enc @Field("acctPwd") String acctPwd, @Enc @Field("agentMobile") String agentMobile, @Field("agentName") String agentName, @Enc @Field("agentCert") String agentCert, @Field("agentCertBeginDate") String agentCertBeginDate, @Field("agentCertEndDate") String agentCertEndDate, @Field("agentEffDate") String agentEffDate, @Field("agentExpDate") String agentExpDate);

    //取流水号
    @FormUrlEncoded
    @POST("corp/register/corp_active_get_serial_number")
    Observable<Msg<String>> corpActiveGetSerialNumber(@Field("corpType") String corpType, @Field("corpName") String corpName, @Field("certificateSNO") String certificateSNO, @Enc @Field("idNumber") String idNumber, @Field("name") String name, @Field("certType") String certType);

    //手机验证码激活
    @FormUrlEncoded
    @POST("corp/register/corp_active_by_serial_number")
    Observable<Msg<Void>> corpActiveBySerialNumber(@Field("serialNumber") String serialNumber, @Enc @Field("mobile") String mobile, @Enc @Field("userName") String userName, @Enc @Field("password") String password);

    @FormUrlEncoded
    @POST(API_SEND_MOBILE_VERIFY_CODE)
    Observable<Msg<Void>> sendMobileVerifyCode(@Enc @Field("mobile") String mobile, @Field("msgDesc") String msgDesc);

    @FormUrlEncoded
    @POST(API_CHECK_MOBILE_VERIFY_CODE)
    Observable<Msg<Void>> checkMobileVerifyCode(@Enc @Field("mobile") String mobile, @Field("verifyCode") String verifyCode);

    @FormUrlEncoded
    @POST(API_QR_LOGIN)
    Observable<Msg<Void>> qrInfoLogin(@Session @Field("tokenSNO") String tokenSNO, @Field("businessType") String AuthType, @Field("qrId") String AuthQrId);

    /**
     * This method has the same fields and path as qrInfoLogin in a different parameter order.
     * Callers must follow this signature's order, because all three parameters are Strings and the
     * compiler cannot catch a swap.
     */
    @FormUrlEncoded
    @POST(API_QR_LOGIN)
    Observable<Msg<Void>> proxyLogin(@Field("businessType") String AuthType, @Field("qrId") String AuthQrId, @Field("tokenSNO") String tokenSNO);

    /**
     * Every parameter here is a String, so passing qrId and businessType in the wrong positions
     * compiles without error. The face method below takes the same fields in yet another order.
     */
    @FormUrlEncoded
    @POST(API_NATURE_QR_AUTH_FACE)
    Observable<Msg<Void>> natureQrInfoAuthFace(@Field("tokenSNO") String tokenSNO, @Field("businessType") String AuthType, @Field("qrId") String AuthQrId, @Field("pictureControlsVersion") String pictureControlsVersion, @Field("photoBase64") String photoBase64);

    @FormUrlEncoded
    @POST(API_NATURE_QR_AUTH_FACE)
    Observable<Msg<Void>> face(@Field("businessType") String AuthType, @Field("pictureControlsVersion") String pictureControlsVersion, @Field("photoBase64") String photoBase64, @Field("qrId") String AuthQrId, @Field("tokenSNO") String tokenSNO);

    /**
     * 自然人绑定合富通markCode
     *
     * @param markCode
     * @return
     */
    @FormUrlEncoded
    @POST(API_NATURE_HOOFOO_BIND)
    Observable<Msg<Void>> natureHoofooBind(@Header("deviceCode") String deviceCode, @Session @Field("tokenSNO") String tokenSNO, @Field("bind") boolean markCode);

    /**
     * This method has the same parameters as natureHoofooBind but posts to the login-protection
     * path. The boolean is written with String.valueOf, so the field is sent as true or false.
     */
    @FormUrlEncoded
    @POST(API_NATURE_HOOFOO_PROTECT)
    Observable<Msg<Void>> natureHoofooProtect(@Header("deviceCode") String deviceCode, @Session @Field("tokenSNO") String tokenSNO, @Field("bind") boolean markCode);

    /**
     * The field is named qrid in lower case, unlike the qrId field the proxy/ QR calls send. The
     * deviceCode header accompanies it, as in the other unit logins.
     */
    @FormUrlEncoded
    @POST(API_CORP_EBL_LOGIN)
    Observable<Msg<LoginUser<CorpUser>>> corpLoginWithEBL(@Header("deviceCode") String deviceCode, @Field("qrid") String qrid);

    /**
     * This GET has no parameters and returns List<CertType>. The certType codes passed to
     * registration and recovery calls are presumably chosen from this list, but nothing here
     * enforces that.
     */
    @GET(API_NATURE_ID_TYPE)
    Observable<Msg<List<CertType>>> natureGetIDTypeList();

    /**
     * 支付宝获取签名
     *
     * @return
     */
    @POST(API_NATURE_GET_ALIPAY_SIGNATURE)
    Observable<Msg<String>> natureGetAlipaySignature();

    /*********************************
     * SUPPLEMENT
     *********************************/
    /**
     * 更新性别
     *
     * @param tokenSNO
     * @return
     */
    @FormUrlEncoded
    @POST("nature/update_gender")
    Observable<Msg<Void>> update_gender(@Field("tokenSNO") String tokenSNO, @Field("gender") String gender);

    // 更新民族
    @FormUrlEncoded
    @POST("nature/update_nation")
    Observable<Msg<Void>> update_nation(@Session @Field("tokenSNO") String tokenSNO, @Field("nation") String nation);


    // 获请求自己的Corp任务
    @FormUrlEncoded
    @POST("task/queryCorpTask")
    Observable<Msg<List<CorpTask>>> queryCorpTask(@Field("corpId") String corpId, @Field("accountId") String accountId, @Field("tokenSNO") String tokenSNO);

    // 保存自己的Corp任务
    @FormUrlEncoded
    @POST("task/saveAgentTask")
    Observable<Msg<Void>> saveAgentTask(@Field("corpId") String corpId, @Field("accountId") String accountId, @Field("tokenSNO") String tokenSNO, @Field("taskCode") String taskCode, @Field("startTime") String startTime, @Field("endTime") String endTime);
    //更改任务的起止时间
    @FormUrlEncoded
    @POST("task/updateTaskTime")
    Observable<Msg<Void>> updateTaskTime(@Field("corpId") String corpId, @Field("accountId") String accountId, @Field("tokenSNO") String tokenSNO, @Field("taskCode") String taskCode, @Field("startTime") String startTime, @Field("endTime") String endTime);
    // 删除Corp的任务
    @FormUrlEncoded
    @POST("task/deleteAgentTask")
    Observable<Msg<Void>> deleteAgentTask(@Field("corpId") String corpId, @Field("accountId") String accountId, @Field("tokenSNO") String tokenSNO, @Field("taskCode") String taskCode);

    // 设置用户密码
    @FormUrlEncoded
    @PUT("nature/setPassWordByToken")
    Observable<Msg<Void>> setPassWordByToken(@Field("tokenSNO") String tokenSNO, @Enc @Field("password") String pwd);

    // 补全注册申报人信息
    @FormUrlEncoded
    @PUT("nature/register/supplyInformation")
    Observable<Msg<String>> supplyInformation(@Field("name") String name,
                                              @Enc @Field("idNumber") String idNumber,
                                              @Field("certNation") String certNation,
                                              @Field("certType") String certType,
                                              @Field("validateBeginTime") String validateBeginTime,
                                              @Field("validateEndTime") String validateEndTime);

    // 帮助未注册用户为其创建账户
    @FormUrlEncoded
    @POST("nature/register/supplyAccount")
    Observable<Msg<String>> supplyAccount(@Enc @Field("password") String password,
                                          @Enc @Field("mobile") String mobile,
                                          @Field("verifyCode") String verifyCode,
                                          @Enc @Field("idNumber") String idNumber,
                                          @Field("name") String name,
                                          @Field("validateBeginTime") String validateBeginTime,
                                          @Field("validateEndTime") String validateEndTime);

    /**
     * The Java parameter names controlsVersion and photoEncode are sent as pictureControlsVersion
     * and photoBase64, the same wire names the other face calls use.
     */
    @FormUrlEncoded
    @POST("nature/register/registerWithCardInfo")
    Observable<Msg<String>> registerWithCardInfo(@Enc @Field("idNumber") String idNumber,
                                                 @Field("name") String name,
                                                 @Field("pictureControlsVersion") String controlsVersion,
                                                 @Field("photoBase64") String photoEncode);

    @FormUrlEncoded
    @POST("nature/register/registerWithFour")
    Observable<Msg<String>> registerWithFour(
            @Enc @Field("idNumber") String idNumber,
            @Field("name") String name,
            @Field("validateBeginTime") String validateBeginTime,
            @Field("validateEndTime") String validateEndTime);


    @FormUrlEncoded
    @POST("corp/getCorpInfoByDoubleCertNo")
    Observable<Msg<String>> getCorpInfoByDoubleCertNo(@Field("certificateSno") String certificateSno,
                                                @Query("corpType") String corpType,
                                                @Query("certType") String certType,
                                                @Enc @Query("idNumber") String idNumber
    );


}
