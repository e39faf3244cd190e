package com.welbefen.kit.api;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.bean.MXUser;
import com.welbefen.kit.api.callback.MXRequestCallBack;
import com.welbefen.kit.api.callback.UserCallback;
import com.welbefen.kit.api.internal.App2AppBlankActivity;
import com.welbefen.kit.internal.KitFixture;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.contact.ContactsResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MXAPITest {

    private Activity host;

    @Before
    public void signIn() {
        KitFixture.signIn();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void pickedUserComesBackToTheCaller() {
        final List<MXUser> picked = new ArrayList<MXUser>();
        MXAPI.getInstance(host).selectUser(host, "选择人员", false, false, new UserCallback() {
            @Override
            public void onResult(MXUser user) {
                picked.add(user);
            }

            @Override
            public void onResult(List<MXUser> users) {
                picked.addAll(users);
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(MXError error) {
            }

            @Override
            public void onLoading() {
            }
        });
        Intent relay = Shadows.shadowOf(host).getNextStartedActivity();
        App2AppBlankActivity blank = Robolectric.buildActivity(App2AppBlankActivity.class, relay).setup().get();
        ShadowActivity.IntentForResult contacts = Shadows.shadowOf(blank).getNextStartedActivityForResult();
        assertEquals(18881, contacts.requestCode);

        WBPersonPO person = new WBPersonPO();
        person.setId(42);
        person.setName("王五");
        person.setLogin_name("wangwu");
        ContactsResult result = new ContactsResult();
        List<WBPersonPO> persons = new ArrayList<WBPersonPO>();
        persons.add(person);
        result.setPersonResult(persons);
        Intent data = new Intent();
        data.putExtra("result_for_choice", result);
        data.putExtra("callbackIndex", relay.getStringExtra("callbackKey"));
        Shadows.shadowOf(blank).receiveResult(contacts.intent, Activity.RESULT_OK, data);

        assertEquals(1, picked.size());
        assertEquals("王五", picked.get(0).getName());
        assertEquals("wangwu", picked.get(0).getLoginName());
    }

    @Test
    public void genericRequestRejectsBadMethodAndEmptyPath() {
        final List<String> failures = new ArrayList<String>();
        MXRequestCallBack callback = new MXRequestCallBack(host) {
            @Override
            public void onFailure(MXError error) {
                failures.add(error.getMessage());
            }

            @Override
            public void onSuccess(String jsonStr) {
            }
        };
        MXAPI.getInstance(host).invokeRequest("PATCH", "/api/v1/x", null, null, null, callback);
        MXAPI.getInstance(host).invokeRequest("GET", " ", null, null, null, callback);
        assertEquals(2, failures.size());
        assertEquals("Invalid HTTP method", failures.get(0));
        assertEquals("No Request URL", failures.get(1));
    }
}
