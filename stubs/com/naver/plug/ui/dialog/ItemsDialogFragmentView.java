/*
 * Stand-in for the cafe plug SDK (not served): a dialog with a title, an icon and single-choice
 * rows, the selected one checked.
 */
package com.naver.plug.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.List;

public class ItemsDialogFragmentView {
    public static void a(Context context, String tag, String title, List<String> items, int selected, Drawable icon) {
        new AlertDialog.Builder(context).setTitle(title).setIcon(icon)
                .setSingleChoiceItems(items.toArray(new CharSequence[0]), selected, null).show();
    }
}
