package standin;

import com.lorravan.emportal.LorravanApplication;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app as it runs on a machine where the stand-in servers are up: the servers start (or go back
 * to the data file) before the app's own start, which reads the server setting once for the
 * identity SDK and the IM kit. Server tests name it in @Config(application = ServerApp.class).
 */
public class ServerApp extends LorravanApplication {

    /**
     * One external storage for all tests of this JVM, as a device has one: the app keeps its
     * folders in constants (CommonSettings) computed once, while Robolectric would give every test
     * a new external storage directory (then FileProvider refuses the files of the constants).
     */
    private static Path externalStorage;

    @Override
    public void onCreate() {
        try {
            if (externalStorage == null) {
                externalStorage = Files.createTempDirectory("standin-sdcard");
            }
            ShadowEnvironment.setExternalStorageDirectory(externalStorage);
            StandInServer.startForTests();
        } catch (IOException e) {
            throw new IllegalStateException("no external storage for the test", e);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in servers did not start", e);
        }
        super.onCreate();
    }
}
