package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.emportal.service.BookService;
import com.welbefen.client.ClientTabActivity;
import com.welbefen.client.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the Robolectric tests of the server jobs share: the stand-in server (ServerApp starts it,
 * back at the data file, before the app's start), waiting for the app's answers (its HTTP runs on
 * worker threads and posts to the main looper, which a PAUSED looper runs only when the test
 * idles it), and the sign-in through the app's login screen.
 */
public final class AppTests {

    /** The broadcast BookService sends when the address-book sync ends. */
    static final String SYNC_ACTION = "com.lorravan.fragment.AddressFragment";

    private AppTests() {
    }

    /** The stand-in server of this test. */
    public static StandInServer server() {
        return StandInServer.current();
    }

    /** Idles the main looper until the condition holds (at most 30 s), else fails with what. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; server calls: " + server().calls());
            }
            Thread.sleep(20);
        }
    }

    /** Idles the main looper for a while (for answers that change nothing a test can wait on). */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The login screen as the app opens it, with the name and password typed in. */
    public static ActivityController<LoginActivity> loginScreen(String loginName, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra("usernameString", loginName);
        intent.putExtra("passwordString", password);
        intent.putExtra("isNeedCheck", false);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup();
    }

    /**
     * Signs in through the login screen (identity service, portal registration and sign-in, the
     * address-book sync that the app's BookService runs, the local database it fills) up to the
     * main tabs it starts; answers the intent of the main tabs.
     */
    public static Intent signIn(String loginName, String password) throws Exception {
        return signIn(loginScreen(loginName, password).get());
    }

    /** Signs in through this login screen, its name and password typed in, as signIn(loginName, password) does. */
    public static Intent signIn(final LoginActivity login) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        login.findViewById(R.id.login_btn).performClick();
        // the login starts the address-book sync; the test plays the system starting the service
        final Intent[] service = new Intent[1];
        await("the sync service to be started", () -> (service[0] = shadowOf(app).getNextStartedService()) != null);
        Robolectric.buildService(BookService.class, service[0]).create().startCommand(0, 1);
        final Intent[] next = new Intent[1];
        await("the main tabs to be started", () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        if (server().calls().contains("POST /im/api/v1/oauth2/token 200")) {
            // an IM user: the kit's sign-in goes on in the background (push registration,
            // conversation and data sync); it ends here, so that none of it runs into the test's
            // own steps or the next test
            await("the IM sign-in's sync", () -> server().calls().containsAll(java.util.Arrays.asList(
                    "POST /im/api/v1/notifications/register 200", "GET /im/api/v1/conversations/sync 200",
                    "GET /im/api/v1/sync/all 200")));
        }
        return next[0];
    }

    /** Signs in through the login screen's company sign-in (法人登录), as the company or one of its agents. */
    public static Intent signInCompany(String loginNo) throws Exception {
        LoginActivity person = loginScreen("", "").get();
        person.findViewById(R.id.tv_corp_login).performClick();
        Intent corp = shadowOf(person).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, corp.putExtra("isNeedCheck", false)).setup().get();
        ((android.widget.TextView) login.findViewById(R.id.username)).setText(loginNo);
        ((android.widget.TextView) login.findViewById(R.id.password)).setText("Abc12345");
        return signIn(login);
    }

    /** Signs in as zhangsan (the data file's office director). */
    public static Intent signIn() throws Exception {
        return signIn("zhangsan", "Abc12345");
    }

    /**
     * The main tabs the sign-in started. Their side menu is a LocalActivityManager activity, which
     * SDK 35 launches through ActivityThread.performLaunchActivity; with the platform flag
     * sandbox_activity_sdk_based_context on, that asks the package manager for the SDK sandbox's
     * package, which Robolectric doesn't answer. For an app's own activity the check is false
     * either way, so the flag is turned off.
     */
    public static ActivityController<ClientTabActivity> mainTabs(Intent intent) {
        if (com.android.sdksandbox.flags.Flags.sandboxActivitySdkBasedContext()) {
            com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl(
                    ReflectionHelpers.getStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS"));
            flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
            ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", flags);
        }
        return Robolectric.buildActivity(ClientTabActivity.class, intent).setup();
    }

    /**
     * Taps the main tab with this title and starts its screen as the tab host does (Robolectric's
     * TabHost keeps a tab's intent without starting it).
     */
    public static Activity openTab(String title) {
        List<String> titles = new ArrayList<>();
        for (com.welbefen.client.tab.MenuTabItem item : ClientTabActivity.mTabHost.getMenuTabItem()) {
            titles.add(item.getmAppInfo().getApp_name());
            if (title.equals(item.getmAppInfo().getApp_name())) {
                ClientTabActivity.mTabHost.setCurrentTabByTag(item.getTag());
                return start(shadowOf(shadowOf(ClientTabActivity.mTabHost).getCurrentTabSpec()).getContentAsIntent());
            }
        }
        throw new AssertionError("no tab \"" + title + "\" among " + titles);
    }

    /**
     * Opens an app of the 应用中心 tab (the portal's app centre) as the user taps it; the centre's
     * grid is laid out as on a phone, so the rows below the first come into being.
     */
    public static Activity openAppOfCentre(String name) throws InterruptedException {
        Activity centre = openTab("应用中心");
        await("\"" + name + "\" in the app centre", () -> com.welbefen.kit.ImTestSupport.shows(centre, name));
        // the centre ignores a tap within half a second of the last one (of any test of the run)
        settle(500);
        clickListItem(centre, name);
        return startNext(centre);
    }

    /** Signs in as zhangsan and opens a document of the 待办 tab as he taps it in the list. */
    public static Activity openToDo(String title) throws Exception {
        mainTabs(signIn());
        Activity todo = openTab("待办");
        awaitText(todo, title);
        clickListItem(todo, title);
        return startNext(todo);
    }

    /** Starts the screen that this one started last (the system's part in a tap that opens a screen). */
    public static Activity startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen; texts: " + texts(from));
        }
        return start(next);
    }

    private static Activity start(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps an app of the kit's app store (MXAppCenterActivity) and starts what it opens; a plug-in
     * app not yet on the device is installed first, as a user does: the store's dialog confirmed,
     * the package fetched and deployed, the app tapped again.
     */
    public static Activity openKitApp(Activity store, String name, String appId) throws InterruptedException {
        await("\"" + name + "\" in the app store", () -> com.welbefen.kit.ImTestSupport.shows(store, name));
        clickListItem(store, name);
        await("the app to start or offer its installation", () -> dialogShows("确定") || shadowOf(store).peekNextStartedActivity() != null);
        if (dialogShows("确定")) {
            clickInDialog("确定");
            await("the plug-in to be installed", () ->
                    com.welbefen.kit.ui.appcenter.internal.AppcenterUtils.isPluginAppInstalled(store, appId));
            settle(1000);
            clickListItem(store, name);
        }
        return startNext(store);
    }

    /** Starts an activity of the app with these extras (as the app's routing would). */
    public static <T extends Activity> T open(Class<T> type, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            Object v = extras[i + 1];
            if (v instanceof Integer) {
                intent.putExtra((String) extras[i], (Integer) v);
            } else if (v instanceof Boolean) {
                intent.putExtra((String) extras[i], (Boolean) v);
            } else if (v instanceof java.io.Serializable) {
                intent.putExtra((String) extras[i], (java.io.Serializable) v);
            }
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the TextViews the activity shows now (lists included). */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText() != null) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Waits until the activity shows a text that contains part. */
    public static void awaitText(final Activity activity, final String part) throws InterruptedException {
        try {
            await("\"" + part + "\" on " + activity.getClass().getSimpleName(), () -> {
                for (String t : texts(activity)) {
                    if (t.contains(part)) {
                        return true;
                    }
                }
                return false;
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; texts shown: " + texts(activity), e);
        }
    }

    /** The system WebView that shows a page: the view itself, or the one inside an X5 WebView. */
    public static android.webkit.WebView webView(View view) {
        if (view instanceof com.tencent.smtt.sdk.WebView) {
            return (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) view).getView();
        }
        return (android.webkit.WebView) view;
    }

    /** The system WebView of a Cordova web screen (its appView). */
    public static android.webkit.WebView webView(Activity web) {
        return webView(((org.apache.cordova.CordovaWebView) ReflectionHelpers.getField(web, "appView")).getView());
    }

    /**
     * Taps the link with this text on the page that the kit's web screen loaded last (Robolectric's
     * WebView doesn't render it: the page is read from its address and the link handed to the
     * view's client, as a tap does), and starts the screen it opens.
     */
    public static Activity followLink(Activity web, String text) throws Exception {
        android.webkit.WebView view = webView(web);
        String page;
        try (java.io.InputStream in = new java.net.URL(shadowOf(view).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("<a href=\"([^\"]*)\">" + text + "</a>").matcher(page);
        if (!link.find()) {
            throw new AssertionError("no link \"" + text + "\" on the page: " + page);
        }
        if (!shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1))) {
            throw new AssertionError("the web view loads " + link.group(1) + " itself");
        }
        return startNext(web);
    }

    /** Taps the n-th star (from 1) of a rating bar. */
    public static void tapStar(View stars, int n) {
        stars.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        stars.layout(0, 0, 500, 100);
        float x = 500f * (n - 0.5f) / 5f;
        long t = android.os.SystemClock.uptimeMillis();
        stars.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 50, 0));
        stars.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_UP, x, 50, 0));
    }

    /** A list of the portal server's data as it is now (JSON text), e.g. "appraisals". */
    public static String portalList(String name) {
        return server().service(standin.portal.PortalService.class).listJson(name);
    }

    /** The first view showing exactly this text (null if none). */
    public static View viewWithText(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view that shows this text. */
    public static void clickText(Activity activity, String text) {
        View v = viewWithText(activity, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ": " + texts(activity));
        }
        // a row's text: the row (the nearest view that listens to clicks) takes the click
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the side menu's entry with this title (not the user's own page above the entries). */
    public static void clickSideMenu(Activity mainTabs, String title) {
        ViewGroup menu = (ViewGroup) mainTabs.findViewById(R.id.client_left_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            if (item instanceof com.lorravan.emportal.common.lib.residemenu.ResideMenuItem && find(item, title) != null) {
                item.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no \"" + title + "\" in the side menu: " + texts(mainTabs));
    }

    /** Clicks the view with this id in the row (the nearest parent holding one) of the view showing this text. */
    public static void clickInRow(Activity activity, String text, int id) {
        View row = viewWithText(activity, text);
        if (row == null) {
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ": " + texts(activity));
        }
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the row of a list (ListView, GridView) that shows this text, as a tap on the row. */
    public static void clickListItem(Activity activity, String text) {
        View v = viewWithText(activity, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ": " + texts(activity));
        }
        View row = v;
        while (!(row.getParent() instanceof android.widget.AbsListView)) {
            row = (View) row.getParent();
        }
        android.widget.AbsListView list = (android.widget.AbsListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialogs showing now, the one shown last first. */
    private static List<android.app.Dialog> showingDialogs() {
        List<android.app.Dialog> out = new ArrayList<>();
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                out.add(shown.get(i));
            }
        }
        return out;
    }

    /** Clicks the view showing this text in a dialog showing now (the last shown that has it: a confirmation, say). */
    public static void clickInDialog(String text) {
        List<String> seen = new ArrayList<>();
        for (android.app.Dialog dialog : showingDialogs()) {
            View v = find(dialog.getWindow().getDecorView(), text);
            if (v != null) {
                v.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            collect(dialog.getWindow().getDecorView(), seen);
        }
        throw new AssertionError("no \"" + text + "\" in the dialogs showing: " + seen);
    }

    /** Whether a dialog showing now shows this text. */
    public static boolean dialogShows(String text) {
        for (android.app.Dialog dialog : showingDialogs()) {
            if (find(dialog.getWindow().getDecorView(), text) != null) {
                return true;
            }
        }
        return false;
    }

    /** The EditTexts of the activity's window, in view order. */
    public static List<android.widget.EditText> editTexts(Activity activity) {
        List<android.widget.EditText> out = new ArrayList<>();
        edits(activity.getWindow().getDecorView(), out);
        return out;
    }

    /** The EditTexts of the activity's window that are shown, in view order. */
    public static List<android.widget.EditText> shownEditTexts(Activity activity) {
        List<android.widget.EditText> out = new ArrayList<>();
        for (android.widget.EditText e : editTexts(activity)) {
            if (e.isShown()) {
                out.add(e);
            }
        }
        return out;
    }

    private static void edits(View v, List<android.widget.EditText> out) {
        if (v instanceof android.widget.EditText) {
            out.add((android.widget.EditText) v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                edits(g.getChildAt(i), out);
            }
        }
    }

    /** Per-user records of the portal server as they are now (JSON text), e.g. ("myWorks", "10001"). */
    public static String userList(String name, String userId) {
        return server().service(standin.portal.PortalService.class).userListJson(name, userId);
    }

    /** The portal server's record of this JSON list as it is now, e.g. ("docs"). */
    public static com.alibaba.fastjson.JSONArray portal(String list) {
        return com.alibaba.fastjson.JSON.parseArray(portalList(list));
    }

    /** The last toast's text (null if none). */
    public static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The text of the QR code an image view shows (null while it shows none). */
    public static String qrText(android.widget.ImageView view) {
        android.graphics.drawable.Drawable shown = view.getDrawable();
        if (shown instanceof android.graphics.drawable.LayerDrawable) { // a picture faded in over the placeholder
            android.graphics.drawable.LayerDrawable layers = (android.graphics.drawable.LayerDrawable) shown;
            shown = layers.getDrawable(layers.getNumberOfLayers() - 1);
        }
        if (shown == null || shown.getIntrinsicWidth() <= 0 || shown.getIntrinsicHeight() <= 0) {
            return null;
        }
        android.graphics.Bitmap code = android.graphics.Bitmap.createBitmap(shown.getIntrinsicWidth(), shown.getIntrinsicHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Rect bounds = shown.copyBounds();
        shown.setBounds(0, 0, code.getWidth(), code.getHeight());
        shown.draw(new android.graphics.Canvas(code));
        shown.setBounds(bounds);
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        try {
            return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                    new com.google.zxing.RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        } catch (com.google.zxing.ReaderException e) {
            return null;
        }
    }

    /** Clicks a view on the main thread and lets the app react. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
