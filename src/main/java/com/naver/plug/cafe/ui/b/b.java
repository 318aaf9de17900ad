/*
 * Provides static helpers around the SDK's main fragment view and its dialogs. Most public methods
 * fetch that view with h(), which looks it up under the tag "plug.sdk.main", and act only when it
 * is present, so calls made while it is absent change nothing. The three dialog openers share
 * a(Activity), which removes any fragment tagged "dialog" and puts the transaction on the back
 * stack before the new dialog is shown under that same tag. d(Context) fetches channel lounges and
 * opens a selection dialog with the current channel preselected.
 */
package com.naver.plug.cafe.ui.b;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebChromeClient;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.StartTo;
import com.naver.glink.android.sdk.Statistics;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.ui.parent.plugfragment.a_2;
import com.naver.plug.cafe.ui.widget.video.PlugVideoView;
import com.naver.plug.cafe.util.c_2;
import com.naver.plug.cafe.util.o;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.lounge.Lounge;
import com.naver.plug.ui.a.j;
import com.naver.plug.ui.dialog.ItemsDialogFragmentView;
import com.naver.plug.ui.dialog.MainFragmentView;

import java.util.ArrayList;
import java.util.List;

public class b {

    private static final o logger = o.a(b.class.getSimpleName());

    /**
     * When c.f() returns true, an existing main view is shown through b(StartTo). Otherwise a new
     * MainFragmentView for startTo is added under the tag "plug.sdk.main", the same tag h() reads.
     */
    public static void a(Context activity, StartTo startTo) {
        if (com.naver.glink.android.sdk.c.f()) {
            b(startTo);
        } else {
            a_2.a().b().a(MainFragmentView.a(activity, startTo), "plug.sdk.main").a("plug.sdk.main").a();
        }
    }

    public static void a(Context context) {
        // The cast requires an Activity context; an application or service context throws
        // ClassCastException.
        final FragmentTransaction transaction = a((Activity) context);

        com.naver.plug.ui.a.b.a().show(transaction, "dialog");
    }

    public static void b(Context context) {
        final FragmentTransaction transaction = a((Activity) context);

        com.naver.plug.ui.a.g.a().show(transaction, "dialog");
    }

    public static void c(Context context) {
        final FragmentTransaction transaction = a((Activity) context);

        j.a().show(transaction, "dialog");
    }

    // Removes an open "dialog" fragment and prepares a back-stack transaction
    private static FragmentTransaction a(Activity activity) {
        final FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        final Fragment prev = activity.getFragmentManager().findFragmentByTag("dialog");

        if (prev != null) {
            transaction.remove(prev);
        }

        // With the transaction on the back stack, pressing back reverses all of it, dismissing the
        // new dialog and restoring any dialog it replaced.
        transaction.addToBackStack(null);
        return transaction;
    }

    public static void a() {
        // Defaults to collapsed, so closing also runs the collapsed step in closeMainView.
        a(true);
    }

    public static void a(boolean collapsed) {
        com.naver.glink.android.sdk.c.a(c.a(collapsed));
    }

    // Body run for a(boolean) once the SDK is ready
    static void closeMainView(boolean collapsed) {
        // The collapse step, the statistics request and the event calls all run only when a main
        // view is registered.
        MainFragmentView mainView = h();

        if (mainView != null) {
            mainView.i();

            if (collapsed) {
                com.naver.glink.android.sdk.c.j(com.naver.glink.android.sdk.c.r());
            }

            Statistics.sendRequest("GSP");
            com.naver.plug.cafe.util.a_2.a(JackpotEvent.EXPOSURE.EMPTY_SCENE_SDK_END);
            com.naver.glink.android.sdk.b.b();
            com.naver.plug.cafe.util.a.b.c(new com.naver.glink.android.sdk.c.a());
        }
    }

    public static void b() {
        // Shows the main view with no start target.
        b((StartTo) null);
    }

    private static void b(StartTo startTo) {
        com.naver.glink.android.sdk.c.a(d.a(startTo));
    }

    // Body run for b(StartTo) once the SDK is ready
    static void showMainView(StartTo startTo) {
        MainFragmentView mainView = h();

        if (mainView != null) {
            mainView.a(startTo);
        }
    }

