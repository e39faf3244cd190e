package com.welbefen.kit.internal.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.IContact;
import com.welbefen.kit.internal.KitFixture;
import com.welbefen.kit.internal.common.bean.contact.ContactsParams;
import com.welbefen.kit.internal.common.bean.contact.ContactsResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact pickers built on MXContactsActivity (the circle's "new group" picker and the generic
 * chooser) with the contact views ContactViewFactory makes for their modes.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactPickersTest {

    @Before
    public void setUp() {
        KitFixture.signIn();
    }

    private static Intent picker(Class<?> screen, int mode) {
        ContactsParams params = new ContactsParams.Builder().setMode(mode).setStartDeptID(0).setPersonInfo(200)
                .setAllowSelectNoPerson(true).build(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("mxkit_contact_params", params);
        return intent;
    }

    @Test
    public void newGroupPickerReturnsTheChosenPeopleOnlyWithAGroupName() {
        NewCircleChoiceContactsActivity activity = Robolectric.buildActivity(NewCircleChoiceContactsActivity.class,
                picker(NewCircleChoiceContactsActivity.class, 101)).setup().get();
        assertEquals("发起群聊", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        View finish = activity.findViewById(R.id.select_finish_btn);
        finish.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("群组名称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        ((EditText) activity.findViewById(R.id.new_group_name)).setText("周会");
        finish.performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("周会", shadow.getResultIntent().getStringExtra(NewCircleChoiceContactsActivity.GROUP_NAME_EXTRA));
        assertNotNull(shadow.getResultIntent().getSerializableExtra("result_for_choice"));
    }

    @Test
    public void chooserTitlesItselfAndPassesOnTheSearchResult() {
        ContactsChoiseActivity activity = Robolectric.buildActivity(ContactsChoiseActivity.class,
                picker(ContactsChoiseActivity.class, 102)).setup().get();
        assertEquals("选择联系人", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        activity.findViewById(R.id.search_btn).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult search = shadow.getNextStartedActivityForResult();
        assertEquals(ContactSearchActivity.class.getName(), search.intent.getComponent().getClassName());
        Intent chosen = new Intent();
        chosen.putExtra("result_for_choice", new ContactsResult());
        shadow.receiveResult(search.intent, Activity.RESULT_OK, chosen);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertNotNull(shadow.getResultIntent().getSerializableExtra("result_for_choice"));
    }

    @Test
    public void chooserKeepsItsTitleBarAfterANetworkSwitchWhilePaused() {
        org.robolectric.android.controller.ActivityController<ContactsChoiseActivity> controller =
                Robolectric.buildActivity(ContactsChoiseActivity.class, picker(ContactsChoiseActivity.class, 102)).setup();
        ContactsChoiseActivity activity = controller.get();
        controller.pause();
        com.welbefen.kit.AppDataCache.getInstance().getCachedUser().getCurrentIdentity().setNetwork_id(KitFixture.NETWORK_ID + 1);
        controller.resume();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.default_header).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.custom_header).getVisibility());
        assertEquals("选择联系人", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }

    private static ContactPeople person(int id, String name, String pinyin, int permission) {
        ContactPeople people = new ContactPeople(IContact.ContactType.PEOPLE);
        people.setPerson_id(id);
        people.setPerson_name(name);
        people.setPinyin(pinyin);
        people.setShort_pinyin(pinyin);
        people.setRole_code(1);
        people.setPermission(permission);
        return people;
    }

    @Test
    public void topLevelListsTheStoredContactsByNameAndReturnsTheTappedOnes() {
        List<ContactPeople> stored = new ArrayList<ContactPeople>();
        stored.add(person(301, "王五", "wangwu", 2));
        stored.add(person(302, "李四", "lisi", 2));
        stored.add(person(303, "赵六", "zhaoliu", 0));
        ConversationDbHelper.getInstance(RuntimeEnvironment.getApplication()).replacePersonalContacts(stored, KitFixture.IDENTITY_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsChoiseActivity.class);
        ContactsParams params = new ContactsParams.Builder().setMode(101).setStartDeptID(-1).setPersonInfo(200)
                .build(RuntimeEnvironment.getApplication());
        intent.putExtra("mxkit_contact_params", params);
        ContactsChoiseActivity activity = Robolectric.buildActivity(ContactsChoiseActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.mx_contact_list);
        android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        int options = params.getOptionList().size();
        assertEquals(options + 3, rows.getCount());
        assertEquals(302, ((ContactPeople) rows.getItem(options)).getPerson_id());
        assertEquals(301, ((ContactPeople) rows.getItem(options + 1)).getPerson_id());

        // (no pull-to-refresh header here: list positions are row positions)
        assertEquals(0, list.getHeaderViewsCount());
        View row = rows.getView(options, null, list);
        list.performItemClick(row, options, options);
        // without the chat permission (bit 2) a person is not taken
        list.performItemClick(rows.getView(options + 2, null, list), options + 2, options + 2);
        activity.findViewById(R.id.select_finish_btn).performClick();
        ContactsResult result = (ContactsResult) Shadows.shadowOf(activity).getResultIntent().getSerializableExtra("result_for_choice");
        assertEquals(1, result.getPersonResult().size());
        assertEquals(302, result.getPersonResult().get(0).getId());
    }
}
