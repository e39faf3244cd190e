package com.gov.edu.emportal;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lorravan.emportal.service.BookService;
import com.welbefen.client.ClientTabActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import lorravan.com.componentlibrary.unit.PreferenceUtils;
import standin.AppTests;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: starts the app's launcher activity (as declared in AndroidManifest.xml) under
 * Robolectric and saves a PNG of its window. Its name matches none of Surefire's default
 * includes, so plain `mvn test` skips it. Run it with:
 *   mvn -q test -Dtest=LaunchApp [-Dshot=/path/out.png] [-Dsignin=name/password]
 * With -Dsignin it goes on from the launcher to the login screen, signs in against the servers
 * that the setting emportal.server names (the stand-in servers, started first) and saves the main
 * tabs instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        }
        Class<? extends Activity> cls =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        String signIn = System.getProperty("signin");
        if (signIn != null) {
            PreferenceUtils.savePrivacyState(true);
        }
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        if (signIn != null) {
            Intent login = shadowOf(activity).getNextStartedActivity();
            String[] user = signIn.split("/", 2);
            Activity screen = AppTests.loginScreen(user[0], user[1]).get();
            screen.findViewById(R.id.login_btn).performClick();
            // the login starts the address-book sync: this plays the system starting the service
            Intent service = await(() -> shadowOf(app).getNextStartedService());
            Robolectric.buildService(BookService.class, service).create().startCommand(0, 1);
            Intent tabs = await(() -> shadowOf(screen).getNextStartedActivity());
            AppTests.mainTabs(tabs).get();
            // Robolectric's TabHost keeps the tabs' intents without starting them: the first tab's
            // screen (the home) is started here
            Intent home = shadowOf(shadowOf(ClientTabActivity.mTabHost).getCurrentTabSpec()).getContentAsIntent();
            cls = Class.forName(home.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, home).setup().get();
            await(() -> null, 5000);
            System.out.println("Signed in: " + user[0] + " (from " + login.getComponent().getShortClassName() + ")");
        }

        View root = activity.getWindow().getDecorView();
        // lay out what the screen changed since its start (no frame runs between)
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));

        File out = new File(System.getProperty("shot", "target/screenshots/" + cls.getSimpleName() + ".png"))
                .getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Launched: " + cls.getName() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        System.out.println("SCREENSHOT: " + out);
    }

    /** Runs the main looper until the value is there (at most ms), and answers it. */
    private static <T> T await(java.util.concurrent.Callable<T> value, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        T found;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while ((found = value.call()) == null && System.currentTimeMillis() < end);
        return found;
    }

    private static <T> T await(java.util.concurrent.Callable<T> value) throws Exception {
        T found = await(value, 30000);
        if (found == null) {
            throw new AssertionError("the sign-in did not go on: is the stand-in server running?");
        }
        return found;
    }
}
