/*
 * Robolectric tests that start MainActivity against a MockWebServer on port 8080, whose replies
 * come from a map keyed by request path. setUp runs RxJava io work on the calling thread and seeds
 * a version reply of 1.0.0. Helpers start the activity and drain the main looper, check which tab
 * page is visible, press the update button, answer permission requests and read where
 * DownloadManager would save.
 */
package com.example.yuwentianxia.ui.activity;

import static android.content.DialogInterface.*;
import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.example.yuwentianxia.R;
import com.example.yuwentianxia.ui.fragment.main.*;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.notification.NotificationConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import okhttp3.mockwebserver.*;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Keyed by path with query, such as "/version?type=1"; tests replace entries to change what
     * the server answers.
     */
    private final Map<String, MockResponse> replies = new HashMap<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Work scheduled on Schedulers.io() then runs synchronously on the calling thread instead
        // of a background one.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Paths with no entry get 404, so a request the test didn't prepare fails instead
                // of waiting.
                return replies.getOrDefault(request.getPath(), new MockResponse().setResponseCode(404));
            }
        });
        server.start(8080);
        serverVersion("1.0.0");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void serverVersion(String version) {
        // JSON in the shape VersionDetailBean reads; the version is inserted unescaped, and
        // downloadUrl points at /app.apk on this server.
        replies.put("/version?type=1", new MockResponse().setBody("{\"success\":true,\"version\":\"" + version
                + "\",\"note\":\"新功能\",\"downloadUrl\":\"" + server.url("/app.apk") + "\"}"));
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static MainActivity start(String... extra) {
        // Takes an optional single extra as key then value, e.g. start("gift", "1"); every call
        // builds a new activity and drains the looper.
        Intent intent = extra.length > 0 ? new Intent().putExtra(extra[0], extra[1]) : new Intent();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static boolean shows(MainActivity activity, Class<?> page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // True only when every added fragment of the given class is visible and every other
            // one is hidden; having no fragments at all also gives true.
            if (page.isInstance(fragment) != fragment.isVisible()) {
                return false;
            }
        }
        return true;
    }

    private static void clickUpdate() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * On a grant, first grants in the shadow application so later permission checks pass, then
     * reports that result for every permission asked. It returns the request code, which tests
     * expect as 1 for the update and 2 for the splash.
     */
    private int answerPermissions(MainActivity activity, int result) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (result == PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(asked.requestedPermissions);
        }
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, result);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        return asked.requestCode;
    }

    private String downloadedTo() {
        DownloadManager.Request request = shadowOf(app.getSystemService(DownloadManager.class)).getRequest(0);
        return shadowOf(request).getDestination().getPath();
    }

    /**
     * Each tab click must show only its page, and the DaYi tab's background is the selected image
     * only while that tab is current (i == 2).
     */
    @Test
    public void tabsShowTheirPages() {
        MainActivity activity = start();
        assertTrue(shows(activity, MainFragment.class));
        RadioButton[] tabs = {activity.rbMenuStudy, activity.rbMenuGroup, activity.rbMenuDY, activity.rbMenuMy, activity.rbMenuMain};
        Class<?>[] pages = {ClassFragment.class, GiftStoreFragment.class, DaYiFragment.class, MyFragment.class, MainFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].performClick();
            idle();
            assertTrue(shows(activity, pages[i]));
            assertEquals(i == 2 ? R.mipmap.dayi_select : R.mipmap.dayi_un_select,
                    shadowOf(activity.rbMenuDY.getBackground()).getCreatedFromResId());
        }
    }

    /**
     * Extra gift=1 opens GiftStoreFragment with argument isShow true; a later mainBtn=1 through
     * onNewIntent brings back MainFragment.
     */
    @Test
    public void giftExtraOpensGiftStoreAndMainBtnComesBack() {
        MainActivity activity = start("gift", "1");
        assertTrue(shows(activity, GiftStoreFragment.class));
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0).requireArguments().getBoolean("isShow"));
        activity.onNewIntent(new Intent().putExtra("mainBtn", "1"));
        idle();
        assertTrue(shows(activity, MainFragment.class));
    }

    /**
     * The first back press pops the added entry with no toast. The second, on an empty stack, only
     * shows the exit hint. Posting "close" on EventBus then finishes the activity.
     */
    @Test
    public void backKeyAndCloseEvent() {
        MainActivity activity = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.getSupportFragmentManager().beginTransaction().add(new Fragment(), null).addToBackStack(null).commit();
        idle();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertNull(ShadowToast.getTextOfLatestToast());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        EventBus.getDefault().post("close");
        assertTrue(activity.isFinishing());
    }

    /**
     * 1.0.0 and a 500 reply open no dialog and keep the activity; 1.0.1 opens one whose message is
     * the note; 2.0.0 opens one without 以后再说, while the 1.0.1 dialog keeps it.
     */
    @Test
    public void onlyNewerServerVersionOpensUpdateDialog() {
        start();
        replies.put("/version?type=1", new MockResponse().setResponseCode(500));
        assertFalse(start().isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        serverVersion("1.0.1");
        start();
        AlertDialog low = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新功能", shadowOf(low).getMessage());
        serverVersion("2.0.0");
        start();
        assertTrue(low.getButton(BUTTON_NEGATIVE).isShown());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEGATIVE).isShown());
    }

    /**
     * With storage permission granted, update removes the old entry under Download/ywtx and queues
     * downloadUrl as 语文天下 plus the version. A completion broadcast for id 0 then starts an intent
     * with the APK MIME type.
     */
    @Test
    public void updateDownloadsApkAndCompletionOpensInstaller() {
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File old = new File(Environment.getExternalStorageDirectory(), "Download/ywtx/old");
        old.mkdirs();
        serverVersion("2.0.0");
        start();
        clickUpdate();
        assertFalse(old.exists());
        assertTrue(downloadedTo().endsWith("/Download/ywtx/语文天下2.0.0.apk"));
        DownloadManager.Request request = shadowOf(app.getSystemService(DownloadManager.class)).getRequest(0);
        assertEquals(server.url("/app.apk").toString(), shadowOf(request).getUri().toString());

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        idle();
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
    }

    @Test
    public void updateWithoutPermissionAsksForIt() {
        serverVersion("1.1.0");
        MainActivity activity = start();
        clickUpdate();
        answerPermissions(activity, PERMISSION_DENIED);
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, answerPermissions(activity, PERMISSION_GRANTED));
        assertTrue(downloadedTo().endsWith("/Download/ywtx/语文天下1.1.0.apk"));
    }

    @Test
    public void splashIsDownloadedWhenPreferencesAskForIt() throws Exception {
        File splash = new File(Environment.getExternalStorageDirectory(), "yuwentianxia/splash.jpg");
        replies.put("/splash.jpg", new MockResponse().setBody("jpg"));
        SharedPreferences preferences = app.getSharedPreferences("user", 0);
        preferences.edit().putString("splashPath", server.url("/splash.jpg").toString()).putBoolean("splashNeedDown", true).apply();
        assertEquals(2, answerPermissions(start(), PERMISSION_GRANTED));
        // The file is written on an OkHttp thread, so this polls up to 100 × 50 ms = 5 s for the
        // flag to clear.
        for (int i = 0; i < 100 && preferences.getBoolean("splashNeedDown", true); i++) {
            Thread.sleep(50);
        }
        assertFalse(preferences.getBoolean("splashNeedDown", true));
        assertEquals("jpg", new String(Files.readAllBytes(splash.toPath())));

        // with the permissions now: the old image goes, and a path the server lacks keeps splashNeedDown
        preferences.edit().putString("splashPath", server.url("/none.jpg").toString()).putBoolean("splashNeedDown", true).apply();
        start();
        assertFalse(splash.exists());
        // takeRequest blocks, so this skips earlier version and splash requests until /none.jpg
        // has been asked for.
        while (!server.takeRequest().getPath().equals("/none.jpg")) {
        }
        // Leaves time for the 404 reply to be handled before checking that the flag is still set.
        Thread.sleep(300);
        assertTrue(preferences.getBoolean("splashNeedDown", false));
    }

    @Test
    public void notificationButtonsControlThePlayer() throws Exception {
        start();
        NotificationConfig buttons = StarrySky.with().config.notificationConfig;
        buttons.playIntent.send();
        idle();
        assertTrue(StarrySky.with().isPlaying());
        buttons.stopIntent.send();
        buttons.nextIntent.send();
        buttons.nextIntent.send();
        buttons.preIntent.send();
        idle();
        assertFalse(StarrySky.with().isPlaying());
        assertEquals(1, StarrySky.with().getPosition());
    }
}
