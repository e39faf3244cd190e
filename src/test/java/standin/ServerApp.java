package standin;

import com.lorravan.emportal.LorravanApplication;
import com.lorravan.emportal.common.CommonSettings;

import java.io.File;
import java.util.Map;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app as it runs on a machine where the stand-in servers are up: the servers start (or go back
 * to the data file) before the app's own start, which reads the server setting once for the
 * identity SDK and the IM kit. Server tests name it in @Config(application = ServerApp.class).
 */
public class ServerApp extends LorravanApplication {

    @Override
    public void onCreate() {
        // One external storage for all tests of this JVM, as a device has one: the app keeps its
        // folders in constants (CommonSettings) computed once, from the storage of the test that
        // first read them, while Robolectric gives every test a new storage directory (then
        // FileProvider refuses the files of the constants). FileProvider also keeps the roots it
        // read for the process: a new app start reads them again.
        File storage = new File(CommonSettings.DEFAULT_FOLDER).getParentFile();
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ((Map<?, ?>) ReflectionHelpers.getStaticField(android.support.v4.content.FileProvider.class, "sCache")).clear();
        // the login singleton keeps the kind of the last sign-in (IM or portal-only), which decides
        // whether the app's start configures the IM kit: a new process starts without one
        ReflectionHelpers.setStaticField(lorravan.com.componentlibrary.content.ConcreteLogin.class, "mConcreteLogin", null);
        try {
            StandInServer.startForTests();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in servers did not start", e);
        }
        super.onCreate();
    }
}
