package com.lorravan.addressbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorravan.api.BookInit;
import com.lorravan.listener.CallbackMX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GeneralFunctionActivityTest {

    /** The address book's common functions hand each row to the host; the back arrow closes. */
    @Test
    public void eachFunctionGoesToTheHost() {
        final StringBuilder asked = new StringBuilder();
        BookInit.getInstance().setmCallbackMX(new CallbackMX.DefaultCallBackMX() {
            @Override
            public void callbackGroups() {
                asked.append("groups ");
            }

            @Override
            public void callbackSpecialFocus() {
                asked.append("focus ");
            }

            @Override
            public void callbackFunction() {
                asked.append("function");
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralFunctionActivity.class).putExtra("size", 0);
        GeneralFunctionActivity screen = Robolectric.buildActivity(GeneralFunctionActivity.class, intent).setup().get();
        screen.findViewById(R.id.rl_general_groups).performClick();
        screen.findViewById(R.id.rl_general_special_focus).performClick();
        screen.findViewById(R.id.rl_general_function).performClick();
        assertEquals("groups focus function", asked.toString());
        screen.findViewById(R.id.iv_general_function_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
