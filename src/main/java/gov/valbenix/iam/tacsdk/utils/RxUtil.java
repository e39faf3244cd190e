/*
 * Builds the shared Retrofit client and TacSdkService, and supplies RxJava transformers that wrap
 * each service call with token refresh, result validation, threading, loading indicators and error
 * reactions. init must run first: it stores the Application, builds the client against the server
 * URL plus a tacs-app/ path, and creates the service that the token-refresh step later calls. A
 * request observable goes through netTransformer, which may bind it to an Activity, Fragment or
 * RxViewModel lifetime, and then through mapMsgResult. There an expired access token is refreshed
 * and the original request replayed, each Msg is validated, and when an Activity is present a
 * face-auth error leads to a camera permission request and one retry after face authentication.
 */
package gov.valbenix.iam.tacsdk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tbruyelle.rxpermissions2.RxPermissions;

import gov.valbenix.iam.rx.RxLifecycle;
import gov.valbenix.iam.tacsdk.R;
import gov.valbenix.iam.tacsdk.TacSdk;
import gov.valbenix.iam.tacsdk.api.ApiException;
import gov.valbenix.iam.tacsdk.api.NeedFaceAuthException;
import gov.valbenix.iam.tacsdk.api.NeedLoginException;
import gov.valbenix.iam.tacsdk.api.OpenCtidException;
import gov.valbenix.iam.tacsdk.api.TacSdkService;
import gov.valbenix.iam.tacsdk.base.vm.RxViewModel;
import gov.valbenix.iam.tacsdk.router.business.ICtidService;
import gov.valbenix.iam.tacsdk.router.business.IVPNService;
import gov.valbenix.iam.tacsdk.rpc.converter.CustomGsonConverterFactory;
import gov.valbenix.iam.tacsdk.rpc.msg.Msg;
import gov.valbenix.iam.tacsdk.rpc.transport.ACLConverter;
import gov.valbenix.iam.tacsdk.rpc.transport.SecOkHttpInterceptor;
import gov.valbenix.iam.tacsdk.rpc.transport.sec.Access;
import gov.valbenix.iam.tacsdk.widget.MyDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RxUtil {

    private static final String TAG = "RxUtil";
    /**
     * Set by init from the caller's context and used for the version header, the network check and
     * toast text, so it is null until init has run.
     */
    private static Application application;
    private static TacSdkService tacSdkService;
    private static Access access;
    private static Retrofit retrofit;

    private static String UA;

    public RxUtil() {
    }

    /**
     * Timeouts in milliseconds: 10 s to connect and 15 s to read; debug builds raise both tenfold
     * in getRetrofit.
     */
    private static final long DEFAULT_CONN_TIMEOUT = 10 * 1000;
    private static final long DEFAULT_SOCKET_TIMEOUT = 15 * 1000;

    /**
     * Nulls are serialized, so fields holding null still appear as keys in request bodies; Date
     * values go through DateGsonAdapter.
     */
    private static Gson buildGson() {
        return new GsonBuilder()
                .serializeNulls()
                .registerTypeAdapter(Date.class, DateGsonAdapter.create())
                .create();
    }

    /**
     * Builds a new client on each call. Interceptors run in the order added: header injection,
     * then SecOkHttpInterceptor, then logging, then the VPN interceptor if one is routed. Retrofit
     * asks converter factories in order, so ACLConverter.Factory gets the first chance at each
     * type before the Gson converter.
     */
    public static Retrofit getRetrofit(String url) {
        final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> {
            try {
                Log.i(TAG, message);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, message);
            }
        });
        // At level NONE the logger above receives nothing; raise the level to see request and
        // response output.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {


                // If no login token is stored or reading it throws, an empty string is sent so the
                // token header is always present.
                String token=null;
                try {
                    token = SpUtil.getLoginToken().getTokenSNO();
                }catch (Exception e){
                    token="";
                }


                // Adds the app version name, the SDK version name and the token under the header
                // names shown; addHeader appends, so a request that already carries one of these
                // names ends up sending both values.
                Request request = chain.request()
                        .newBuilder()
                        .addHeader("version", Utils.getVersionName(application))
                        .addHeader("InQDh4Gvz", Utils.getSDKVersionName())
                        .addHeader("VYvBW2eq",token)


                        .build();
                return chain.proceed(request);
            }
        };

        long connTimeout = DEFAULT_CONN_TIMEOUT;
        long socketTimeout = DEFAULT_SOCKET_TIMEOUT;

        // Debug builds get 100 s to connect and 150 s to read.
        if (TacSdk.isDebug()) {
            connTimeout = 100 * 1000;
            socketTimeout = 150 * 1000;
        }

        OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder()
                .readTimeout(socketTimeout, TimeUnit.MILLISECONDS)//SOCKET超时时间
                .connectTimeout(connTimeout, TimeUnit.MILLISECONDS)//连接超时时间
                .addInterceptor(headerInterceptor)
                .addInterceptor(SecOkHttpInterceptor.create())
                .addInterceptor(loggingInterceptor);


        // When no IVPNService is registered, navigation yields null and the client is built
        // without the VPN interceptor.
        IVPNService vpnService = ARouter.getInstance().navigation(IVPNService.class);
        if (vpnService != null) {
            okhttpBuilder.addInterceptor(vpnService.createVPNInterceptor());
        }

        return new Retrofit.Builder()
                .baseUrl(url)
                .client(okhttpBuilder.build())
                .addConverterFactory(ACLConverter.Factory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(CustomGsonConverterFactory.create(buildGson()))
                .build();
    }


    /**
     * Casting null to FragmentActivity selects the Activity overload, so the result has no
     * lifecycle binding, no progress dialog, no login redirect and no face-auth retry.
     */
    public static <T> ObservableTransformer<Msg<T>, Msg<T>> netTransformer() {
        return netTransformer(((FragmentActivity) null));
    }

    /**
     * With an Activity, the stream is tied to its destroy event and mapMsgResult shows a progress
     * dialog and reacts to login, CTID and face-auth errors; with null only token refresh,
     * validation and threading apply.
     */
    public static <T> ObservableTransformer<Msg<T>, Msg<T>> netTransformer(final Activity activity) {

        return new ObservableTransformer<Msg<T>, Msg<T>>() {
            @Override
            public ObservableSource<Msg<T>> apply(Observable<Msg<T>> upstream) {
                Observable<Msg<T>> observable = upstream;
                if (activity != null) {
                    if (TacSdk.isDebug()) {
                    }
                    observable = observable.compose(RxLifecycle.<Msg<T>>with(activity).bindOnDestroy());
                }
                return mapMsgResult(observable, activity);
            }
        };
    }


    /**
     * Loading and network errors are reported through the view model's LiveData instead of
     * dialogs. A null Activity is passed, so login redirects, CTID dialogs and face-auth retries
     * do not happen on this path.
     */
    public static <T> ObservableTransformer<Msg<T>, Msg<T>> netTransformer(final RxViewModel rxViewModel) {
        return new ObservableTransformer<Msg<T>, Msg<T>>() {
            @Override
            public ObservableSource<Msg<T>> apply(Observable<Msg<T>> upstream) {
                Observable<Msg<T>> observable = upstream;
                if (rxViewModel != null) {
                    observable = observable.compose(rxViewModel.<Msg<T>>bindOnDestroy());
                }
                return mapMsgResult(observable, null, rxViewModel);
            }
        };
    }

    /**
     * Dialogs use the host Activity while the binding follows the Fragment's destroy. If the
     * Fragment is not attached, getActivity returns null and the stream runs without binding or
     * UI, like the no-argument version.
     */
    public static <T> ObservableTransformer<Msg<T>, Msg<T>> netTransformer(final Fragment fragment) {
        return new ObservableTransformer<Msg<T>, Msg<T>>() {
            @Override
            public ObservableSource<Msg<T>> apply(Observable<Msg<T>> upstream) {
                Observable<Msg<T>> observable = upstream;
                Activity activity = null;
                if (fragment != null) {
                    activity = fragment.getActivity();
                    if (activity != null) {
                        if (TacSdk.isDebug()) {
                        }
                        observable = observable.compose(RxLifecycle.<Msg<T>>with(fragment).bindOnDestroy());
                    }
                }
                return mapMsgResult(observable, activity);
            }
        };
    }


    private static <T> Observable<Msg<T>> mapMsgResult(Observable<Msg<T>> observable, final Activity activity) {
        return mapMsgResult(observable, activity, null);
    }

    /**
     * Order matters: tokenRefresh sees raw result codes before messageFilter can throw on them,
     * work is subscribed on the IO scheduler and delivered on the main thread, and retryWhen comes
     * last so a retry resubscribes the whole chain, including the loading hooks.
     */
    private static <T> Observable<Msg<T>> mapMsgResult(Observable<Msg<T>> observable, final Activity activity, final RxViewModel rxViewModel) {
        Observable<Msg<T>> msgObservable = observable
                .<Msg<T>>flatMap(tokenRefresh(observable, activity))
                .map(RxUtil.<T>messageFilter())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // With no network the subscription is disposed before any request goes
                        // out; the subscriber then receives neither a result nor an error, so the
                        // toast is the only feedback.
                        if (!Utils.isNetConnect(getApplication())) {
                            disposable.dispose();
                            if (rxViewModel != null) {
                                rxViewModel.showToast.postValue(getApplication().getString(R.string.tacsdk_toast_network_error));
                            }
                            if (activity != null) {
                                Toast.makeText(getApplication(), R.string.tacsdk_toast_network_error, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // The Activity shows a progress dialog and the view model a loading
                            // flag; each is cleared again in doOnError or doOnComplete.
                            if (activity != null) {
                                MyDialog.showProgress(activity, "正在加载…");
                            }
                            if (rxViewModel != null) {
                                rxViewModel.showLoading.postValue(true);
                            }
                        }
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    // Errors arrive here before retryWhen, so a face-auth error also hides the
                    // loading UI, which doOnSubscribe shows again on the retry. A login error
                    // clears the session, opens the login screen and closes the current Activity;
                    // both redirects need an Activity and are skipped for view-model streams.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (rxViewModel != null) {
                            rxViewModel.showLoading.postValue(false);
                        }
                        if (activity != null) {
                            MyDialog.dismissProgress();
                            if (throwable instanceof NeedLoginException) {
                                TacSdk.logout();
                                TacSdk.openLoginActivity(activity);
                                activity.finish();
                            } else if (throwable instanceof OpenCtidException) {
                                // This callback sits before observeOn and can run on the IO
                                // thread, so the dialog is built on the UI thread; without a
                                // registered ICtidService nothing is shown.
                                activity.runOnUiThread(() -> {
                                    ICtidService service = ARouter.getInstance().navigation(ICtidService.class);
                                    if (service == null) {
                                        return;
                                    }
                                    new MyDialog.RoundDialog.Builder(activity)
                                            .setMessage("证件信息不正确，请检查证件信息。或还没有开通CTID网证，请开通")
                                            .setPositiveButton("开通CTID网证", (dialogInterface, i)-> {
                                                service.openCtid(activity, null);
                                                dialogInterface.dismiss();
                                            })
                                            .setNegativeButton("检查证件信息",(dialogInterface, i)-> {
                                                dialogInterface.dismiss();
                                            })
                                            .show();
                                });
                            }
                        }
                    }
                })
                .doOnComplete(new Action() {
                    // Loading is hidden on completion here and on failure in doOnError, so both
                    // terminal events clear it.
                    @Override
                    public void run() throws Exception {
                        if (rxViewModel != null) {
                            rxViewModel.showLoading.postValue(false);
                        }
                        if (activity != null) {
                            MyDialog.dismissProgress();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
        // Face-auth retry needs an Activity for the permission prompt and the auth screen, so on
        // other paths NeedFaceAuthException reaches the subscriber unchanged.
        if (activity != null) {
            msgObservable = msgObservable.retryWhen(faceAuth(activity));
        }

        return msgObservable;
    }

    /**
     * 请求结果过滤器，调用 validate 校验请求结果
     */
    private static <T> Function<? super Msg<T>, Msg<T>> messageFilter() {
        return new Function<Msg<T>, Msg<T>>() {
            @Override
            public Msg<T> apply(Msg<T> msg) throws Exception {
                if (TacSdk.isDebug()) {
                }
                // Whatever validate throws ends the stream with that error, which then passes
                // through doOnError and retryWhen.
                msg.validate();
                return msg;
            }
        };
    }

    /**
     * An expired access-token code calls delayToken with the stored refresh token; on success the
     * new token is saved and the original upstream is returned, so flatMap resubscribes and the
     * request is replayed with the new token header. The replay skips this function, so a second
     * expired code goes straight to messageFilter. A missing refresh token, a failed refresh or an
     * invalid-token code become NeedLoginException; any other Msg passes through unchanged.
     */
    private static <T> Function<? super Msg<T>, ? extends ObservableSource<Msg<T>>> tokenRefresh(Observable<Msg<T>> observable, Activity activity) {
        return new Function<Msg<T>, ObservableSource<Msg<T>>>() {
            @Override
            public ObservableSource<Msg<T>> apply(Msg<T> msg) throws Exception {
                if (TacSdkService.RESULT_TOKEN_EXPIRED.equals(msg.getCode())) {//accessToken过期，需要重新获取token
                    String refreshToken = SpUtil.getLoginToken().getRefreshToken();//去拿 登录的时候缓存的信息
                    if (TextUtils.isEmpty(refreshToken)) {
                        throw new NeedLoginException("refreshToken 不存在");
                    }
                    return getTacSdkService()
                            .delayToken(refreshToken)
                            .flatMap(loginTokenMsg -> {
                                if (loginTokenMsg.isOk()) {
                                    SpUtil.setLoginToken(activity, loginTokenMsg.getData());
                                    //需要紧接着重放一下
                                    return observable;
                                }
                                //刷新token失败，则认为需要重新登录
                                throw new NeedLoginException(loginTokenMsg);
                            });
                } else if (TacSdkService.RESULT_TOKEN_INVALIDATE.equals(msg.getCode())) {//refreshToken 过期，则认为需要重新登录
                    throw new NeedLoginException(msg);
                } else {
                    return Observable.just(msg);
                }
            }
        };
    }

    /**
     * Null until init has run.
     */
    public static TacSdkService getTacSdkService() {
        return tacSdkService;
    }

    public static void init(Context c, String serverUrl, String certFile) {
        application = (Application) c.getApplicationContext();
        HttpUrl httpUrl = HttpUrl.get(serverUrl);
        HttpUrl appUrl = new HttpUrl.Builder()
                .scheme(httpUrl.scheme())
                .host(httpUrl.host())
                .port(httpUrl.port())
                .addEncodedPathSegments(httpUrl.encodedPath().substring(1))
                .addPathSegments("tacs-app/")
                .build();

        retrofit = getRetrofit(appUrl.toString());
        CertUtils.loadCerFile(c, certFile);

        tacSdkService = retrofit.create(TacSdkService.class);
    }

    public static Access getAccess() {
        return access;
    }

    public static Retrofit getRetrofit() {
        return retrofit;
    }



    public static Application getApplication() {
        return application;
    }

    /**
     * retryWhen resubscribes when the returned observable emits and ends the stream when it
     * errors. The counter lives in the flatMap function, which is created once per subscription,
     * so each subscription retries at most once after NeedFaceAuthException; a second one, or any
     * other error, is passed on.
     */
    public static Function<Observable<Throwable>, ObservableSource<?>> faceAuth(Activity activity) {
        return throwableObservable -> {
            return throwableObservable
                    .flatMap(new Function<Throwable, ObservableSource<?>>() {
                        int retryConut = 1;

                        @Override
                        public ObservableSource<?> apply(Throwable throwable) throws Exception {
                            if (throwable instanceof NeedFaceAuthException && retryConut > 0) {
                                retryConut--;
                                return checkCameraPermission(activity);
                            } else {
                                return Observable.error(throwable);
                            }
                        }
                    });

        };
    }

    /**
     * The single camera request yields one boolean: granted opens face authentication, denied ends
     * with an ApiException, which faceAuth then passes on without retrying.
     */
    public static Observable checkCameraPermission(final Activity activity){
        RxPermissions rxPermissions = new RxPermissions(activity);
        return rxPermissions
                .request(Manifest.permission.CAMERA)
                .flatMap( granted -> {
                    if (granted){
                        return toFacePage(activity);
                    }else {
                        return Observable.error(new ApiException("用户未授权[相机]"));
                    }
                });
    }

    /**
     * Emits one item when face authentication succeeds, which makes retryWhen resubscribe; failure
     * emits an ApiException and finishes the Activity. The listener removes itself on either
     * result and on disposal, so a later authentication does not reach an old emitter.
     */
    public static Observable toFacePage(final Activity activity){
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                TacSdk.OnAuthResultListener listener = new TacSdk.OnAuthResultListener() {
                    @Override
                    public void onAuthSuccess() {
                        TacSdk.removeOnAuthResultListener(this);
                        emitter.onNext(new Object());
                    }

                    @Override
                    public void onAuthError(String errMsg) {
                        TacSdk.removeOnAuthResultListener(this);
                        emitter.onError(new ApiException(errMsg));
                        activity.finish();
                    }
                };
                TacSdk.fastAuthRealMan(activity, listener);
                emitter.setCancellable(() -> TacSdk.removeOnAuthResultListener(listener));
            }
        });
    }
}
