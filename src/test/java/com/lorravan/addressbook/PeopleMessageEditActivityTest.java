package com.lorravan.addressbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.lorravan.api.BookInit;
import com.lorravan.domain.OrgUser;
import com.lorravan.listener.CallbackMX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PeopleMessageEditActivityTest {

    private final OrgUser[] saved = new OrgUser[1];

    private PeopleMessageEditActivity open(String field) {
        BookInit.getInstance().setmCallbackMX(new CallbackMX.DefaultCallBackMX() {
            @Override
            public void callSavePeopleMessage(OrgUser user, int type, String value) {
                saved[0] = user;
            }
        });
        OrgUser me = new OrgUser();
        me.setUser_id(1);
        me.setMobile_phone("13800000001");
        // a row of "my profile" opens the editor with the field it shows
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeopleMessageEditActivity.class)
                .putExtra("title", "手机").putExtra("value", "13800000001")
                .putExtra("fieldName", field).putExtra("orgUser", me);
        return Robolectric.buildActivity(PeopleMessageEditActivity.class, intent).setup().get();
    }

    @Test
    public void aChangedFieldIsSavedThroughTheHostAndKept() {
        PeopleMessageEditActivity editor = open("mobile_phone");
        ((EditText) editor.findViewById(R.id.et_people_edit_value)).setText(" 13900000009 ");
        editor.findViewById(R.id.tv_people_edit_save).performClick();
        assertEquals("13900000009", saved[0].getMobile_phone());
        assertFalse(editor.isFinishing());
        // the host reports the server's answer to the screen that asked
        BookInit.getInstance().getCallBackRequestListener().classBackRequstPeopleOnSuccess();
        assertSame(saved[0], BookInit.getInstance().getOrgUser());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aFieldTheProfileDoesNotHaveIsRefused() {
        PeopleMessageEditActivity editor = open("no_such_field");
        editor.findViewById(R.id.tv_people_edit_save).performClick();
        assertNull(saved[0]);
        assertEquals("该项不能修改", ShadowToast.getTextOfLatestToast());
    }
}
