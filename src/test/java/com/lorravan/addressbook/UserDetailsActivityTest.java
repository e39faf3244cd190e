package com.lorravan.addressbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lorravan.api.BookInit;
import com.lorravan.app.Constant;
import com.lorravan.domain.SYS_User;
import com.lorravan.domain.T_UserRelationship;
import com.lorravan.listener.CallbackMX;
import com.lorravan.myApplication.BaseApplication;
import com.lorravan.testsupport.SyncData;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UserDetailsActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aPersonCanBeMessagedAndFollowed() {
        final String[] chat = new String[1];
        final T_UserRelationship[] follow = new T_UserRelationship[1];
        BookInit.getInstance().setmCallbackMX(new CallbackMX.DefaultCallBackMX() {
            @Override
            public void callbackSendMessage(String loginName) {
                chat[0] = loginName;
            }

            @Override
            public void callAddCUser(T_UserRelationship relationship, String isType) {
                follow[0] = relationship;
            }
        });
        BookInit.getInstance().setCrrentUserId("1");
        SYS_User person = new SYS_User();
        person.setUserId("2");
        person.setLogin_name("lisi");
        person.setFullName("李四");
        person.setMobile("13800000002");
        person.setEmiType(1);
        // what the address book's home set before: contacts shown, the followed people read
        Constant.IS_CONTACT = true;
        BaseApplication.getApplication(RuntimeEnvironment.getApplication()).setContext(new ArrayList<T_UserRelationship>());
        // a row of the department list sets the person, then opens the screen
        BookInit.getInstance().setCurrentUser(person);
        UserDetailsActivity screen = Robolectric.buildActivity(UserDetailsActivity.class).setup().get();
        assertEquals("李四", ((TextView) screen.findViewById(R.id.tv_user_name)).getText().toString());

        screen.findViewById(R.id.tv_send).performClick();
        assertEquals("lisi", chat[0]);
        screen.findViewById(R.id.tv_add_friends).performClick();
        assertEquals("2", follow[0].getCUserId());
        assertEquals("1", follow[0].getUserId());
    }

    /** A person without mail, as a row of the department list opens him. */
    private UserDetailsActivity openLisi() {
        BookInit.getInstance().setCrrentUserId("1");
        BaseApplication.getApplication(RuntimeEnvironment.getApplication()).setContext(new ArrayList<T_UserRelationship>());
        SYS_User person = new SYS_User();
        person.setUserId("2");
        person.setFullName("李四");
        BookInit.getInstance().setCurrentUser(person);
        return Robolectric.buildActivity(UserDetailsActivity.class).setup().get();
    }

    @Test
    public void theWorkAndFileTabsOpenTheirPages() {
        UserDetailsActivity screen = openLisi();
        ViewPager pages = (ViewPager) screen.findViewById(R.id.viewpager);
        screen.findViewById(R.id.tv_work).performClick();
        assertEquals(1, pages.getCurrentItem());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_user_details_work).getVisibility());
        screen.findViewById(R.id.tv_file).performClick();
        assertEquals(2, pages.getCurrentItem());
    }

    @Test
    public void theEmailRowOfAPersonWithoutEmailSendsNothing() throws Exception {
        SyncData.load(folder, "TABLE\ttd_user\t1\nfield_name\tdis_label\tdis_order\tis_active\tstatus_flag\n"
                + "email\t邮箱\t1\t2\t1\n");
        UserDetailsActivity screen = openLisi();
        TextView email = (TextView) screen.getWindow().getDecorView().findViewWithTag("email");
        assertEquals("未填写", email.getText().toString());
        email.performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** The person screen's first page is BookInit's own, so each screen here starts afresh. */
    @After
    public void newStart() {
        BookInit.clean();
    }
}
