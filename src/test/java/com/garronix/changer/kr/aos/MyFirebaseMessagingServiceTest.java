/*
 * Builds MyFirebaseMessagingService under Robolectric. It checks that a new token is kept, that a
 * data message becomes a notification on default_channel_id, with a custom view when an image URL
 * is given and big text when it is empty, and that the saved day and night preferences together
 * with the local hour decide whether anything is posted. allow() writes the Maze preferences the
 * service reads, and push() sends one fixed message and drains the main looper. The image test
 * serves a PNG from a local HTTP server and polls until the notification appears.
 */
package com.garronix.changer.kr.aos;

import static com.garronix.changer.kr.aos.MainActivityTest.atHour;
import static com.garronix.changer.kr.aos.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    /**
     * Kept so that restoreZone() can undo atHour() changes.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private MyFirebaseMessagingService service;
    private ShadowNotificationManager notifications;

    @Before
    public void create() {
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        notifications = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private void allow(boolean day, boolean night) {
        // commit() writes synchronously, so the service sees the values on its next read.
        service.getSharedPreferences("Maze", Context.MODE_PRIVATE).edit().putBoolean("PushDay", day).putBoolean("PushNight", night).commit();
    }

    private void push(String imageUrl) {
        Bundle data = new Bundle();
        // The title goes under fttbar, the body under alert and the image URL under fttimagesrc.
        // An empty URL takes the big-text path.
        data.putString("fttbar", "Event");
        data.putString("alert", "Come back");
        data.putString("fttimagesrc", imageUrl);
        data.putString("sound", "default");
        service.onMessageReceived(new RemoteMessage(data));
        idle();
    }

    @Test
    public void newTokenIsKept() {
        service.onNewToken("tok");
        assertEquals("tok", MainActivity.TokenId);
    }

    @Test
    public void pushWithImagePostsCustomView() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/cf_icon_chanel_s.png"));
        // Port 0 lets the system pick a free port, which is read back from getAddress() when the
        // URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/push.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(png);
            }
        });
        server.start();
        try {
            allow(true, true);
            push("http://127.0.0.1:" + server.getAddress().getPort() + "/push.png");
            // Polls for up to 10 seconds. Each round sleeps 20 ms and drains the looper, and
            // polling stops once any notification is posted.
            for (long end = System.currentTimeMillis() + 10000; notifications.size() == 0 && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                idle();
            }
        } finally {
            // The server is stopped in finally, so it shuts down even if posting fails or times
            // out.
            server.stop(0);
        }
        Notification posted = notifications.getNotification(0);
        assertEquals("default_channel_id", posted.getChannelId());
        // The custom RemoteViews is inflated into a throwaway parent so that its views can be
        // read.
        View view = posted.contentView.apply(service, new FrameLayout(service));
        assertEquals("Event", ((TextView) view.findViewById(R.id.textTitle)).getText().toString());
        assertEquals("Come back", ((TextView) view.findViewById(R.id.textContext)).getText().toString());
        // The served 32 px image, not the layout's 48 px placeholder.
        assertEquals(32, ((BitmapDrawable) ((ImageView) view.findViewById(R.id.imageViewBigImage)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void pushWithoutImagePostsBigText() {
        allow(true, true);
        push("");
        // Both paths post under id 0.
        Notification posted = notifications.getNotification(0);
        assertEquals("default_channel_id", posted.getChannelId());
        assertEquals("Event", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", posted.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    @Test
    public void pushStateFollowsPreferencesAndHour() {
        // With both windows off, nothing is posted whatever the hour.
        allow(false, false);
        push("");
        assertEquals(0, notifications.size());

        allow(true, false);
        // Day only: hour 12 passes and hour 22 does not. Night only: the zone still gives 22,
        // which passes, and hour 9 does not.
        atHour(12);
        assertTrue(service.GetPushState());
        atHour(22);
        assertFalse(service.GetPushState());
        allow(false, true);
        assertTrue(service.GetPushState());
        atHour(9);
        assertFalse(service.GetPushState());
    }
}
