package gov.valbenix.iam.tacsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gov.valbenix.iam.tacsdk.TacSdk;
import gov.valbenix.iam.tacsdk.api.AccountExistException;
import gov.valbenix.iam.tacsdk.api.ApiException;
import gov.valbenix.iam.tacsdk.api.NeedLoginException;
import gov.valbenix.iam.tacsdk.api.TacSdkService;
import gov.valbenix.iam.tacsdk.rpc.msg.Msg;
import gov.valbenix.iam.tacsdk.rpc.transport.KV;
import gov.valbenix.iam.tacsdk.rpc.transport.sec.SM4Utils;
import gov.valbenix.iam.tacsdk.rpc.transport.sec.SignUtil;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class RxUtilTest {

    @Before
    public void setUp() {
        TacSdk.init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:8765/iam/", "tacsdk_cert.properties");
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static <T> Msg<T> msg(String code, T data) {
        Msg<T> m = new Msg<>();
        m.setCode(code);
        m.setData(data);
        return m;
    }

    @Test
    public void successCodesReachOnDataAndErrorCodesBecomeTheirExceptions() {
        final List<Object> seen = new ArrayList<>();
        MsgObserver<String> observer = new MsgObserver<String>() {
            @Override
            protected void onData(String data) {
                seen.add(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                seen.add(e);
            }
        };
        for (String ok : new String[]{"0", "70000", "80000", "90000", "200"}) {
            Observable.just(msg(ok, "data " + ok)).compose(RxUtil.<String>netTransformer()).subscribe(observer);
        }
        Observable.just(msg("90012", "x")).compose(RxUtil.<String>netTransformer()).subscribe(observer);
        Observable.just(msg("80012", "x")).compose(RxUtil.<String>netTransformer()).subscribe(observer);
        Observable.just(msg("123", "x")).compose(RxUtil.<String>netTransformer()).subscribe(observer);

        assertEquals("[data 0, data 70000, data 80000, data 90000, data 200]", seen.subList(0, 5).toString());
        assertTrue(seen.get(5) instanceof AccountExistException);
        assertTrue(seen.get(6) instanceof NeedLoginException);
        assertEquals(ApiException.class, seen.get(7).getClass());
        assertEquals("未知错误", ((ApiException) seen.get(7)).getMessage());
        assertEquals("123", ((ApiException) seen.get(7)).getCode());
    }

    private static TacSdkService answering(final String json, final Request[] sent) {
        OkHttpClient base = (OkHttpClient) RxUtil.getRetrofit().callFactory();
        OkHttpClient client = base.newBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                sent[0] = chain.request();
                return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.parse("application/json"), json))
                        .build();
            }
        }).build();
        return RxUtil.getRetrofit().newBuilder().client(client).build().create(TacSdkService.class);
    }

    @Test
    public void aFailedReplyWhoseDataHasAnotherShapeStillGivesItsCode() {
        Msg<java.util.List<gov.valbenix.iam.tacsdk.rpc.msg.CertType>> reply =
                answering("{\"code\":\"90012\",\"msg\":\"账号已存在\",\"data\":\"\"}", new Request[1])
                        .natureGetIDTypeList().blockingFirst();
        assertEquals("90012", reply.getCode());
        assertEquals("账号已存在", reply.getMsg());
        assertNull(reply.getData());
    }

    /** The request as it leaves the client: renamed fields, SM4 parameters, signature headers. */
    @Test
    public void requestsCarryRenamedEncryptedAndSignedFields() throws Exception {
        final Request[] sent = new Request[1];
        Msg<Void> reply = answering("{\"code\":\"0\",\"msg\":\"\",\"data\":null}", sent)
                .natureUpdatePassword("", "old-pw", "new-pw").blockingFirst();

        assertEquals("0", reply.getCode());
        Request r = sent[0];
        assertEquals("/iam/tacs-app/" + TacSdkService.API_NATURE_UPDATE_PASSWORD, r.url().encodedPath());
        FormBody form = (FormBody) r.body();
        Map<String, String> fields = new HashMap<>();
        for (int i = 0; i < form.size(); i++) {
            fields.put(form.name(i), form.value(i));
        }
        assertNull(fields.get("oldPassword"));
        SM4Utils sm4 = new SM4Utils();
        assertEquals("old-pw", sm4.decryptData_ECB(fields.get(KV.k("oldPassword")), CertUtils.accessSecret));
        assertEquals("new-pw", sm4.decryptData_ECB(fields.get(KV.k("password")), CertUtils.accessSecret));
        assertEquals(CertUtils.accessId, r.header(KV.k("accessId")));

        Map<String, String> signed = new HashMap<>(fields);
        signed.put(KV.k("dataStamp"), r.header(KV.k("dataStamp")));
        signed.put(KV.k("nonce"), r.header(KV.k("nonce")));
        signed.put(KV.k("accessId"), CertUtils.accessId);
        assertNotNull(r.header(KV.k("dataSign")));
        assertEquals(SignUtil.signMap(signed, CertUtils.accessKey), r.header(KV.k("dataSign")));
    }
}
