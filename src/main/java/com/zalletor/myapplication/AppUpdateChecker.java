/*
 * Checks for a newer app version without blocking the UI thread. checkForUpdate reads the address
 * on the calling thread, fetches the first line of the response on a new thread with 5-second
 * connect and read timeouts, compares it with BuildConfig.VERSION_NAME part by part through
 * isNewer, and posts the outcome to the activity's UI thread. There report shows a dialog whose
 * Update button opens the store listing, or, only when showResult is set, a toast for no update or
 * a failed check.
 */
package com.zalletor.myapplication;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the newest published version name, as plain text, from the string resource update_url and
 * offers the store listing when it is newer than BuildConfig.VERSION_NAME.
 */
public class AppUpdateChecker {
    private final Activity activity;

    public AppUpdateChecker(Activity activity) {
        this.activity = activity;
    }

    /** With showResult false nothing is said when there is no newer version or the check fails. */
    public void checkForUpdate(final boolean showResult) {
        final String address = activity.getString(R.string.update_url);
        // Android refuses network access on the main thread, so the request runs on its own thread
        // and only the result crosses back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String published = null;
                boolean newer = false;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                        // Only the first line counts; an empty body makes readLine return null,
                        // and the resulting exception lands in the catch like any network failure.
                        published = in.readLine().trim();
                    } finally {
                        connection.disconnect();
                    }
                    newer = isNewer(published, BuildConfig.VERSION_NAME);
                } catch (Exception e) {
                    // Reset because published may already hold a line that isNewer failed to
                    // parse, such as "5.x"; null is what report reads as a failed check.
                    published = null;
                }
                final String version = published;
                final boolean offer = newer;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        report(version, offer, showResult);
                    }
                });
            }
        }).start();
    }

    private void report(String version, boolean newer, boolean showResult) {
        // The check can outlast the screen, so nothing is shown once the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        if (newer) {
            new AlertDialog.Builder(activity)
                    .setTitle("Update Available")
                    .setMessage("Version " + version + " is available. You have " + BuildConfig.VERSION_NAME + ".")
                    .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openStore();
                        }
                    })
                    .setNegativeButton("Later", null)
                    .show();
        } else if (showResult) {
            Toast.makeText(activity, version == null ? "Could Not Check For Update." : "No Update Available.", Toast.LENGTH_SHORT).show();
        }
    }

    private void openStore() {
        try {
            // The store app's scheme is tried first; when no activity handles it, the web listing
            // opens instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID)));
        }
    }

    /** Compares dot-separated parts as numbers, so 5.106 is newer than 5.105 and 5.105 than 5.99. */
    private static boolean isNewer(String published, String current) {
        String[] a = published.split("\\.");
        String[] b = current.split("\\.");
        // Missing parts count as 0, so 5.1 and 5.1.0 are equal and not newer; a part that is not
        // an integer throws NumberFormatException, which checkForUpdate catches.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }
}
