/*
 * Static helpers shared by the Robolectric tests. type sets text directly, so text watchers run
 * but no keys are sent; clicks, menu choices, dialog buttons and list rows are each followed by
 * idling the main looper, so the work they post has run before the test reads the screen. Helpers
 * that use dialog() expect one to be showing.
 */
package com.zalletor.myapplication;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: types into and reads the views of a screen, and answers its dialogs. */
final class Screens {
    private Screens() {
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed latest dialog also gives null, which lets tests assert that no dialog is
        // open.
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    static String title() {
        return ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    static void menu(Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        ShadowLooper.idleMainLooper();
    }

    /** Chooses Save Job and enters the name in the name dialog. */
    static void saveJob(Activity activity, String name) {
        menu(activity, R.id.file_save);
        AlertDialog dialog = dialog();
        // The field is found by walking the dialog's view tree rather than by id.
        findEditText(dialog.getWindow().getDecorView()).setText(name);
        button(AlertDialog.BUTTON_POSITIVE);
    }

    static void button(int which) {
        dialog().getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks row i of the latest dialog's list (plain or multi-choice). */
    static void item(int i) {
        ListView list = dialog().getListView();
        // Position and id are both the row index; no row view is passed.
        list.performItemClick(null, i, i);
        ShadowLooper.idleMainLooper();
    }

    static String[] items() {
        ListView list = dialog().getListView();
        String[] items = new String[list.getAdapter().getCount()];
        for (int i = 0; i < items.length; i++) {
            // Each row is the adapter item's toString, such as a job name.
            items[i] = list.getAdapter().getItem(i).toString();
        }
        return items;
    }

    /**
     * Searches depth-first in child order and returns the first EditText, or null when the tree
     * has none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