    public static boolean c() {
        // Returns false when no main view exists, the same answer as for a view that is not
        // collapsed.
        MainFragmentView mainView = h();

        if (mainView != null) {
            return mainView.getCollapsed();
        }

        return false;
    }

    public static void a(PlugVideoView videoView) {
        MainFragmentView mainView = h();

        if (mainView != null) {
            mainView.setFullscreenVideoView(videoView);
        }
    }

    public static void b(boolean enabled) {
        MainFragmentView mainView = h();

        if (mainView != null) {
            mainView.b(enabled);
        }
    }

    public static void a(View view, WebChromeClient.CustomViewCallback customViewCallback) {

        MainFragmentView mainView = h();

        if (mainView != null) {
            mainView.a(view, customViewCallback);
        }
    }

    public static void d() {
        MainFragmentView mainView = h();

        if (mainView != null) {
            mainView.h();
        }
    }

    /**
     * Builds one label per lounge. selected is the index of the lounge whose loungeNo equals
     * c.b().b(), or -1 when none matches.
     */
    static void d(final Context context) {
        logger.a("showChannelsDialog");

        com.naver.plug.cafe.util.a_2.a(JackpotEvent.SCENE_ENTER.POPUP_CHANNEL_CHANGE);

        com.naver.plug.cafe.api.requests.a.forMootChannelsRequest.execute(context, new RequestListener() {
            @Override
            public void onSuccess(@NonNull Response response) {
                a((MootResponses.MootLoungesResponse) response);
            }

            public void a(@NonNull MootResponses.MootLoungesResponse response) {
                List<String> channelList = new ArrayList<>();
                int selected = -1;

                for (Lounge lounge : response.data) {
                    channelList.add(lounge.regionName);

                    if (lounge.loungeNo == com.naver.glink.android.sdk.c.b().b()) {
                        selected = response.data.indexOf(lounge);
                    }
                }

                if (com.naver.glink.android.sdk.c.b().g()) {
                    channelList.add("한국어 - cafe");
                }

                // For example, with three lounges and c.b().g() true, a fourth cafe entry is
                // added, and if c.b().b() is -1 that entry at index 3 is preselected.
                if (com.naver.glink.android.sdk.c.b().g() && com.naver.glink.android.sdk.c.b().b() == -1) {
                    selected = response.data.size();
                }

                ItemsDialogFragmentView.a(context, "CHANNELS_DIALOG_TAG", context.getString(R.string.select_channel_title), channelList, selected, context.getResources().getDrawable(R.drawable.cf_icon_chanel_s));
            }
        });
    }

    public static void e() {
        // The header changes only when both c.b().h() and c.k() hold; otherwise this does nothing.
        if (com.naver.glink.android.sdk.c.b().h() && com.naver.glink.android.sdk.c.k()) {
            a viewHolder = i();

            if (viewHolder != null) {
                viewHolder.channelLabel.setText("한국어");
                viewHolder.cafeMark.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public static void a(Lounge lounge) {
        // lounge may be null; then neither the cover URL nor the header changes.
        if (lounge != null) {
            c_2.a().b(lounge.coverUrl);
        }

        a viewHolder = i();

        if (viewHolder != null && lounge != null) {
            // Showing a lounge hides the cafe mark, the reverse of e(), which shows it with the
            // fixed Korean label.
            viewHolder.cafeMark.setVisibility(View.GONE);
            viewHolder.channelLabel.setText(lounge.regionName + "");
        }
    }

    public static void f() {
        a viewHolder = i();

        if (viewHolder != null) {
            // f() and g() show and hide the same c_3 view, and both do nothing without a main
            // view.
            viewHolder.c_3.setVisibility(View.VISIBLE);
        }
    }

    public static void g() {
        a viewHolder = i();

        if (viewHolder != null) {
            viewHolder.c_3.setVisibility(View.GONE);
        }
    }

    public static MainFragmentView h() {
        // The cast assumes that anything registered under this tag is a MainFragmentView. Every
        // caller in this class treats a null result as there being no main view.
        return (MainFragmentView) a_2.a().a("plug.sdk.main");
    }

    private static a i() {
        // Returns the main view's g field, or null when there is no main view, so callers need
        // only one null check.
        MainFragmentView mainView = h();

        if (mainView != null) {
            return mainView.g;
        }

        return null;
    }

}
