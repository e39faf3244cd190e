/*
 * Static entry point that sets up routing, preferences and networking in init, then exposes the
 * platform's login, identity, document and account features to the host app. init fills the
 * private static service fields from ARouter, and later calls read them, so init must run before
 * anything else. A null field means that module was not found, and its feature is skipped or falls
 * back. Login state comes from the login module when present, otherwise from values cached by
 * SpUtil. Most remaining methods wrap one request from RxUtil's service and pass the result to the
 * caller's observer. UI features first check isLogin and show a toast when it fails.
 */
package gov.valbenix.iam.tacsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;

import gov.valbenix.iam.rx.RxLifecycle;
import gov.valbenix.iam.tacsdk.api.ApiException;
import gov.valbenix.iam.tacsdk.api.UserType;
import gov.valbenix.iam.tacsdk.router.business.EblService;
import gov.valbenix.iam.tacsdk.router.business.IBasisService;
import gov.valbenix.iam.tacsdk.router.business.ICtidService;
import gov.valbenix.iam.tacsdk.router.business.IEsscService;
import gov.valbenix.iam.tacsdk.router.business.IFidoService;
import gov.valbenix.iam.tacsdk.router.business.IHoofooService;
import gov.valbenix.iam.tacsdk.router.business.ILoginService;
import gov.valbenix.iam.tacsdk.router.business.ISenstimeService;
import gov.valbenix.iam.tacsdk.router.business.ISimKeyService;
import gov.valbenix.iam.tacsdk.router.business.IWechatService;
import gov.valbenix.iam.tacsdk.router.business.IisscService;
import gov.valbenix.iam.tacsdk.rpc.msg.Agenter;
import gov.valbenix.iam.tacsdk.rpc.msg.AutonymClass;
import gov.valbenix.iam.tacsdk.rpc.msg.Callback;
import gov.valbenix.iam.tacsdk.rpc.msg.Callback$$CC;
import gov.valbenix.iam.tacsdk.rpc.msg.CertType;
import gov.valbenix.iam.tacsdk.rpc.msg.CorpTask;
import gov.valbenix.iam.tacsdk.rpc.msg.CorpType;
import gov.valbenix.iam.tacsdk.rpc.msg.CorpTypeMap;
import gov.valbenix.iam.tacsdk.rpc.msg.CorpUser;
import gov.valbenix.iam.tacsdk.rpc.msg.LoginUser;
import gov.valbenix.iam.tacsdk.rpc.msg.Msg;
import gov.valbenix.iam.tacsdk.rpc.msg.NaturalUser;
import gov.valbenix.iam.tacsdk.rpc.msg.Token;
import gov.valbenix.iam.tacsdk.utils.DeviceUtils;
import gov.valbenix.iam.tacsdk.utils.MsgObserver;
import gov.valbenix.iam.tacsdk.utils.RxUtil;
import gov.valbenix.iam.tacsdk.utils.SpUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

import lombok.Builder;
import lombok.Data;
import okhttp3.HttpUrl;

/**
 * Final with only static members; all state lives in the static fields below and is shared across
 * the whole process.
 */
public final class TacSdk {
    /**
     * Application context taken from whatever Context init receives, so it outlives any single
     * Activity; null until init runs.
     */
    public static Application app;
    /**
     * Read by init to decide whether ARouter logging is opened, so setDebug only has an effect if
     * it is called before init.
     */
    private static boolean debug = false;
    private static final String TAG = "TacSdk";

    /**
     * The service fields below are assigned only inside init; each stays null when the router
     * finds no implementation, and every use below checks for that or falls back.
     */
    private static ILoginService loginService;
    private static IisscService iisscService;
    private static IEsscService esscService;
    private static ISenstimeService senstimeService;

