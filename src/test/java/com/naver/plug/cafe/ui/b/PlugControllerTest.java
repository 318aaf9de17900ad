/*
 * Exercises the static calls on b against a plain Activity under Robolectric. Opening with a
 * StartTo must put one MainFragmentView in the content frame, and a later open must reuse it. Each
 * dialog call must replace the dialog shown, and closing must collapse and hide the view. Calls
 * made before any open must log nothing. The channel picker must list the lounges plus an optional
 * cafe row with the current one checked, and the header must follow cafe mode, the lounge chosen
 * and the c_3 view. The channel state and lounge list are static, so start() resets them.
 */
package com.naver.plug.cafe.ui.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.StartTo;
import com.naver.plug.cafe.ui.widget.video.PlugVideoView;
import com.naver.plug.cafe.util.c_2;
import com.naver.plug.moot.model.lounge.Lounge;
import com.naver.plug.ui.dialog.MainFragmentView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlugControllerTest {
    /**
     * c.b() returns the one static Channels instance, so values set here are what the SDK state
     * reports.
     */
    private final com.naver.glink.android.sdk.c.Channels channels = com.naver.glink.android.sdk.c.b();
    /**
     * This static list is shared with PlugExample, which is why start() clears and refills it.
     */
    private final List<Lounge> lounges = com.naver.plug.cafe.api.requests.a.forMootChannelsRequest.lounges;
    private ActivityController<Activity> controller;
    private Activity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        // These are the defaults: no lounge, cafe row neither offered nor chosen, and cafe mode
        // off.
        channels.loungeNo = -1;
        channels.cafeOffered = false;
        channels.cafeChosen = false;
        com.naver.glink.android.sdk.c.cafeMode = false;
        lounges.clear();
        lounges.add(lounge("Seoul", 1));
        lounges.add(lounge("Tokyo", 2));
    }

    @After
    public void finish() {
        controller.destroy();
    }

    static Lounge lounge(String regionName, int loungeNo) {
        Lounge lounge = new Lounge();
        lounge.regionName = regionName;
        lounge.loungeNo = loungeNo;
        lounge.coverUrl = "http://127.0.0.1/" + regionName + ".png";
        return lounge;
    }

    private static String logs() {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            all.append(item.tag).append(": ").append(item.msg).append('\n');
        }
        return all.toString();
    }

    private AlertDialog pickChannel() {
        // The label's click listener, set in a's constructor, calls b.d with the view's context.
        // The newest AlertDialog afterwards is the picker.
        b.h().g.channelLabel.performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void openAddsMainViewThenDrivesIt() {
        // c.f() is true only while a_2 holds an entry under plug.sdk.main, so it must flip from
        // false to true on open.
        assertFalse(com.naver.glink.android.sdk.c.f());
        StartTo first = new StartTo();
        b.a(activity, first);
        MainFragmentView main = b.h();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(content, main.getParent());
        assertSame(first, main.startTo);
        assertTrue(com.naver.glink.android.sdk.c.f());

        StartTo second = new StartTo();
        // A second open must keep the same view, take the new StartTo and leave one child in the
        // content frame.
        b.a(activity, second);
        assertSame(main, b.h());
        assertSame(second, main.startTo);
        assertEquals(1, content.getChildCount());
    }

    private Fragment shownDialog() {
        // Fragment transactions run on the main looper, so it is drained before looking up the
        // dialog tag.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentByTag("dialog");
    }

    @Test
    public void dialogsReplaceTheOpenOne() {
        b.a(activity);
        Fragment first = shownDialog();
        assertTrue(first instanceof com.naver.plug.ui.a.b);
        b.b(activity);
        Fragment second = shownDialog();
        assertTrue(second instanceof com.naver.plug.ui.a.g);
        // Showing a new dialog must remove the previous one, which is no longer added.
        assertFalse(first.isAdded());
        b.c(activity);
        assertTrue(shownDialog() instanceof com.naver.plug.ui.a.j);
        assertFalse(second.isAdded());
    }

    @Test
    public void closeCollapsesLogsAndReopens() {
        b.a(activity, new StartTo());
        MainFragmentView main = b.h();
        ShadowLog.clear();
        // The expected lines are the GSP statistics code, the SDK stop notice from glink b.b(),
        // and the c.a close event posted on the EventBus.
        b.a();
        assertTrue(main.getCollapsed());
        assertTrue(b.c());
        assertEquals(View.GONE, main.getVisibility());
        String logs = logs();
        for (String expected : new String[]{"Statistics: GSP", "Jackpot: EMPTY_SCENE_SDK_END", "PlugSdk: stopped",
                "EventBus: post com.naver.glink.android.sdk.c$a"}) {
            assertTrue(expected, logs.contains(expected));
        }

        // Reopening must show the view again and clear its startTo to null.
        b.b();
        assertFalse(b.c());
        assertEquals(View.VISIBLE, main.getVisibility());
        assertNull(main.startTo);
    }

    @Test
    public void handOnsReachMainViewOrNothing() {
        PlugVideoView video = new PlugVideoView(activity);
        View custom = new View(activity);
        ShadowLog.clear();
        // With no main view yet, none of these calls may log anything, and b.c() stays false.
        b.a(video);
        b.b(true);
        b.a(custom, null);
        b.d();
        b.a(false);
        assertFalse(b.c());
        assertEquals("", logs());

        b.a(activity, new StartTo());
        MainFragmentView main = b.h();
        // Once the view is open, the video and custom views must be stored on it, and the b true
        // and h lines must be logged one after the other.
        b.a(video);
        b.b(true);
        b.a(custom, null);
        b.d();
        assertSame(video, main.fullscreenVideoView);
        assertSame(custom, main.customView);
        assertTrue(logs().contains("MainFragmentView: b true\nMainFragmentView: h"));
    }

    @Test
    public void channelPickerListsLoungesAndChecksCurrent() {
        // Lounge 2 is Tokyo, so row 1 must be checked. The offered cafe row is appended last with
        // its own label.
        channels.loungeNo = 2;
        channels.cafeOffered = true;
        b.a(activity, new StartTo());
        AlertDialog dialog = pickChannel();
        assertEquals(Arrays.asList("Seoul", "Tokyo", "한국어 - cafe"), Arrays.asList(shadowOf(dialog).getItems()));
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        assertEquals(activity.getString(R.string.select_channel_title), shadowOf(dialog).getTitle());
        assertEquals(32, ((BitmapDrawable) ((ImageView) dialog.findViewById(android.R.id.icon)).getDrawable()).getBitmap().getWidth());
        assertTrue(logs().contains("Jackpot: POPUP_CHANNEL_CHANGE"));
    }

    @Test
    public void cafeRowAndPreselectionRules() {
        // Cafe offered with no lounge must check the cafe row at index 2.
        b.a(activity, new StartTo());
        channels.cafeOffered = true;
        assertEquals(2, pickChannel().getListView().getCheckedItemPosition());

        // A lounge number that matches no row leaves nothing checked, even with the cafe row
        // offered.
        channels.loungeNo = 5;
        assertEquals(-1, pickChannel().getListView().getCheckedItemPosition());

        channels.cafeOffered = false;
        channels.loungeNo = -1;
        // Without the cafe row only the two lounges are listed, and with no lounge none is
        // checked.
        AlertDialog dialog = pickChannel();
        assertEquals(Arrays.asList("Seoul", "Tokyo"), Arrays.asList(shadowOf(dialog).getItems()));
        assertEquals(-1, dialog.getListView().getCheckedItemPosition());
    }

    @Test
    public void headerFollowsCafeLoungeAndMarks() {
        b.a(activity, new StartTo());
        a header = b.h().g;
        // cafeChosen alone leaves the mark hidden. Only with cafeMode on must the label read 한국어
        // and the mark show.
        channels.cafeChosen = true;
        b.e();
        assertEquals(View.GONE, header.cafeMark.getVisibility());
        com.naver.glink.android.sdk.c.cafeMode = true;
        b.e();
        assertEquals("한국어", header.channelLabel.getText().toString());
        assertEquals(View.VISIBLE, header.cafeMark.getVisibility());

        // Choosing a lounge must store its cover URL in c_2.a(), set the label to its region and
        // hide the cafe mark. A null lounge leaves the label unchanged.
        b.a(lounges.get(1));
        assertEquals("http://127.0.0.1/Tokyo.png", c_2.a().coverUrl);
        assertEquals("Tokyo", header.channelLabel.getText().toString());
        assertEquals(View.GONE, header.cafeMark.getVisibility());
        b.a((Lounge) null);
        assertEquals("Tokyo", header.channelLabel.getText().toString());

        // The test expects b.f() to make the header's c_3 view visible and b.g() to hide it again.
        b.f();
        assertEquals(View.VISIBLE, header.c_3.getVisibility());
        b.g();
        assertEquals(View.GONE, header.c_3.getVisibility());
    }
}
