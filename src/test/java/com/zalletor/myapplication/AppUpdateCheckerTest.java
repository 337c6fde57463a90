/*
 * End-to-end tests of the update check against the JDK's built-in HTTP server, bound to the host,
 * port and path of update_url. Each opening of ABC starts a check; the test waits for the request
 * to be served, then for the checker's thread to end, then idles the main looper so the posted
 * report runs. published and served are volatile because the server's thread reads them while the
 * test thread sets them.
 */
package com.zalletor.myapplication;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static com.zalletor.myapplication.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateCheckerTest {
    private HttpServer server;
    private volatile String published;
    private volatile CountDownLatch served;

    /** Serves the published version name on 127.0.0.1 at update_url. */
    private void serve() throws Exception {
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.update_url));
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            byte[] body = (published + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            // Counted down only after the body is written and closed, so a waiting test knows the
            // response was sent.
            served.countDown();
        });
        server.start();
    }

    @After
    public void stop() {
        // stop(0) returns without waiting for open exchanges, freeing the port for the next test.
        server.stop(0);
    }

    /** Opens a screen and waits until its check has been served and has answered on the UI thread. */
    private ABC openAndAwaitCheck() throws InterruptedException {
        // A latch opens only once, so every opening gets a fresh one.
        served = new CountDownLatch(1);
        ABC activity = Robolectric.buildActivity(ABC.class).setup().get();
        assertTrue(served.await(10, TimeUnit.SECONDS));
        awaitCheck(10);
        return activity;
    }

    /** Waits, at most the given seconds, until no update check's thread is running, then runs what it posted. */
    static void awaitCheck(int seconds) throws InterruptedException {
        // Polls every 10 ms for at most seconds * 100 rounds, for example 1000 rounds for 10 s; on
        // timeout it goes on anyway.
        for (int i = 0; i < seconds * 100 && checkRunning(); i++) {
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    private static boolean checkRunning() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                // The checker's anonymous Runnables are named with the outer class name followed
                // by $, so any thread with such a frame is still running a check.
                if (frame.getClassName().startsWith(AppUpdateChecker.class.getName() + "$")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void offersOnlyANewerVersion() throws Exception {
        serve();
        published = "5.106";
        ABC activity = openAndAwaitCheck();
        TextView message = dialog().findViewById(android.R.id.message);
        assertEquals("Version 5.106 is available. You have 5.105.", message.getText().toString());
        button(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.zalletor.myapplication", store.getDataString());

        // compared part by part as numbers: 5.99 is older than 5.105
        for (String older : new String[]{"5.105", "5.99"}) {
            published = older;
            openAndAwaitCheck();
            assertNull(dialog());
        }
    }
}
