/*
 * Runs the same calls as PlugControllerTest on a plain Activity and prints each step instead of
 * asserting. The steps are: opening, the channel picker after two lounges are added with lounge 2
 * current and the cafe row offered, the header after Tokyo is chosen and the new mark is shown,
 * and the state after closing.
 */
package com.naver.plug.cafe.ui.b;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.naver.glink.android.sdk.StartTo;
import com.naver.plug.ui.dialog.MainFragmentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/** The plug controller on an Activity, step by step: mvn -B test -Dtest=PlugExample */
@RunWith(RobolectricTestRunner.class)
public class PlugExample {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        b.a(activity, new StartTo());
        MainFragmentView main = b.h();
        System.out.println("open: main view on the activity: " + (main.getParent() != null) + ", collapsed: " + b.c());

        // The lounges are appended without clearing the shared list first.
        com.naver.plug.cafe.api.requests.a.forMootChannelsRequest.lounges.addAll(Arrays.asList(
                PlugControllerTest.lounge("Seoul", 1), PlugControllerTest.lounge("Tokyo", 2)));
        com.naver.glink.android.sdk.c.b().loungeNo = 2;
        com.naver.glink.android.sdk.c.b().cafeOffered = true;
        // The label's click listener opens the picker, which is then the newest AlertDialog.
        main.g.channelLabel.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("channel picker: " + shadowOf(picker).getTitle() + " " + Arrays.toString(shadowOf(picker).getItems())
                + ", checked row " + picker.getListView().getCheckedItemPosition());

        b.a(com.naver.plug.cafe.api.requests.a.forMootChannelsRequest.lounges.get(1));
        b.f();
        System.out.println("header: label " + main.g.channelLabel.getText() + ", new mark shown: " + main.g.c_3.isShown());

        // From here on, log lines also print to standard output, so the lines logged while closing
        // are shown.
        ShadowLog.stream = System.out;
        b.a(true);
        System.out.println("close: collapsed " + b.c() + ", view shown: " + main.isShown());
    }
}
