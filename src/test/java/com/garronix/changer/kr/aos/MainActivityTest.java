/*
 * Drives MainActivity under Robolectric and checks its effects through the platform shadows and
 * the log. The areas covered are start-up toasts and window setup, deep links and forwarded
 * intents, lifecycle and input relayed to the Unity player, permission handling, zone, language
 * and country codes, cookie and toast calls, local push alarms, the day and night push windows,
 * and storage sizes. start() gives each test a set-up activity with the main looper drained. Tests
 * that move the default zone rely on restoreZone() to undo it. idle(), logs() and atHour() are
 * static so that MyFirebaseMessagingServiceTest can reuse them.
 */
package com.garronix.changer.kr.aos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;
import com.wellbia.xigncode.XigncodeClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Read when the test instance is built, before any test body changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start, post-create, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Toasts and runnables posted during start-up must have run before any assertion looks for
        // them.
        idle();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the message texts logged under the tag, in order. ShadowLog keeps entries until
     * cleared, so tests that count entries clear it first.
     */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Sets the default zone so that the local hour is the given one. */
    static void atHour(int hour) {
        // System.currentTimeMillis() / 3600000 % 24 is the current UTC hour, and the offset is the
        // gap to the wanted hour taken mod 24, giving 0..23. For example, at 15 UTC a request for
        // 9 gives floorMod(-6, 24) = 18.
        int offset = Math.floorMod(hour - (int) (System.currentTimeMillis() / 3600000L % 24), 24);
        // Offsets above 12 are turned negative, so 18 becomes -6 and is formatted as GMT-06:00.
        // The local hour is then 15 - 6 = 9. %+03d always writes a sign and two digits.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
    }

    @Test
    public void startRefusedByLicenceShowsToastsAndFinishes() {
        // Start-up here ends with the licence refused. Both failure toasts must appear and the
        // activity must be finishing. The Unity player view, the no-title feature and the
        // fullscreen flag must still be in place.
        assertTrue(ShadowToast.showedToast(String.format("InitFail%08X", XigncodeClient.E_LICENSE_REFUSED)));
        assertTrue(ShadowToast.showedToast("XIGNCODE InitFail"));
        assertTrue(activity.isFinishing());
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue(logs("MultiDex").contains("install done"));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void deepLinkAndNewIntentReachAdjustAndForwarding() {
        // Clearing drops the entries from the activity made in start(), so the Adjust counts below
        // cover only this test's calls.
        ShadowLog.clear();
        Uri link = Uri.parse("changer://open/event");
        // A second activity started from a VIEW intent must log its Uri under RELIC in onCreate
        // and add one Adjust entry.
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        assertTrue(logs("RELIC").contains("Uri data(onCreate) : " + link));
        assertEquals(1, logs("Adjust").size());

        Uri tap = Uri.parse("changer://push/7");
        // The new intent goes to the activity from start(). Its data and alert extra must reach a
        // started service whose action is the C2DM RECEIVE action.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, tap).putExtra("alert", "hello"));
        Intent forwarded = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals("com.google.android.c2dm.intent.RECEIVE", forwarded.getAction());
        assertEquals("hello", forwarded.getStringExtra("alert"));
        assertEquals(tap, forwarded.getData());
        assertTrue(logs("RELIC").contains("Uri data(onNewIntent) : " + tap));
        // There are two Adjust entries: one from the deep-link activity's create and one from this
        // new intent.
        assertEquals(2, logs("Adjust").size());
    }

    @Test
    public void lifecycleAndInputReachUnityPlayer() {
        // Only the Unity log lines from the calls below are checked. The final quit comes from
        // destroy().
        ShadowLog.clear();
        controller.pause().resume();
        activity.onWindowFocusChanged(false);
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        // The constructor that takes a characters string builds an ACTION_MULTIPLE event, which is
        // the third key line expected.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), "abc", 0, 0)));
        // The arguments are down time, event time, action, x, y and meta state.
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertTrue(activity.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0)));
        controller.destroy();
        // The lines are joined so that each expected fragment can be found as a substring of any
        // line, for example the start of a KeyEvent's toString.
        String all = String.join("\n", logs("Unity"));
        for (String expected : new String[]{"pause", "resume", "windowFocusChanged false", "configurationChanged",
                "KeyEvent { action=ACTION_DOWN", "KeyEvent { action=ACTION_UP", "KeyEvent { action=ACTION_MULTIPLE",
                "MotionEvent { action=ACTION_DOWN", "MotionEvent { action=ACTION_HOVER_MOVE", "quit"}) {
            assertTrue(expected, all.contains(expected));
        }
    }

    @Test
    public void permissionsAreCheckedRequestedAndDontAskAgainRecorded() {
        shadowOf(activity.getApplication()).grantPermissions(permission.CAMERA);
        shadowOf(activity.getApplication()).denyPermissions(permission.RECORD_AUDIO);
        // CheckPermissionState is true for a granted permission and false for a denied one.
        assertTrue(activity.CheckPermissionState(permission.CAMERA));
        assertFalse(activity.CheckPermissionState(permission.RECORD_AUDIO));

        // Camera is already granted, so no request is made and the last requested permission stays
        // null.
        activity.CheckPermission(permission.CAMERA);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        activity.CheckPermission(permission.RECORD_AUDIO);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The denied permission is requested alone, with request code 1.
        assertEquals(1, request.requestCode);
        assertEquals(permission.RECORD_AUDIO, request.requestedPermissions[0]);

        // A denial with a rationale still to show is not "don't ask again".
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission.RECORD_AUDIO, true);
        // The first denial comes while a rationale is still to be shown. The saved flag is not
        // set, so the state stays false.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(activity.CheckPermissionState(permission.RECORD_AUDIO));

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission.RECORD_AUDIO, false);
        // With no rationale left, the denial counts as don't ask again. CheckDontAskPermission is
        // saved as true in the Maze preferences, and CheckPermissionState then returns true even
        // though the permission is still denied.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.getSharedPreferences("Maze", Context.MODE_PRIVATE).getBoolean("CheckDontAskPermission", false));
        assertTrue(activity.CheckPermissionState(permission.RECORD_AUDIO));
    }

    @Test
    public void timeZoneAndLanguageCodes() {
        // The zone set here is undone by restoreZone().
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
        assertEquals("Asia/Seoul", activity.GetTimeZone());

        // The configuration is changed in place, and each GetLanguageCode call reads the locale
        // again.
        Configuration configuration = activity.getResources().getConfiguration();
        configuration.setLocale(Locale.ENGLISH);
        assertEquals("en", activity.GetLanguageCode());
        configuration.setLocale(Locale.SIMPLIFIED_CHINESE);
        // Simplified Chinese must keep its country as zh-CN. The old codes iw and in must come out
        // as he and id.
        assertEquals("zh-CN", activity.GetLanguageCode());
        configuration.setLocale(new Locale("iw", "IL"));
        assertEquals("he", activity.GetLanguageCode());
        configuration.setLocale(new Locale("in"));
        assertEquals("id", activity.GetLanguageCode());
    }

    @Test
    public void isoCodeFromNetworkThenLocaleElseZz() {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        Configuration configuration = activity.getResources().getConfiguration();
        configuration.setLocale(Locale.JAPAN);
        shadowOf(telephony).setNetworkCountryIso("kr");
        assertEquals("KR", activity.GetISOCode());
        shadowOf(telephony).setNetworkCountryIso("kor");
        assertEquals("ZZ", activity.GetISOCode());
        shadowOf(telephony).setNetworkCountryIso("");
        assertEquals("JP", activity.GetISOCode());
        configuration.setLocale(new Locale("en", "USA"));
        assertEquals("ZZ", activity.GetISOCode());
    }

    @Test
    public void cookieGoesToUnityAndHackIsShown() {
        ShadowLog.clear();
        // The user info is set before the cookie is asked for. The reply is posted, so the looper
        // is drained before the log is checked.
        activity.SetUserInfo("user-1");
        activity.GetCookie("seed");
        idle();
        // The expected value comes from calling getCookie3 again with the same seed. The test
        // therefore relies on that call giving the same cookie for the same seed.
        String cookie = XigncodeClient.getInstance().getCookie3("seed");
        assertTrue(logs("Unity").contains("UnitySendMessage SgtAndroidManager.ResponseGetCookie(" + cookie + ")"));

        // The toast must show the text followed by the code padded to eight digits: x and 5 give
        // x00000005.
        activity.OnHackDetected(5, "x");
        idle();
        assertEquals("x00000005", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toastMessageShowsText() {
        // The toast is posted to the main thread, so the looper is drained before reading it.
        activity.ToastMessage("hello");
        idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void localPushFiresNotificationAndCancels() {
        // Both flags are static, so they are set here in case an earlier test left them off.
        MainActivity.IsDayTimePushAllow = true;
        MainActivity.IsNightTimePushAllow = true;
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sampling the clock before and after bounds the trigger time: a 60-second delay must land
        // between before + 60000 and now + 60000.
        long before = System.currentTimeMillis();
        activity.SetLocalPush(7, "Title", "Message", 60);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertTrue(alarm.triggerAtTime >= before + 60000 && alarm.triggerAtTime <= System.currentTimeMillis() + 60000);
        // The alarm's pending intent carries the push id as LocalPushID.
        assertEquals(7, shadowOf(alarm.operation).getSavedIntent().getIntExtra("LocalPushID", 0));

        // Firing sends the pending intent. After the looper is drained, notification 7 must carry
        // the title and message, and tapping it must open MainActivity.
        alarms.fireAlarm(alarm);
        idle();
        Notification posted = shadowOf(notifications).getNotification(7);
        assertEquals("Title", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Message", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        // Cancelling by id must remove the only scheduled alarm.
        activity.CancelLocalPush(7);
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // Push off, then the process restarts: the alarm fires, nothing is posted.
        activity.SetPushState(false, false);
        // With the static flags back at true, only state saved by SetPushState(false, false) can
        // keep notification 8 from being posted.
        MainActivity.IsDayTimePushAllow = MainActivity.IsNightTimePushAllow = true;
        activity.AddLocalPush(8, "Off", "Off", 1);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();
        assertNull(shadowOf(notifications).getNotification(8));
    }

    @Test
    public void pushWindowsFollowSettersAndHour() {
        // SetPushState sets both static flags and saves PushDay and PushNight in the Maze
        // preferences.
        activity.SetPushState(true, false);
        assertTrue(MainActivity.IsDayTimePushAllow);
        assertFalse(MainActivity.IsNightTimePushAllow);
        assertFalse(activity.getSharedPreferences("Maze", Context.MODE_PRIVATE).getBoolean("PushNight", true));
        // With only day pushes allowed, hours 9 and 19 pass and hour 20 does not.
        atHour(9);
        assertTrue(MainActivity.GetPushState());
        atHour(19);
        assertTrue(MainActivity.GetPushState());
        atHour(20);
        assertFalse(MainActivity.GetPushState());

        activity.SetNightTimePushState(true);
        activity.SetDayTimePushState(false);
        assertTrue(activity.getSharedPreferences("Maze", Context.MODE_PRIVATE).getBoolean("PushNight", false));
        assertFalse(activity.getSharedPreferences("Maze", Context.MODE_PRIVATE).getBoolean("PushDay", true));
        // The zone still gives hour 20 from atHour(20), which now passes because night pushes are
        // allowed.
        assertTrue(MainActivity.GetPushState());
        // With only night pushes allowed, hour 8 passes and hour 12 does not.
        atHour(8);
        assertTrue(MainActivity.GetPushState());
        atHour(12);
        assertFalse(MainActivity.GetPushState());
    }

    @Test
    public void storageSizesAndUnmountedExternal() {
        // The arguments are block count, free blocks and available blocks, and the shadow uses
        // 4096-byte blocks. Totals are blockCount × 4096. The free-size methods use the available
        // count (30 and 50), not the free count (40 and 60).
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 40, 30);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200, 60, 50);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        long block = 4096;
        assertEquals(100 * block, activity.getTotalInternalMemorySize());
        assertEquals(30 * block, activity.getInternalMemorySize());
        assertEquals(200 * block, activity.getTotalExternalMemorySize());
        assertEquals(50 * block, activity.getExternalMemorySize());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // When external storage is not mounted, both external sizes are -1.
        assertEquals(-1, activity.getTotalExternalMemorySize());
        assertEquals(-1, activity.getExternalMemorySize());
    }
}
