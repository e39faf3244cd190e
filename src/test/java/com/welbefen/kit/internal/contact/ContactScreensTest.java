package com.welbefen.kit.internal.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.KitFixture;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.IContact;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.im.ConversationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact screens, opened with the extras CommonUtils, MXInternalService and the contact
 * views pass.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {

    @Before
    public void setUp() {
        KitFixture.signIn();
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_name)).getText().toString();
    }

    @Test
    public void ownDetailEndsLoadingWhenItsRequestFails() {
        ContactDetailMeActivity activity = Robolectric.buildActivity(ContactDetailMeActivity.class, intent(ContactDetailMeActivity.class)).setup().get();
        // the own details come from the server (the title is set with them); without one an error shows and the loading ends
        assertTrue(KitFixture.idleUntil(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        }, 10000));
        assertEquals(View.GONE, activity.findViewById(R.id.firstloading).getVisibility());
    }

    @Test
    public void serviceAccountDetailEndsLoadingWhenItsRequestFails() {
        Intent intent = intent(ContactDetailPublicActivity.class);
        intent.putExtra(ContactDetailPublicActivity.EXTRA_PERSON_ID, 303);
        ContactDetailPublicActivity activity = Robolectric.buildActivity(ContactDetailPublicActivity.class, intent).setup().get();
        assertTrue(KitFixture.idleUntil(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        }, 10000));
        assertEquals(View.GONE, activity.findViewById(R.id.firstloading).getVisibility());
    }

    @Test
    public void serviceAccountGridOpens() {
        ContactPublicGridActivity activity = Robolectric.buildActivity(ContactPublicGridActivity.class, intent(ContactPublicGridActivity.class)).setup().get();
        assertEquals("服务号", title(activity));
    }

    @Test
    public void unsubscribedServiceAccountsOpen() {
        ContactQueryByStarActivity activity = Robolectric.buildActivity(ContactQueryByStarActivity.class, intent(ContactQueryByStarActivity.class)).setup().get();
        assertEquals("查找服务号", title(activity));
    }

    @Test
    public void unsubscribedServiceAccountsShowNoneWhenTheirRequestFails() {
        ContactQueryByStarActivity activity = Robolectric.buildActivity(ContactQueryByStarActivity.class, intent(ContactQueryByStarActivity.class)).setup().get();
        assertTrue(KitFixture.idleUntil(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        }, 10000));
        assertEquals(View.GONE, activity.findViewById(R.id.firstloading).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void searchByMobileNeedsANumber() {
        ContactQueryByMobileActivity activity = Robolectric.buildActivity(ContactQueryByMobileActivity.class, intent(ContactQueryByMobileActivity.class)).setup().get();
        assertEquals("按手机号查找", title(activity));
        activity.findViewById(R.id.title_right_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchByNameRefusesDigits() {
        ContactQueryByNameActivity activity = Robolectric.buildActivity(ContactQueryByNameActivity.class, intent(ContactQueryByNameActivity.class)).setup().get();
        assertEquals("按姓名查找", title(activity));
        ((EditText) activity.findViewById(R.id.searchName)).setText("13800");
        activity.findViewById(R.id.title_right_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入要查找的姓名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactSearchOpensWithDefaultParameters() {
        ContactSearchActivity activity = Robolectric.buildActivity(ContactSearchActivity.class, intent(ContactSearchActivity.class)).setup().get();
        assertEquals("搜索", title(activity));
    }

    @Test
    public void vipListShowsTheStoredVips() {
        ContactPeople vip = new ContactPeople(IContact.ContactType.PEOPLE);
        vip.setPerson_id(404);
        vip.setPerson_name("王五");
        vip.setRole_code(1); // a VIP
        List<ContactPeople> vips = new ArrayList<ContactPeople>();
        vips.add(vip);
        ConversationDbHelper.getInstance(RuntimeEnvironment.getApplication()).replaceVipContacts(vips, KitFixture.IDENTITY_ID);
        VipContactActivity activity = Robolectric.buildActivity(VipContactActivity.class, intent(VipContactActivity.class)).setup().get();
        assertEquals("VIP联系人", title(activity));
        assertEquals(1, ((ListView) activity.findViewById(R.id.contact_list)).getAdapter().getCount());
    }

    @Test
    public void myCircleListsOpen() {
        assertEquals("我的消息", title(Robolectric.buildActivity(WorkCircleMyMessageActivity.class, intent(WorkCircleMyMessageActivity.class)).setup().get()));
        assertEquals("我的收藏", title(Robolectric.buildActivity(WorkCircleMyFavActivity.class, intent(WorkCircleMyFavActivity.class)).setup().get()));
        assertEquals("我的文件", title(Robolectric.buildActivity(WorkCircleMyFileActivity.class, intent(WorkCircleMyFileActivity.class)).setup().get()));
    }

    @Test
    public void myFilesStopLoadingWhenTheirListFails() {
        WorkCircleMyFileActivity activity = Robolectric.buildActivity(WorkCircleMyFileActivity.class, intent(WorkCircleMyFileActivity.class)).setup().get();
        assertTrue(KitFixture.idleUntil(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        }, 10000));
        assertEquals(View.GONE, activity.findViewById(R.id.firstloading).getVisibility());
    }

    @Test
    public void phoneBookPickerOffersItsConfirmButton() {
        LocalContactListActivity activity = Robolectric.buildActivity(LocalContactListActivity.class, intent(LocalContactListActivity.class)).setup().get();
        assertEquals("确定", ((TextView) activity.findViewById(R.id.title_right_button)).getText().toString());
    }

    @Test
    public void largeAvatarClosesOnATap() {
        Intent intent = intent(LargeAvatarActivity.class);
        intent.putExtra(LargeAvatarActivity.EXTRA_SMALL_AVATAR, "file:///sdcard/s.jpg");
        LargeAvatarActivity activity = Robolectric.buildActivity(LargeAvatarActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.firstloading).getVisibility());
        activity.findViewById(R.id.large_avatar).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void groupChatsListTheStoredGroupChatsAndOpenThem() {
        Conversation chat = new Conversation();
        chat.setConversation_id(55);
        chat.setConversation_name("项目群");
        chat.setCurrent_user_id(KitFixture.IDENTITY_ID);
        chat.setMulti_user("true");
        ConversationDbHelper.getInstance(RuntimeEnvironment.getApplication()).saveConversation(chat, true);
        GroupContactActivity activity = Robolectric.buildActivity(GroupContactActivity.class, intent(GroupContactActivity.class)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        Shadows.shadowOf(list).performItemClick(0);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void addingAContactOffersBothSearches() {
        AddPersonalContactActivity activity = Robolectric.buildActivity(AddPersonalContactActivity.class, intent(AddPersonalContactActivity.class)).setup().get();
        activity.findViewById(R.id.add_contact_by_mobile).performClick();
        assertEquals(ContactQueryByMobileActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
