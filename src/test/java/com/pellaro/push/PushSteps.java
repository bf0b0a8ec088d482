/*
 * Shared Robolectric steps for the push tests, kept as static helpers over two pieces of state:
 * live, the ActivityControllers started so far with the last one in front, and stopped, those of
 * them already paused and stopped. follow plays the system's part: it builds each activity an
 * intent names, then closes or stops the earlier ones. close destroys a controller and drops it
 * from both collections. setUp must run first in each test so the collections start empty.
 * settleUntil is the polling loop every step waits on, and drainStarted empties Robolectric's
 * queue of started intents, so the next read sees only what a later action starts.
 */
package com.pellaro.push;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.google.firebase.messaging.RemoteMessage;
import com.pellaro.StandIn;
import com.pellaro.dclist.AppProperty;
import com.pellaro.digitalcatalogue.Login;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.MyFirebaseMessagingService;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.SplashScreen;
import com.pellaro.digitalcatalogue.fragment.HomeFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Steps the push tests share: the start and login, a push as the push host delivers it, a tap, following started screens. */
final class PushSteps {

    /** The screens started and not yet destroyed; the last one is in front. */
    private static final List<ActivityController<?>> live = new ArrayList<>();
    /** Those of them that are stopped. */
    private static final Set<ActivityController<?>> stopped = new HashSet<>();

    private PushSteps() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in server, grants the app's permissions and clears the deep-link state a former test may leave. */
    static void setUp() throws Exception {
        StandIn.server();
        Application app = app();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Every permission the package requests is granted, so the app starts as if the user had
        // accepted them all.
        shadowOf(app).grantPermissions(info.requestedPermissions);
        // These lists and the AppProperty flags below are statics that outlive a test, so each
        // test resets them here.
        live.clear();
        stopped.clear();
        AppProperty.logout = false;
        AppProperty.hasDeepLink = false;
        AppProperty.clickedDeepLink = false;
        AppProperty.clickedFromSubCat = false;
        AppProperty.buyerUserID = 0;
    }

    /** Logs in from the start as a user would: splash, permissions, the login form, then the hub. */
    static MainActivity login(String id, String password) {
        // Draining first means the intent read after the login click is the one that click
        // started.
        drainStarted();
        Activity a = follow(new Intent(app(), SplashScreen.class), Login.class);
        ((EditText) a.findViewById(R.id.udemail)).setText(id);
        ((EditText) a.findViewById(R.id.udmobile)).setText(password);
        a.findViewById(R.id.login).performClick();
        // The login click may start the next screen only after background work, so this waits
        // until an intent is queued before follow takes it.
        settleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        MainActivity main = (MainActivity) follow(shadowOf(app()).getNextStartedActivity(), MainActivity.class);
        // As a user sees it: the home screen has loaded (a load still running would take a later tap's link).
        settleUntil(() -> frame(main) instanceof HomeFragment && !((HomeFragment) frame(main)).isProgressShowing());
        return main;
    }

    /**
     * The user leaves the app and its process ends before the next tap: its screens close (the home
     * screen's onStop schedules a refresh), and the new process starts with no refresh pending.
     */
    static void closeApp() {
        // The loop runs over a copy because close removes entries from live.
        for (ActivityController<?> c : new ArrayList<>(live))
            close(c);
        // If no screen sets REFRESH_HOME, this waits the full 20 s of settleUntil and then goes on
        // without failing.
        settleUntil(() -> AppProperty.REFRESH_HOME);
        AppProperty.REFRESH_HOME = false;
    }

    static NotificationManager notificationManager() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Delivers a push with these data keys as the push host does; returns the notification it posted, or null. */
    static Notification push(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        // Arguments pair up as key then value, e.g. push("type", "product", "pid", "101") gives
        // {type=product, pid=101}. An odd count throws ArrayIndexOutOfBoundsException on the last
        // key.
        for (int i = 0; i < keysAndValues.length; i += 2)
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        // Comparing the notification count before and after tells whether this push posted
        // anything. The newest notification is taken to be the one it posted.
        int before = shadowOf(notificationManager()).getAllNotifications().size();
        // A new service is built for each push through Robolectric, so its onCreate runs before
        // the message arrives.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        List<Notification> all = shadowOf(notificationManager()).getAllNotifications();
        return all.size() > before ? all.get(all.size() - 1) : null;
    }

    static String title(Notification n) {
        // String.valueOf turns a missing title into "null" rather than throwing.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    /** Taps the notification and starts the first screen it opens. */
    static Intent tap(Notification n) throws Exception {
        drainStarted();
        // After the drain, the queue holds only what the tap starts. getNextStartedActivity
        // returns null if the tap started nothing.
        n.contentIntent.send();
        return shadowOf(app()).getNextStartedActivity();
    }

    static void drainStarted() {
        while (shadowOf(app()).getNextStartedActivity() != null) {
        }
    }

    static Fragment frame(Activity a) {
        return a.getFragmentManager().findFragmentById(R.id.frame);
    }

    /** Starts each activity the previous one started, as the system would, until one of the given class. */
    static Activity follow(Intent intent, Class<? extends Activity> until) {
        // At most 8 hops. A chain that runs out of intents or never reaches until ends the loop
        // and fails below.
        for (int i = 0; i < 8 && intent != null; i++) {
            Class<? extends Activity> type;
            try {
                // The intent must name a component, because the class to build is read from it.
                type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            // As the system does: a cleared task or a finished screen closes, the screen in front stops.
            for (ActivityController<?> c : new ArrayList<>(live)) {
                // When the new intent clears the task, every live screen closes. Otherwise only
                // screens that called finish close.
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 || c.get().isFinishing())
                    close(c);
            }
            // stopped.add returns false if the front screen is already stopped, so it is never
            // paused and stopped twice.
            if (!live.isEmpty() && stopped.add(live.get(live.size() - 1)))
                live.get(live.size() - 1).pause().stop();
            // setup takes the new screen through creation up to resumed and visible.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            live.add(controller);
            Activity a = controller.get();
            // On reaching until, follow returns at once. Anything that screen starts by itself
            // stays queued for the caller, as orderPushesOpenTheOrder reads it.
            if (type == until)
                return a;
            // If no new intent comes within 20 s, intent becomes null and the loop ends in the
            // failure below.
            settleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
            intent = shadowOf(app()).getNextStartedActivity();
        }
        fail("never reached " + until.getSimpleName() + " (last intent " + intent + ")");
        // fail always throws, so this return only satisfies the compiler.
        return null;
    }

    private static void close(ActivityController<?> c) {
        // A stopped controller only needs destroy. A running one is paused and stopped first, to
        // keep the lifecycle order.
        if (stopped.remove(c))
            c.destroy();
        else
            c.pause().stop().destroy();
        live.remove(c);
    }

    /** Runs the looper and the background tasks until the condition holds (at most 20 s). */
    static void settleUntil(BooleanSupplier condition) {
        // 200 rounds of 100 ms give the 20 s cap. It returns quietly when the condition never
        // holds, so callers assert afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
            StandIn.settle(100);
    }
}
