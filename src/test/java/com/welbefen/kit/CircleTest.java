package com.welbefen.kit;

import static com.welbefen.kit.ImTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ServerApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The work circle against the stand-in IM server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class CircleTest {

    @Before
    public void signIn() {
        ImTestSupport.freshKit();
        assertEquals("ok", ImTestSupport.signIn("lisi", "Abc12345"));
    }

    @After
    public void endBackground() throws Exception {
        ImTestSupport.awaitBackground();
    }

    /** A post, a reply and a like of the kit's circle service reach another member's view of the feed. */
    @Test
    public void postReplyAndLikeReachTheOtherMembers() throws Exception {
        final AtomicReference<Object> posted = new AtomicReference<>();
        new WBMessageService().createTextMessage(21, null, null, "周五下午全员大扫除", new ArrayList<String>(), null,
                answer(posted));
        final AtomicReference<Object> replied = new AtomicReference<>();
        new WBMessageService().createReply("已试用，赞！", new ArrayList<String>(), "70001", null, null, answer(replied));
        final AtomicReference<Object> liked = new AtomicReference<>();
        new WBMessageService().likeMessage(70001, true, answer(liked));
        assertTrue(ImTestSupport.idleUntil(() -> posted.get() != null && replied.get() != null && liked.get() != null));

        String token = ImTestSupport.otherSignIn("zhaoliu", "Abc12345").getString("access_token");
        String feed = ImTestSupport.http("GET", "/api/v1/messages/all?limit=10", token, null);
        assertTrue(feed, feed.contains("周五下午全员大扫除"));
        JSONObject replies = JSONObject.parseObject(ImTestSupport.http("GET", "/api/v1/messages/70001/replies", token, null));
        assertTrue(replies.toJSONString(), replies.getJSONArray("items").toJSONString().contains("已试用，赞！"));
        for (Object item : JSONObject.parseObject(feed).getJSONArray("items")) {
            JSONObject post = (JSONObject) item;
            if (post.getIntValue("id") == 70001) {
                assertTrue(post.toJSONString(), post.getJSONObject("liked_by").getJSONArray("ids").contains(1002));
                return;
            }
        }
        throw new AssertionError("70001 not in the feed: " + feed);
    }

    /** A poll of the kit's circle service, and a vote on it, as another member sees them. */
    @Test
    public void pollAndVoteReachTheOtherMembers() throws Exception {
        final AtomicReference<Object> created = new AtomicReference<>();
        new WBMessageService().createPollMessage(app(), 21, "春游地点", "春游地点", new ArrayList<String>(Arrays.asList("香山", "颐和园")),
                "1", "1", false, true, null, null, null, null, answer(created));
        assertTrue(ImTestSupport.idleUntil(() -> created.get() != null));
        int poll = ((List<MessagePO>) created.get()).get(0).getMessageItemPO().getId();
        final AtomicReference<Object> voted = new AtomicReference<>();
        new WBMessageService().submitVote(String.valueOf(poll), "1", false, answer(voted));
        assertTrue(ImTestSupport.idleUntil(() -> voted.get() != null));

        String token = ImTestSupport.otherSignIn("zhaoliu", "Abc12345").getString("access_token");
        JSONObject seen = JSONObject.parseObject(ImTestSupport.http("GET", "/api/v1/plugins/" + poll + "/voters", token, null));
        assertEquals(seen.toJSONString(), 1, seen.getIntValue("users_voted"));
        assertEquals("1", seen.getJSONObject("voters").getString("1002"));
    }

    private static ErrorToastCallBack answer(final AtomicReference<Object> into) {
        return new ErrorToastCallBack(app()) {
            @Override
            public void success(Object result) {
                into.set(result == null ? "" : result);
            }

            @Override
            public void failure(MXError error) {
                into.set(error);
                throw new AssertionError(error.getMessage());
            }
        };
    }
}