    /**
     * Order matters: ARouter must be initialised before any navigation lookup below, and RxUtil
     * receives the base URL and certificates before the modules are started. tacsBaseUrl must be
     * non-null and, on the production branch, parseable by HttpUrl, because parse returns null for
     * a malformed URL and the host call would then throw.
     */
    public static void init(Context context, String tacsBaseUrl, String certs) {
        app = (Application) context.getApplicationContext();
        // ARouter's log switch has to be set before ARouter.init for it to apply.
        if (isDebug()) ARouter.openLog();
        ARouter.init(app);
        RxLifecycle.injectRxLifecycle(app);
        SpUtil.init(app);
        RxUtil.init(app, tacsBaseUrl, certs);
        // The environment is picked from the base URL: it is PROD only when the URL contains the
        // production host string, otherwise TEST.
        Env env = Env.PROD;
        if (!tacsBaseUrl.contains("login.gjzwfw.gov.cn")) {
            env = Env.TEST;
        } else {
            HttpUrl baseUrl = HttpUrl.parse(tacsBaseUrl);
            HttpUrl fidoUrl = new HttpUrl.Builder().host(baseUrl.host()).scheme(baseUrl.scheme()).port(baseUrl.port()).addPathSegments("tacs-fido-ctrl/uaf").build();
            // Writes into the shared PROD enum constant, so the value stays for the life of the
            // process. TEST's param is never assigned here, so on the test branch the FIDO module
            // receives the builder default, null.
            env.getParam().setFidoUrl(fidoUrl.toString());
        }
        IFidoService fidoService = ARouter.getInstance().navigation(IFidoService.class);
        if (fidoService != null) {
            fidoService.initUrl(env.getParam().getFidoUrl());
        }
        IWechatService wechatService = ARouter.getInstance().navigation(IWechatService.class);
        if (wechatService != null) {
            // The mini-program flag is true only in PROD.
            wechatService.initEblMiniProgramType(env == Env.PROD);
        }

        // These three module start-ups catch Throwable so that a missing class or a failing SDK
        // does not abort the rest of init. The FIDO, WeChat, login, issc and SIM-key steps are not
        // wrapped, and their exceptions propagate to the caller.
        try {
            IHoofooService hoofooService = ARouter.getInstance().navigation(IHoofooService.class);
            if (hoofooService != null) {
                hoofooService.initSdk(app);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            // Kept in a field because fastAuthRealMan and the auth-listener methods use it later.
            // If the lookup itself throws, the field keeps its earlier value, which is null on the
            // first init.
            senstimeService = ARouter.getInstance().navigation(ISenstimeService.class);
            if (senstimeService != null) {
                senstimeService.senstimeInit(app);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            // Looked up by route path and cast; a route that resolves to another type throws
            // ClassCastException, which the catch below swallows.
            esscService = (IEsscService) ARouter.getInstance().build("/essc/EsscServiceImpl").navigation();
            if (esscService != null) {
                esscService.esscInit(app);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // When loginService stays null, isLogin, logout and the listener methods use SpUtil and
        // Manager instead.
        loginService = ARouter.getInstance().navigation(ILoginService.class);
        iisscService = ARouter.getInstance().navigation(IisscService.class);
        ISimKeyService simKeyService = ARouter.getInstance().navigation(ISimKeyService.class);
        if (simKeyService != null) {
            simKeyService.initSimKeySdk(app);
        }
    }

    /**
     * Only affects behaviour through init's logging check.
     */
    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        TacSdk.debug = debug;
    }

    /**
     * 获取当前的登录状态
     *
     * @return true 已登录 /  false 未登录
     */
    public static boolean isLogin() {
        // Prefers the login module's answer; without that module it reads the flag cached by
        // SpUtil.
        return loginService == null ? SpUtil.getIsLogin() : loginService.isLogin();
    }

    /**
     * 打开 TacSdk 默认的登录页面
     *
     * @param context activity context
     */
    public static void openLoginActivity(Context context) {
        // Silently does nothing without the login module; the same holds for the two variants
        // below.
        if (loginService != null) {
            loginService.openLoginActivity(context);
        }
    }

    /**
     * 打开 TacSdk 默认自然人的登录页面
     *
     * @param context activity context
     */
    public static void openNatureLoginActivity(Context context) {
        if (loginService != null) {
            loginService.openNatureLoginPage(context);
        }
    }

    /**
     * 打开 TacSdk 默认法人的登录页面
     *
     * @param context activity context
     */
    public static void openCorpLoginActivity(Context context) {
        if (loginService != null) {
            loginService.openCorpLoginPage(context);
        }
    }

    /**
     * 跳转到登录用户个人信息管理页面
     *
     * @param activity context
     */
    public static void openLoginUserProfileActivity(Activity activity) {
        // No null check: the basis module must be registered, otherwise the lookup returns null
        // and the next line throws.
        IBasisService basisService = ARouter.getInstance().navigation(IBasisService.class);
        basisService.openProfile(activity);
    }

    /**
     * 获取当前登录用户的类型
     * 已废弃
     * 未接入登录模块时从缓存中获取上一次成功登录的用户类型。
     *
     * @return 登录用户类型
     */
    @Deprecated
    public static UserType getLoginUserType() {
        // Without the login module this returns the type of the last successful login as stored by
        // SpUtil, which may not match the current session.
        return loginService == null ? SpUtil.getLastLoginType() : loginService.getLoginUserType();
    }

    /**
     * 自然人登录后获取自然人用户信息
     *
     * @param activity Activity
     * @param observer 回调
     */
    public static void getNatureUserInfo(Activity activity, MsgObserver<NaturalUser> observer) {
        // Requires a stored login token: if SpUtil.getLoginToken() returns null, this throws
        // before any request is made. getCorpUserInfo has the same precondition.
        RxUtil.getTacSdkService()
                .natureGetInfo(SpUtil.getLoginToken().getTokenSNO())
                .compose(RxUtil.netTransformer(activity))
                .subscribe(observer);
    }

    /**
     * 法人登录后获取法人用户信息
     *
     * @param activity Activity
     * @param observer 回调
     */
    public static void getCorpUserInfo(Activity activity, MsgObserver<CorpUser> observer) {
        RxUtil.getTacSdkService()
                .corpGetInfo(SpUtil.getLoginToken().getTokenSNO())
                .compose(RxUtil.netTransformer(activity))
                .subscribe(observer);
    }

    /**
     * 获取 Token 所有者类型
     */
    public static void getTokenUserType(Activity activity, Callback<String> callback) {
        // Guards against both a missing token and an empty tokenSNO, so the request is never sent
        // without one. In that case the callback fails synchronously with a fixed message.
        if (SpUtil.getLoginToken() == null || TextUtils.isEmpty(SpUtil.getLoginToken().getTokenSNO())) {
            callback.onFailed("获取 TokenSNO 失败");
            return;
        }
        RxUtil.getTacSdkService().getToken(SpUtil.getLoginToken().getTokenSNO())
                .compose(RxUtil.netTransformer(activity))
                .subscribe(new MsgObserver<Token>() {
                    @Override
                    protected void onData(Token value) {
                        // Only the token's subject type reaches the caller, not the whole Token.
                        callback.onSuccess(value.getSubjectType());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's handling runs first; then the caller receives the
                        // exception message, which may be null.
                        super.onError(e);
                        callback.onFailed(e.getMessage());
                    }
                });
    }

    /**
     * 获取 ticket
     */
    public static Observable<String> getTicket() {
        // When not logged in, no request is made; the returned Observable errors immediately with
        // an ApiException carrying code "400".
        if (!isLogin()) {
            Msg<Void> msg = new Msg<>();
            msg.setCode("400");
            msg.setMsg("尚未登录");
            return Observable.error(new ApiException(msg));
        }
        String tokenSNO = SpUtil.getLoginToken().getTokenSNO();
        // Uses the transformer variant without an Activity, so the stream is not tied to a screen;
        // nothing is sent until the caller subscribes.
        return RxUtil.getTacSdkService().getTicket(tokenSNO).compose(RxUtil.netTransformer())
                .map(new Function<Msg<String>, String>() {
                    @Override
                    public String apply(Msg<String> stringMsg) throws Exception {
                        // validate() may throw on a failed response; map turns that exception into
                        // onError, so subscribers get either the ticket data or an error.
                        stringMsg.validate();
                        return stringMsg.getData();
                    }
                });
    }

    /**
     * 获取 token
     */
    public static Observable<String> getToken() {
        // Same guard as getTicket, differing only in the message text.
        if (!isLogin()) {
            Msg<Void> msg = new Msg<>();
            msg.setCode("400");
            msg.setMsg("尚未登录，请先登录");
            return Observable.error(new ApiException(msg));
        }
        String tokenSNO = SpUtil.getLoginToken().getTokenSNO();
        // Calls the ticket endpoint and discards its data, so the request only serves as a
        // server-side check that the stored token is still accepted.
        return RxUtil.getTacSdkService().getTicket(tokenSNO).compose(RxUtil.netTransformer())
                .map(new Function<Msg<String>, String>() {
                    @Override
                    public String apply(Msg<String> stringMsg) throws Exception {
                        stringMsg.validate();
                        // Emits the locally stored tokenSNO, read at emission time rather than the
                        // server's data, so it throws if the token was cleared while the request
                        // was in flight.
                        return SpUtil.getLoginToken().getTokenSNO();
                    }
                });
    }

    /**
     * 退出登录请求
     */
    public static void logout() {
        // There are two logout paths. Without the login module, the SDK sends the server request
        // itself and clears local state through Manager; with the module, everything is delegated
        // to it.
        if (loginService == null) {
            // Skips the network call when there is no session or no stored token, but onLogout
            // below still runs.
            if (isLogin() && SpUtil.getLoginToken() != null) {
                // Fire-and-forget: both consumers are empty. The error consumer is there so that a
                // failed request is swallowed instead of reaching RxJava's global error handler.
                RxUtil.getTacSdkService().logout(SpUtil.getLoginToken().getTokenSNO())
                        .compose(RxUtil.netTransformer())
                        .subscribe(
                                (voidMsg) -> {
                                },
                                (throwable) -> {
                                }
                        );
            }
            // Runs right after subscribing, without waiting for the server, so local logout
            // happens whether or not the request succeeds.
            Manager.getInst().onLogout();
        } else {
            loginService.logout();
        }
    }

    /**
     * 增加回调事件
     */
    public static void addOnStatusChangedListener(OnStatusChangedListener onStatusChangedListener) {
        // The target registry is chosen by loginService at call time. That field is set only in
        // init, so a listener must be added and removed on the same side of init, or removal will
        // look in the wrong registry.
        if (loginService == null) {
            Manager.getInst().addOnStatusChangedListener(onStatusChangedListener);
        } else {
            loginService.addOnStatusChangedListener(onStatusChangedListener);
        }
    }

    /**
     * 移除回调事件
     */
    public static void removeOnStatusChangedListener(OnStatusChangedListener onStatusChangedListener) {
        if (loginService == null) {
            Manager.getInst().removeOnStatusChangedListener(onStatusChangedListener);
        } else {
            loginService.removeOnStatusChangedListener(onStatusChangedListener);
        }
    }

    /**
     * 快速实名认证
     */
    public static void fastAuthRealMan(Activity activity, OnAuthResultListener callBack) {
        // Checks run in order: login first, then whether the liveness module loaded. Each failure
        // shows a toast and returns without calling back.
        if (!isLogin()) {
            Toast.makeText(activity, "尚未登录，无法使用快速实人认证功能", Toast.LENGTH_SHORT).show();
            return;
        }
        if (senstimeService == null) {
            Toast.makeText(activity, "公安活体控件未载入", Toast.LENGTH_SHORT).show();
            return;
        }
        // eblDownload relies on removeOnAuthResultListener to detach a listener that was passed in
        // here.
        senstimeService.fastAuthRealMan(activity, callBack);
    }

    /**
     * 实人认证结果回调监听
     */
    public static void addOnAuthResultListener(OnAuthResultListener listener) {
        // Without the liveness module, add and remove are no-ops.
        if (senstimeService != null) {
            senstimeService.addOnAuthResultListener(listener);
        }
    }

    /**
     * 移除实人认证结果回调监听
     */
    public static void removeOnAuthResultListener(OnAuthResultListener listener) {
        if (senstimeService != null) {
            senstimeService.removeOnAuthResultListener(listener);
        }
    }

    /**
     * 打开电子社保卡
     */
    public static void openEssc(Activity activity) {
        // Login is checked before module presence, so a logged-out user never sees the
        // module-missing toast.
        if (!isLogin()) {
            Toast.makeText(activity, "尚未登录，无法使用电子社保卡功能", Toast.LENGTH_SHORT).show();
            return;
        }
        if (esscService != null) {
            esscService.openEssc(activity);
        } else {
            Toast.makeText(activity, "社保卡模块未载入", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 移民局
     * 证件列表查询
     */
    public static void niaSearchCertificateList(Activity context) {
        // The Activity is only used for the toast; navigation() is called without it. The same
        // holds for the other immigration routes below.
        if (!isLogin()) {
            Toast.makeText(context, "尚未登录，无法使用移民局相关功能", Toast.LENGTH_SHORT).show();
            return;
        }
        // The result of navigation is not observed.
        ARouter.getInstance().build("/tacsdk_nia/NIACertificateListActivity").navigation();
    }

    /**
     * 移民局
     * 出入境记录查询
     */
    public static void niaExitAndEntryRecord(Activity context) {
        if (!isLogin()) {
            Toast.makeText(context, "尚未登录，无法使用移民局相关功能", Toast.LENGTH_SHORT).show();
            return;
        }
        ARouter.getInstance().build("/tacsdk_nia/NIASearchRecordActivity").navigation();
    }

    /**
     * Same login gate as the two methods above, with a shorter toast.
     */
    public static void niaProgressSearch(Activity context) {
        if (!isLogin()) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
        } else {
            ARouter.getInstance().build("/tacsdk_nia/NiaRegistrationProgressActivity").navigation();
        }
    }

    public static void niaVisa(Activity context) {
        if (!isLogin()) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
        } else {
            ARouter.getInstance().build("/tacsdk_nia/NiaVisaActivity").navigation();
        }
    }

    public static void niaVisaAll(Activity context) {
        if (!isLogin()) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
        } else {
            ARouter.getInstance().build("/tacsdk_nia/NiaVisaAllInfoActivity").navigation();
        }
    }

    /**
     * 跳转到电子证照下载
     *
     * @param activity activity
     */
    public static void eblDownload(Activity activity) {
        // Download is gated twice: by login here, then by a real-person check through
        // fastAuthRealMan. That check may stop early with a toast, in which case this listener
        // never fires.
        if (!isLogin()) {
            Toast.makeText(activity, "尚未登录", Toast.LENGTH_SHORT).show();
        } else {
            fastAuthRealMan(activity, new OnAuthResultListener() {
                @Override
                public void onAuthSuccess() {
                    // The same web view route serves several flows, told apart only by the
                    // businesstype extra: this one passes "101", the display flow passes "102" and
                    // QR login passes "112".
                    ARouter.getInstance().build("/tacsdk_ebl/EblWebViewActivity").withString("businesstype", "101").navigation();
                    // The listener removes itself after either outcome, so a later auth event
                    // cannot trigger another navigation. On error nothing else happens.
                    removeOnAuthResultListener(this);
                }

                @Override
                public void onAuthError(String errMsg) {
                    removeOnAuthResultListener(this);
                }
            });
        }
    }

    /**
     * 跳转到电子证照展示
     *
     * @param activity activity
     */
    public static void eblShowLicense(Activity activity) {
        if (!isLogin()) {
            Toast.makeText(activity, "尚未登录", Toast.LENGTH_SHORT).show();
        } else {
            ARouter.getInstance().build("/tacsdk_ebl/EblWebViewActivity").withString("businesstype", "102").navigation();
        }
    }

    /**
     * 打开电子签名
     */
    public static void eblSign(Activity activity) {
        // No null check on the lookup; the EBL module must be registered when a logged-in user
        // reaches this call.
        if (!isLogin()) {
            Toast.makeText(activity, "尚未登录", Toast.LENGTH_SHORT).show();
        } else {
            EblService eblService = ARouter.getInstance().navigation(EblService.class);
            eblService.eblSign(activity);
        }
    }

    /**
     * 跳转到电子证照扫描登录页
     *  @param activity activity
     * @param qrInfo
     */
    public static void eblLogin(Activity activity, String qrInfo) {
        // Unlike the other EBL entry points, this does not check login, and qrInfo is passed
        // through unchanged as the "QRcode" extra.
        ARouter.getInstance().build("/tacsdk_ebl/EblWebViewActivity")
                .withString("businesstype", "112")
                .withString("QRcode", qrInfo)
                .navigation();
    }

    /**
     * 打开智能化创新化服务
     */
    public static void openIsscPage(Context context) {
        // When the user is logged in but the issc module is missing, nothing happens and no toast
        // is shown.
        if (isLogin()) {
            if (iisscService != null) {
                iisscService.openIsscPage(context);
            }
        } else {
            Toast.makeText(context, "先登录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打开公积金账户列表
     *
     * @param context
     */
    public static void openFundsAccountList(Context context) {
        if (isLogin()) {
            // Uses the cached last login type rather than the login module, so the decision
            // depends on what SpUtil stored at the last login.
            UserType lastLoginType = SpUtil.getLastLoginType();
            if (lastLoginType != null && lastLoginType == UserType.NATURE) {
                // Assumes a cached natural-person record with an account; a missing record or
                // account throws here.
                String certType = SpUtil.getLoginNature().getAccount().getCertType();
                // Only cert type "111" continues; any other value, including null, shows the
                // rejection toast. Users who are not natural persons are rejected before this
                // check.
                if (!"111".equals(certType)) {
                    Toast.makeText(context, "此功能只支持证件类型为中华人民共和国居民身份证的用户", Toast.LENGTH_SHORT).show();
                } else {
                    ARouter.getInstance()
                            .build("/houseingfund/FundAccountsActivity")
                            .navigation();
                }
            } else {
                Toast.makeText(context, "自然人才可使用此功能", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "先登录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打开公积金贷款账户列表
     *
     * @param context
     */
    public static void openLoanAccountList(Context context) {
        // Same three gates as openFundsAccountList, leading to the loan accounts route instead.
        if (isLogin()) {
            UserType lastLoginType = SpUtil.getLastLoginType();
            if (lastLoginType != null && lastLoginType == UserType.NATURE) {
                String certType = SpUtil.getLoginNature().getAccount().getCertType();
                if (!"111".equals(certType)) {
                    Toast.makeText(context, "此功能只支持证件类型为中华人民共和国居民身份证的用户", Toast.LENGTH_SHORT).show();
                } else {
                    ARouter.getInstance()
                            .build("/houseingfund/LoanAccountsActivity")
                            .navigation();
                }
            } else {
                Toast.makeText(context, "自然人才可使用此功能", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "先登录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The raw Callback type means nothing checks what the module passes to onSuccess. Does nothing
     * when the CTID module is absent.
     */
    public static void downloadCtid(Activity activity, Callback callback) {
        ICtidService ctidService = ARouter.getInstance().navigation(ICtidService.class);
        if (ctidService != null) {
            // A null callback is replaced with one that ignores success and passes both failure
            // forms to Callback$$CC, so the module never receives null.
            ctidService.downloadCtidByToken(activity, callback == null ? new Callback() {
                @Override
                public void onSuccess(Object data) {

                }

                @Override
                public void onFailed(String errMsg) {
                    Callback$$CC.onFailed(this, errMsg);
                }

                @Override
                public void onFailed(Throwable e) {
                    Callback$$CC.onFailed(this, e);
                }
            } : callback);
        }
    }

    public static void showCtid(Activity activity) {
        ICtidService ctidService = ARouter.getInstance().navigation(ICtidService.class);
        if (ctidService != null) ctidService.showCtid(activity);
    }

    public static void openCtid(Activity activity, Callback<Integer> callback) {
        ICtidService ctidService = ARouter.getInstance().navigation(ICtidService.class);
        if (ctidService != null) {
            ctidService.openCtid(activity, callback);
        }
    }

    public static String getLocalCtid() {
        ICtidService ctidService = ARouter.getInstance().navigation(ICtidService.class);
        // With the CTID module absent, the method returns an empty string rather than null, so
        // callers cannot tell that apart from an empty local value.
        if (ctidService != null) return ctidService.getLocalCtid();
        return "";
    }

    public static boolean deleteCurrentUsersCtid() {
        // Only a logged-in natural-person user can delete, judged by the deprecated type lookup.
        // Every other case, including a missing module, returns false.
        if (isLogin() && getLoginUserType() == UserType.NATURE) {
            ICtidService ctidService = ARouter.getInstance().navigation(ICtidService.class);
            if (ctidService != null) return ctidService.deleteCurrentUsersCtid();
        }
        return false;
    }

    /**
     * Unlike deleteCurrentUsersCtid, this has no login or user-type check.
     */
    public static boolean deleteLocalCtid() {
        ICtidService ctidService = ARouter.getInstance().navigation(ICtidService.class);
        if (ctidService != null) return ctidService.deleteLocalCtid();
        return false;
    }

    /**
     * 【自然人】三级实名认证接口
     *
     * @param activity
     * @param personCard           证件内容
     * @param personName           证件名称/持有人姓名
     * @param startDate            证件有效期开始时间
     * @param endDate              证件有效期结束时间
     * @param msgMsgObserverString 回调
     */
    public static void natural_ThreeLevelRealNameAuthentication(Activity activity, String personCard, String personName, String startDate, String endDate, MsgObserver<String> msgMsgObserverString) {
        // The network wrappers from here on share one shape. Each gets the service from RxUtil,
        // builds one request, composes the Activity-bound transformer and subscribes the caller's
        // observer, which starts the request. Results and errors reach only that observer.
        RxUtil.getTacSdkService().authRealName(personCard, personName, startDate, endDate)
                .compose(RxUtil.netTransformer(activity))
                .subscribe(msgMsgObserverString);
    }

    /**
     * 【自然人】修改密码
     *
     * @param activity             Context
     * @param tokenSNO             Ticket
     * @param oldPW                老密码
     * @param newPW                新密码
     * @param msgMsgObserverString ……
     */
    public static void natureUpdatePassword(Activity activity, String tokenSNO, String oldPW, String newPW, MsgObserver<Void> msgMsgObserverString) {
        // The token is taken from the caller rather than read from SpUtil, so it may differ from
        // the stored session.
        RxUtil.getTacSdkService().natureUpdatePassword(tokenSNO, oldPW, newPW)
                .compose(RxUtil.netTransformer(activity)).subscribe(msgMsgObserverString);
    }

    /**
     * 【自然人】修改手机号
     *
     * @param activity             Context
     * @param newMobile            新手机号
     * @param smsCode              新手机号的短信验证码
     * @param tokenSNO             Ticket
     * @param msgMsgObserverString ……
     */
    public static void natural_ChangePhoneNO(Activity activity, String newMobile, String smsCode, String tokenSNO, MsgObserver<Void> msgMsgObserverString) {
        RxUtil.getTacSdkService().natureUpdateMobile(tokenSNO, newMobile, smsCode)
                .compose(RxUtil.netTransformer(activity)).subscribe(msgMsgObserverString);
    }

    /**
     * 【验证唯一性】（LoginID）
     *
     * @param userNo               LoginID
     * @param activity             Context
     * @param msgMsgObserverString ……
     */
    public static void natural_AccountRechecking(Activity activity, String userNo, MsgObserver<Void> msgMsgObserverString) {
        // The activity parameter is unused: this call composes the transformer without an
        // Activity.
        RxUtil.getTacSdkService().natureCheckAccountInexistence(userNo)
                .compose(RxUtil.netTransformer()).subscribe(msgMsgObserverString);
    }

    /**
     * 【自然人】用户名修改
     *
     * @param activity             Context
     * @param tokenSNO             SSO Ticket
     * @param loginNO              新LoginID
     * @param verifyCode           短信验证码
     * @param msgMsgObserverString ……
     */
    public static void natural_UpDateAccount(Activity activity, String tokenSNO, String loginNO, String verifyCode, MsgObserver<Void> msgMsgObserverString) {
        RxUtil.getTacSdkService().natureUpdateLoginNo(tokenSNO, loginNO, verifyCode)
                .compose(RxUtil.netTransformer(activity)).subscribe(msgMsgObserverString);
    }

    /**
     * 【自然人】证件类型列表
     *
     * @param activity             Context
     * @param msgMsgObserverString ……
     */
    public static void natural_EnquiryDocumentType(Activity activity, MsgObserver<List<CertType>> msgMsgObserverString) {
        RxUtil.getTacSdkService().natureGetIDTypeList()
                .compose(RxUtil.netTransformer(activity)).subscribe(msgMsgObserverString);
    }

    /**
     * 【自然人】登录：用户名密码检测
     *
     * @param activity             Context
     * @param userName             LoginID
     * @param password             密码
     * @param msgMsgObserverString ……
     */
    public static void natural_Login(Activity activity, String userName, String password, MsgObserver<LoginUser<NaturalUser>> msgMsgObserverString) {
        // Only the user name and password come from the caller; the three leading arguments are
        // sent as empty strings and the last two as null.
        RxUtil.getTacSdkService().natureLoginWithPassword("", "", "", userName, password, null, null)
                .compose(RxUtil.netTransformer(activity))
                .subscribe(msgMsgObserverString);
    }

    /**
     * 【自然人】 登录-账号是否需要激活
     *
     * @param activity             Context
     * @param loginNo              登录账号
     * @param msgMsgObserverString 回调
     */
    public static void natural_LoginToDetect(Activity activity, String loginNo, MsgObserver<Void> msgMsgObserverString) {
        RxUtil.getTacSdkService().natureNeedActivate(loginNo).compose(RxUtil.netTransformer(activity))
                .subscribe(msgMsgObserverString);
    }

    /**
     * 【自然人】注册
     *
     * @param activity
     * @param smsCode               短信验证码
     * @param MobilePhone           手机号
     * @param CertificateNO         证件号码
     * @param personName            持有人姓名
     * @param begin                 证件有效期开始时间
     * @param endTime               证件有效期结束时间
     * @param certType              证件类型
     * @param password              密码
     * @param msgMsgObserverString1 ……
     */
    public static void natural_Registered(Activity activity, String smsCode, String MobilePhone, String CertificateNO, String personName, String begin, String endTime, String certType, String password, String certNationCode, MsgObserver<Void> msgMsgObserverString1) {
        // The level is fixed to AutonymClass.CLASS_3 regardless of input, and three other fields
        // of the request are sent as empty strings.
        String accreditationLevel = AutonymClass.CLASS_3.getLevel();
        RxUtil.getTacSdkService().natureEnroll(accreditationLevel, MobilePhone, smsCode, certType, certNationCode, CertificateNO, personName, begin, endTime, "", password, "", "")
                .compose(RxUtil.netTransformer(activity)).subscribe(msgMsgObserverString1);
    }

    /**
     * 【自然人】激活账户
     *
     * @param activity
     * @param userNo                用户名
     * @param password              密码
     * @param phoneNum              手机号
     * @param smsCode               短信验证码
     * @param msgMsgObserverString1 ……
     */
    public static void natural_AccountActivation(Activity activity, String userNo, String password, String phoneNum, String smsCode, MsgObserver<Void> msgMsgObserverString1) {
        RxUtil.getTacSdkService().natureActivate(userNo, password, phoneNum, smsCode)
                .compose(RxUtil.netTransformer(activity))
                .subscribe(msgMsgObserverString1);
    }

    /**
     * 【自然人】找回密码
     *
     * @param activity Context
     * @param userNo   登录用户名/身份证号码
     * @param password 新密码
     * @param newPhone
     * @param smsCode
     */
    public static void natural_RetrievePassword(Activity activity, String userNo, String password, String newPhone, String smsCode, String CertType, String userName, MsgObserver<Void> msgMsgObserverString1) {
        // The argument order differs from this method's signature: cert type, user number and user
        // name go first, then password, phone and code.
        RxUtil.getTacSdkService().forgetPwdMobilePhone(CertType, userNo, userName, password, newPhone, smsCode)
                .compose(RxUtil.netTransformer(activity))
                .subscribe(msgMsgObserverString1);
    }

    /**
     * 【自然人办事】延长Ticket有效时间
     */
    public static void delayToken(Activity activity, String ticket, MsgObserver<Token> msgObserverFormCall) {
        // Takes the ticket explicitly instead of reading the stored token.
        RxUtil.getTacSdkService().delayToken(ticket).compose(RxUtil.netTransformer(activity))
                .subscribe(msgObserverFormCall);
    }

    /**
     * 【所有端】 退出登录
     *
     * @param activity Context
     * @param ticket   SSO Ticket
     */
    public static void logout(Activity activity, String ticket, MsgObserver<Void> msgMsgObserverString) {
        // Unlike the no-argument logout, this overload only sends the request. It does not notify
        // Manager or the login module, so local session state is left as it is.
        RxUtil.getTacSdkService().logout(ticket).compose(RxUtil.netTransformer(activity))
                .subscribe(msgMsgObserverString);
    }

    /**
     * 【法人】 法人代码参照表
     *
     * @param activity
     */
    public static void corpTypeRef(Activity activity, MsgObserver<List<CorpTypeMap>> msgMsgObserverString) {
        RxUtil.getTacSdkService().corpTypeRef()
                .compose(RxUtil.netTransformer(activity))
                .subscribe(msgMsgObserverString);
    }

    /**
     * 【法人】 验证统一社会信息代码是否已注册（LoginID）
     *
     * @param activity
     * @param creditCode
     */
    public static void corp_checkExitLoginNo(Activity activity, String creditCode, MsgObserver<Void> msgMsgObserverString) {
        // Checks existence by the credit code used as login id; corp_checkExitCertificateSNO below
        // checks by certificate number together with the unit type.
        RxUtil.getTacSdkService().corpCheckLoginNoInexistence(creditCode)
                .compose(RxUtil.netTransformer(activity))
                .subscribe(msgMsgObserverString);
    }

    /**
     * 【法人】 验证统一社会信息代码是否已注册（证件号码）
     *
     * @param activity
     * @param certificateSNO
     * @param corpType       - 单位类型 【corpTypeRef】 的【corpTypeId】
     */
    public static void corp_checkExitCertificateSNO(Activity activity, String certificateSNO, String corpType, MsgObserver<Void> msgMsgObserverString) {
        RxUtil.getTacSdkService().corpCheckExist(certificateSNO, corpType).compose(RxUtil.netTransformer(activity))
                .subscribe(msgMsgObserverString);
    }

    /**
     * 【法人】 单位性质列表
     *
     * @param activity
     */
    public static void corp_getTypeList(Activity activity, MsgObserver<List<CorpType>> msgMsgObserverString) {
        RxUtil.getTacSdkService().corpGetTypeList().compose(RxUtil.netTransformer(activity))
                .subscribe(msgMsgObserverString);
    }

    /**
     * 【法人】 获取法人信息
     *
     * @param activity
     * @param tokenSno SSO Ticket
     */
    public static void corp_getInfo(Activity activity, String tokenSno, MsgObserver<CorpUser> msgMsgObserverString) {
        RxUtil.getTacSdkService().corpGetInfo(tokenSno).compose(RxUtil.netTransformer(activity))
                .subscribe(msgMsgObserverString);
    }

    /**
     * 【法人办事】 修改委托人有效期
     *
     * @param activity
     * @param tokenSno
     * @param acctNoKey
     * @param effDate
     * @param expDate
     * @param msgMsgObserverString
     */
    public static void corp_modifyAgenterValidityPeroid(Activity activity, String tokenSno,
                                                        String acctNoKey, String effDate, String expDate, MsgObserver<Void> msgMsgObserverString) {
        RxUtil.getTacSdkService().corpModifyAgenterValidityPeroid(tokenSno, acctNoKey, effDate, expDate)
                .compose(RxUtil.netTransformer(activity)).subscribe(msgMsgObserverString);
    }

    /**
     * 【法人办事】 修改委托人密码
     */
    public static void corpModifyAgenterPassword(Activity activity, String tokenSno, String acctNoKey, String acctPw, MsgObserver<Void> msgObserverVoid) {
        RxUtil.getTacSdkService().corpModifyAgenterPassword(tokenSno, acctNoKey, acctPw).compose(RxUtil.netTransformer(activity))
                .subscribe(msgObserverVoid);
    }


    /**
     * 【法人】三级认证
     *
     * @param activity
     * @param corpName     单位名称
     * @param certificateNO
     * @param name         持有人名称
     * @param idNumber     持有人证件号码
     * @param type
     */
    public static void corpVerify(Activity activity, String corpName, String certificateNO, String name, String idNumber, String type, MsgObserver<Void> msgMsgObserverString) {
        RxUtil.getTacSdkService().corpVerifyV2(corpName, certificateNO, name, idNumber, type).compose(RxUtil.netTransformer(activity))
                .subscribe(msgMsgObserverString);
    }

    /**
     * 【法人办事】修改手机号码
     *
     * @param activity
     * @param tokenSno  SSO Ticket
     * @param mobile
     * @param verifyNum
     * @param msgObserverVoid
     */
    public static void corpUpdateMobile(Activity activity, String tokenSno, String mobile, String verifyNum, MsgObserver<Void> msgObserverVoid) {
        RxUtil.getTacSdkService().corpUpdateMobile(tokenSno, mobile, verifyNum)
                .compose(RxUtil.netTransformer(activity))
                .subscribe(msgObserverVoid);
    }



    /**
     * 【法人】用户登录
     *
     * @param activity             Context
     * @param loginNO              LoginID
     * @param password             密码
     * @param msgMsgObserverString ……
     */
    public static void corpLogin(Activity activity, String loginNO, String password, MsgObserver<LoginUser<CorpUser>> msgMsgObserverString) {
        // The device id is sent as the machine code with every corporate login.
        String machinecode=DeviceUtils.getDeviceId();

        RxUtil.getTacSdkService().corpLogin(machinecode,loginNO, password).compose(RxUtil.netTransformer(activity))
                .subscribe(msgMsgObserverString);
    }

    /**
     * 【法人】注册
     *
     * @param activity activity
     * @param corpType
     * @param corpName
     * @param certificateSNO
     * @param certType
     * @param certNationCode
     * @param certID
     * @param certName
     * @param certBeginTime
     * @param certEndTime
     * @param loginNo        用户名
     * @param mobile         手机号
     * @param verifyCode     短信验证码
     * @param password       密码
     * @param msgObserver    回调
     */
    public static void corpEnroll(Activity activity, String corpType, String corpName, String certificateSNO, String certType, String certNationCode, String certID, String certName, String certBeginTime, String certEndTime, String loginNo, String mobile, String verifyCode, String password, MsgObserver<Void> msgObserver) {
        // Forwards all caller fields, in the same order, to the corpEnroll_edu_std endpoint.
        RxUtil.getTacSdkService().corpEnroll_edu_std(corpType, corpName, certificateSNO, certType, certNationCode, certID, certName, certBeginTime, certEndTime, loginNo, mobile, verifyCode, password)
                .compose(RxUtil.netTransformer(activity))
                .subscribe(msgObserver);
    }

    /**
     * 【法人办事】 修改登录密码
     */
    public static void corpUpdatePassword(Activity activity, String tokenSno, String oldPW, String newPW, MsgObserver<Void> msgObserverVoid) {
        RxUtil.getTacSdkService().corpUpdatePassword(tokenSno, oldPW, newPW).compose(RxUtil.netTransformer(activity))
                .subscribe(msgObserverVoid);
    }

    /**
     * 【法人登录找回密码】获取法人一体化002对接参数--证件统一编号
     *
     * @param activity Context
     */
    public static void getServiceSnCorpRetrievePassword(Activity activity, MsgObserver<String> msgObserverString) {
        // First step of corporate password recovery: the returned certificate serial is what the
        // following calls take as certificateSn.
        RxUtil.getTacSdkService().getRetrievePasswordCertificateSno()
                .compose(RxUtil.netTransformer(activity))
                .subscribe(msgObserverString);
    }

    /**
     * 【法人登录找回密码】法人找回密码第一步：校验统一社会信用代码和密码的合理性
     *
     * @param activity     Context
     * @param certificateSn 证件统一编号
     * @param creditCode   统一社会信用代码
     * @param corpLinkTel  法人单位联系电话
     * @param corpType     单位类型
     * @param certType     证件类型
     * @param idNumber     证件号码
     */
    public static void checkCorpTelCorpRetrievePassword(Activity activity, String certificateSn, String creditCode, String corpLinkTel, String corpType, String certType, String idNumber, MsgObserver<String> msgObserverString) {
        RxUtil.getTacSdkService().corpCheckCorpCertificateTel(certificateSn, creditCode, corpLinkTel, corpType, certType, idNumber)
                .compose(RxUtil.netTransformer(activity))
                .subscribe(msgObserverString);
    }


    /**
     * 【法人登录找回密码】法人找回密码第二步：发送短信验证码
     *
     * @param activity     Context
     * @param certificateSn 证件统一编号
     */
    public static void sendVerifyCodeCorpRetrievePassword(Activity activity, String certificateSn, MsgObserver<Void> msgObserverVoid) {
        RxUtil.getTacSdkService().corpSendMobileVerifyCode_2(certificateSn)
                .compose(RxUtil.netTransformer(activity))
                .subscribe(msgObserverVoid);
    }

    /**
     * 【法人登录找回密码】法人找回密码第二步：验证短信验证码
     *
     * @param activity     Context
     * @param certificateSn 证件统一编号
     * @param verifyCode   短信验证码
     */
    public static void verifyTheVerificationCode(Activity activity, String certificateSn, String verifyCode, MsgObserver<Void> msgObserverVoid) {
        RxUtil.getTacSdkService().corpCheckMobileVerifyCodeCreditCode(certificateSn, verifyCode)
                .compose(RxUtil.netTransformer(activity))
                .subscribe(msgObserverVoid);
    }

    /**
     * 【法人登录找回密码】法人找回密码第三步：修改密码
     * @param activity     Context
     * @param certificateSn 证件统一编号
     * @param corpType     单位类型
     * @param certType     证件类型
     * @param idNumber     证件号码
     * @param password     新密码
     */
    public static void corpRetrievePasswordByCreditCode(Activity activity, String certificateSn, String corpType, String certType, String idNumber, String password, MsgObserver<Void> msgObserverVoid) {
        // The argument order differs from the signature: password is sent second, before unit
        // type, cert type and id number, and the last field is an empty string.
        RxUtil.getTacSdkService().corpRetrievePasswordCreditCode(certificateSn, password, corpType, certType, idNumber, "")
                .compose(RxUtil.netTransformer(activity))
                .subscribe(msgObserverVoid);
    }

    /**
     * 【法人办事】新增代办人
     */
    public static void corpAddAgenter(Activity activity, String tokenSno, String realName, String idNumber, String mobilePhone,
                                      String certNo, String certType, String certValidityBegin, String certValidityEnd, String acctNoKey,
                                      String acctPwd, MsgObserver<Void> msgObserverVoid) {
        // All ten fields are forwarded in signature order after the token.
        RxUtil.getTacSdkService().corpAddAgenter(tokenSno, realName, idNumber, mobilePhone,
                certNo, certType, certValidityBegin, certValidityEnd, acctNoKey, acctPwd)
                .compose(RxUtil.netTransformer(activity))
                .subscribe(msgObserverVoid);
    }

    /**
     * 【法人办事】 删除委托人
     */
    public static void corpDeleteAgenter(Activity activity, String tokenSno, String acctNoKey, MsgObserver<Void> msgObserverVoid) {
        RxUtil.getTacSdkService().corpDeleteAgenter(tokenSno, acctNoKey).compose(RxUtil.netTransformer(activity))
                .subscribe(msgObserverVoid);
    }

    /**
     * 【法人办事】 获取委托人列表
     */
    public static void corpGetAgenters(Activity activity, String tokenSno, MsgObserver<List<Agenter>> msgObserverFormCall) {
        RxUtil.getTacSdkService().corpGetAgenters(tokenSno).compose(RxUtil.netTransformer(activity))
                .subscribe(msgObserverFormCall);
    }

    /**
     * 查询法人用户任务列表
     */
    public static void queryCorpTask(Activity activity, String realName, String idNumber, String tokenSno, MsgObserver<List<CorpTask>> msgObserverFormCall) {
        RxUtil.getTacSdkService().queryCorpTask(realName, idNumber, tokenSno).compose(RxUtil.netTransformer(activity))
                .subscribe(msgObserverFormCall);
    }

    /**
     * 代办人for网页保存任务
     *
     * @param activity
     * @param tokenSno
     * @param tkCode
     * @param begin
     * @param end
     * @param msgObserverVoid
     */
    public static void saveAgentTask(Activity activity, String realName, String idNumber, String tokenSno, String tkCode,
                                     String begin, String end, MsgObserver<Void> msgObserverVoid) {
        // realName and idNumber are sent ahead of the token here, unlike the agent-management
        // calls above, which start with the token.
        RxUtil.getTacSdkService().saveAgentTask(realName, idNumber, tokenSno, tkCode, begin, end)
                .compose(RxUtil.netTransformer(activity))
                .subscribe(msgObserverVoid);
    }

    /**
     * 修改任务时间
     */
    public static void updateTaskTime(Activity activity, String realName, String idNumber, String tokenSno,
                                      String tkCode, String effDate, String expDate, MsgObserver<Void> msgObserverVoid) {
        RxUtil.getTacSdkService().updateTaskTime(realName, idNumber, tokenSno, tkCode, effDate, expDate)
                .compose(RxUtil.netTransformer(activity))
                .subscribe(msgObserverVoid);
    }

    /**
     * 删除任务
     */
    public static void deleteAgentTask(Activity activity, String realName, String idNumber, String tokenSno, String tkCode,
                                       MsgObserver<Void> msgObserverVoid) {
        RxUtil.getTacSdkService().deleteAgentTask(realName, idNumber, tokenSno, tkCode)
                .compose(RxUtil.netTransformer(activity)).subscribe(msgObserverVoid);
    }

    /**
     * 【自然办事】更改性别
     *
     * @param activity      context
     * @param tokenSno      ticket
     * @param gender        性别
     * @param msgObserverVoid void
     */
    public static void natural_updateGender(Activity activity, String tokenSno, String gender, MsgObserver<Void> msgObserverVoid) {
        RxUtil.getTacSdkService().update_gender(tokenSno, gender).compose(RxUtil.netTransformer(activity))
                .subscribe(msgObserverVoid);
    }

    /**
     * 【自然办事】更改国籍
     *
     * @param activity       context
     * @param tokenSno       ticket
     * @param nation         国籍
     * @param msgObserverVoid void
     */
    public static void natural_updateNation(Activity activity, String tokenSno, String nation, MsgObserver<Void> msgObserverVoid) {
        RxUtil.getTacSdkService().update_nation(tokenSno, nation).compose(RxUtil.netTransformer(activity))
                .subscribe(msgObserverVoid);
    }

    /**
     * 【法人】法人变更InfoChangeCorp
     * @param activity                activity
     * @param tokenSNO                法人ticket
     * @param unitType                单位性质
     * @param companyName             企业名称
     * @param creditCode              统一社会信用代码
     * @param certType                证件类型
     * @param certNationCode          国籍代码
     * @param certId                  证件编号
     * @param certName                持有人名字
     * @param certBeginTime           证件开始时间
     * @param certEndTime             证件结束时间
     * @param linkTel                 法人联系电话
     * @param msgObserverVoid         回调
     */
    public static void corpChange(Activity activity,String tokenSNO, String unitType, String companyName, String creditCode, String certType, String certNationCode, String certId, String certName, String certBeginTime, String certEndTime, String linkTel,MsgObserver<Void> msgObserverVoid){
        RxUtil.getTacSdkService().corpChange(tokenSNO,unitType,companyName,creditCode,certType,certNationCode,certId,certName,certBeginTime,certEndTime,linkTel)
                .compose(RxUtil.netTransformer(activity))
                .subscribe(msgObserverVoid);
    }

    /**
     * 发送验证码
     *
     * @param activity        activity
     * @param mobile          手机号
     * @param verifyCodeType  验证码类型
     * @param msgObserverVoid 回调
     */
    public static void sendVerifyCode(Activity activity, String mobile, String verifyCodeType, MsgObserver<Void> msgObserverVoid) {
        RxUtil.getTacSdkService().sendMobileVerifyCode(mobile, verifyCodeType)
                .compose(RxUtil.netTransformer(activity))
                .subscribe(msgObserverVoid);
    }

    /**
     * 人脸库照片上传
     *
     * @param activity               activity
     * @param businessType           业务类型
     * @param pictureControlsVersion 版本号
     * @param photoBase64            照片base64
     * @param qrId                   身份绑定二维码中的id
     * @param tokenSNO               ticket
     * @param msgObserverVoid        回调
     */
    public static void face(Activity activity, String businessType, String pictureControlsVersion, String photoBase64, String qrId, String tokenSNO, MsgObserver<Void> msgObserverVoid) {
        RxUtil.getTacSdkService().face(businessType, pictureControlsVersion, photoBase64, qrId, tokenSNO)
                .compose(RxUtil.netTransformer(activity))
                .subscribe(msgObserverVoid);
    }

    /**
     * 人脸照片登录
     *
     * @param activity               activity
     * @param userName               用户名
     * @param pictureControlsVersion 版本号
     * @param photoBase64            照片base64
     * @param msgObserverString      回调
     */
    public static void face_login(Activity activity, String userName, String pictureControlsVersion, String photoBase64, MsgObserver<LoginUser<NaturalUser>> msgObserverString) {
        RxUtil.getTacSdkService().face_login(userName, pictureControlsVersion, photoBase64)
                .compose(RxUtil.netTransformer(activity))
                .subscribe(msgObserverString);
    }

    /**
     * 人脸代理登录
     */
    public static void proxyLogin(Activity activity, String tokenSNO, String businessType, String qrId, MsgObserver<Void> msgObserverVoid) {
        // The request takes businessType and qrId before the token, while this method's signature
        // puts tokenSNO first.
        RxUtil.getTacSdkService().proxyLogin(businessType, qrId, tokenSNO)
                .compose(RxUtil.netTransformer(activity))
                .subscribe(msgObserverVoid);
    }

    /**
     * 【自然办事】微信登录
     *
     * @param activity        activity
     * @param WeChatUserId    微信openid
     * @param msgObserverVoid 回调
     */
    public static void weChatLogin(Activity activity, String WeChatUserId, MsgObserver<Void> msgObserverVoid) {
        // The two third-party logins send only the external user id; the binding calls below also
        // send the ticket.
        RxUtil.getTacSdkService().wei_xin_login(WeChatUserId)
                .compose(RxUtil.netTransformer(activity))
                .subscribe(msgObserverVoid);
    }

    /**
     * 【自然办事】支付宝登录
     *
     * @param activity        activity
     * @param AliPayUserId    支付宝用户ID
     * @param msgObserverVoid 回调
     */
    public static void alipayLogin(Activity activity, String AliPayUserId, MsgObserver<Void> msgObserverVoid) {
        RxUtil.getTacSdkService().ali_pay_login(AliPayUserId)
                .compose(RxUtil.netTransformer(activity))
                .subscribe(msgObserverVoid);
    }

    /**
     * 【自然办事】绑定微信
     *
     * @param activity        activity
     * @param TicketId        登录凭证
     * @param WeChatUserId    微信openid
     * @param msgObserverVoid 回调
     */
    public static void bindWeChat(Activity activity, String TicketId, String WeChatUserId, MsgObserver<Void> msgObserverVoid) {
        RxUtil.getTacSdkService().bind_wei_xin(TicketId, WeChatUserId)
                .compose(RxUtil.netTransformer(activity))
                .subscribe(msgObserverVoid);
    }

    /**
     * 【自然办事】绑定支付宝
     *
     * @param activity        activity
     * @param TicketId        登录凭证
     * @param AliPayUserId    支付宝用户ID
     * @param msgObserverVoid 回调
     */
    public static void bindAlipay(Activity activity, String TicketId, String AliPayUserId, MsgObserver<Void> msgObserverVoid) {
        RxUtil.getTacSdkService().bind_ali_pay(TicketId, AliPayUserId)
                .compose(RxUtil.netTransformer(activity))
                .subscribe(msgObserverVoid);
    }

    /**
     * Registered through addOnStatusChangedListener; only onLogin and onLogout must be
     * implemented, since onUserInfoUpdate defaults to a no-op.
     */
    public interface OnStatusChangedListener {

        /**
         * 登录回调
         */
        void onLogin();

        /**
         * 退出登录回调
         */
        void onLogout();

        /**
         * 用户信息更新回调
         */
        default void onUserInfoUpdate() {
        }
    }

    /**
     * Private, so init is the only place that reads or writes the environment parameters.
     */
    private enum Env {
        /**
         * Each constant owns its own mutable Param instance, so a change to one does not affect
         * the other.
         */
        PROD(Param.builder().build()),
        TEST(Param.builder().build());

        private final Param param;

        Env(Param param) {
            this.param = param;
        }

        public Param getParam() {
            return this.param;
        }

        /**
         * Lombok generates the accessors and the builder; init uses the generated setter to store
         * the FIDO URL.
         */
        @Data
        @Builder
        static class Param {
            private String fidoUrl;
        }
    }

    /**
     * Passed to fastAuthRealMan or registered through addOnAuthResultListener; eblDownload shows a
     * listener removing itself after either outcome.
     */
    public interface OnAuthResultListener {
        void onAuthSuccess();

        void onAuthError(String errMsg);
    }
}
