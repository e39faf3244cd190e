package com.lorravan.emportal.request;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorravan.domain.OrgUser;
import com.lorravan.domain.T_UserRelationship;
import com.lorravan.emportal.base.IBaseCallback;
import com.lorravan.proxy.ProxyFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.portal.PortalService;

/** The host's address-book calls (CallbackMX: follow, unfollow, profile change) against the stand-in portal server. */
@RunWith(RobolectricTestRunner.class)
public class PeopleRequestsTest {

    /** "ok" or the server's message, per answered request */
    private final List<String> answers = new ArrayList<>();

    private final IBaseCallback callback = new IBaseCallback() {
        @Override
        public void onSuccess(int taskType, Object entity) {
            answers.add("ok");
        }

        @Override
        public void onFail(int taskType, int errorCode, String error, Object dataEntity) {
            answers.add(error);
        }
    };

    @Before
    public void signIn() throws Exception {
        ProxyFixture.freshDatabase();
        ProxyFixture.signIn("zhangsan", "Abc12345");
    }

    private void await(int count) {
        ProxyFixture.await(() -> answers.size() >= count);
    }

    private static JSONObject row(String table, String column, String value) throws Exception {
        for (Object o : JSON.parseArray(StandInServer.current().service(PortalService.class).tableJson(table))) {
            JSONObject row = (JSONObject) o;
            if (value.equals(row.getString(column))) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void aPersonIsFollowedOnceAndUnfollowed() throws Exception {
        T_UserRelationship wangwu = new T_UserRelationship();
        wangwu.setUserId("10001");
        wangwu.setCUserId("10003");
        new AddOrDeleteModel(callback).getDataFromServerByType(AddOrDeleteModel.TYPE_ADD_USER, wangwu);
        await(1);
        assertEquals(1, row("org_user_contact", "contact_id", "10003").getIntValue("status_flag"));
        new AddOrDeleteModel(callback).getDataFromServerByType(AddOrDeleteModel.TYPE_ADD_USER, wangwu);
        await(2);
        new AddOrDeleteModel(callback).getDataFromServerByType(AddOrDeleteModel.TYPE_DELETE_USER, wangwu);
        await(3);
        assertEquals("[ok, 已关注该联系人, ok]", answers.toString());
        assertEquals(-1, row("org_user_contact", "contact_id", "10003").getIntValue("status_flag"));
    }

    /** A change is saved; with a wrong number nothing of it is kept (not its avatar either); 职务 is not the user's to change. */
    @Test
    public void aProfileChangeIsSavedAndAWrongNumberOrAKeptFieldRefused() throws Exception {
        OrgUser me = new OrgUser();
        me.setUser_id(10001);
        me.setMobile_phone("13900000009");
        new RequestPeopleModel(callback).getDataFromServerByType(RequestPeopleModel.TYPE_ADD_USER, me);
        await(1);
        me.setMobile_phone("12345");
        me.setEfs1(java.util.Base64.getEncoder().encodeToString(new byte[]{1, 2, 3}));
        new RequestPeopleModel(callback).getDataFromServerByType(RequestPeopleModel.TYPE_ADD_USER, me);
        await(2);
        me.setMobile_phone("13900000009");
        me.setEfs1(null);
        me.setTitle("副主任");
        new RequestPeopleModel(callback).getDataFromServerByType(RequestPeopleModel.TYPE_ADD_USER, me);
        await(3);
        assertEquals("[ok, 手机号格式不正确, 职务不允许修改]", answers.toString());
        JSONObject row = row("org_user", "user_id", "10001");
        assertEquals("13900000009", row.getString("mobile_phone"));
        assertEquals("", row.getString("pic_path"));
        assertEquals("主任", row.getString("title"));
    }
}
