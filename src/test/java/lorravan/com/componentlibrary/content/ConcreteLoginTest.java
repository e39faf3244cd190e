package lorravan.com.componentlibrary.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lorravan.com.componentlibrary.listener.ICallLoginMXListener;

@RunWith(RobolectricTestRunner.class)
public class ConcreteLoginTest {

    private int successes;

    /** The login entry is one per process: later tests start the app with the IM kit again. */
    @After
    public void tearDown() {
        ConcreteLogin.getInstance().setICallLoginMXListener(null);
        ConcreteLogin.getInstance().setType(0);
    }

    @Test
    public void usersWithoutTheImKitSignInAtOnceAndGetNoImFunctions() {
        Context context = RuntimeEnvironment.getApplication();
        ConcreteLogin login = ConcreteLogin.getInstance();
        // the listener set before the type is chosen reaches the implementation of that type
        login.setType(0);
        login.setICallLoginMXListener(new ICallLoginMXListener() {
            @Override
            public void onMXSuccess() {
                successes++;
            }

            @Override
            public void onMXFail(String message) {
            }
        });
        login.setType(1);

        login.login(context, "zhangsan", "secret");
        assertEquals(1, successes);
        assertFalse(login.isCurrentUserNull(context));

        login.viewFavorite(context);
        assertEquals("该功能暂未开放！", ShadowToast.getTextOfLatestToast());
    }
}
