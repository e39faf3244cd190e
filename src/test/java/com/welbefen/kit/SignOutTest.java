package com.welbefen.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.welbefen.kit.internal.KitFixture;
import com.welbefen.kit.internal.common.bean.UserToken;
import com.welbefen.kit.plugin.web.MXWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    @Test
    public void signingOutWipesTheSessionEvenWhenTheServerCannotBeReached() {
        // the kit's server is a port of this machine where nothing listens
        KitFixture.signIn();
        Application app = RuntimeEnvironment.getApplication();
        UserToken token = new UserToken();
        token.setAccess_token("at-1");
        PreferenceEngine.getInstance(app).saveUserToken(token);
        CommonUtils.setWebActivityEnabled(app, true);

        final boolean[] out = new boolean[1];
        MXKit.getInstance().logout(app, new MXKit.MXKitLogoutListener() {
            @Override
            public void onLogout() {
                out[0] = true;
            }
        });
        assertTrue(KitFixture.idleUntil(() -> out[0], 10000));

        assertNull(AppDataCache.getInstance().getCachedUser());
        assertNull(PreferenceEngine.getInstance(app).getUserToken());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, MXWebActivity.class)));
        boolean finish = false;
        for (Intent sent : Shadows.shadowOf(app).getBroadcastIntents()) {
            finish |= (app.getPackageName() + ".finish").equals(sent.getAction());
        }
        assertTrue(finish);
    }
}
