/*
 * Holds the one stub server for the JVM, plus helpers that run the app's loopers and check what is
 * on screen. server() starts the server lazily and on every call sets ClientConfig's host fields
 * again, so a test that changed them gets them back. settle moves the main looper's clock forward
 * while giving background threads real time. assertInSight checks that a view is entirely visible.
 */
package com.pellaro;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.pellaro.dclist.ClientConfig;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server from stubs/ on this machine and points the app at it: the hosts the code
 * names are mapped to 127.0.0.1 by -Djdk.net.hosts.file=stubs/hosts (see the pom), their https
 * certificate is trusted by -Djavax.net.ssl.trustStore=stubs/standin.p12, and ClientConfig's
 * host fields are set to the server's plain-HTTP address.
 */
public final class StandIn {

    /** 8080 (and 80, and https on 443), the ports of the literal URLs in the code; -Dstubserver.port=N moves it (the literal hosts then go unanswered). */
    public static final int PORT = Integer.getInteger("stubserver.port", 8080);
    private static StubServer server;

    private StandIn() {
    }

    /**
     * Synchronized so that two callers cannot both start a server; the host fields are set on
     * every call, not only on the first.
     */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(PORT);
            // The extra ports are opened only on the default port.
            if (PORT == 8080) {
                server.alsoOn(80).alsoHttpsOn(443);
            }
        }
        String base = "http://127.0.0.1:" + PORT + "/";
        ClientConfig.APP_HOSTNAME = base;
        ClientConfig.FILES_HOSTNAME = base;
        ClientConfig.REST_HOSTNAME = base;
        return server;
    }

    /** Lets the main looper and the app's background tasks run for about the given time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Each pass moves the looper 100 ms but sleeps only 20 ms, so the looper clock runs
            // about five times faster; settle(50) gives roughly three passes, about 300 ms of
            // looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and stops settling early.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The view is shown and wholly inside its window. */
    public static void assertInSight(View view) {
        Rect seen = new Rect();
        // Fully visible means the window-clipped rectangle is exactly as large as the view itself.
        assertTrue(view.getResources().getResourceEntryName(view.getId()) + " is not in sight", view.isShown() && view.getHeight() > 0
                && view.getGlobalVisibleRect(seen) && seen.width() == view.getWidth() && seen.height() == view.getHeight());
    }
}
