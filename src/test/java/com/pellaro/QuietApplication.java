/*
 * Adds Robolectric's test-lifecycle hooks to the app's own application, and only afterTest does
 * any work. It polls AsyncTask's shared thread pool, settling the main looper 50 ms between polls,
 * until three idle polls in a row or 10 s have passed, and then closes the database through
 * DatabaseHelper.
 */
package com.pellaro;

import android.os.AsyncTask;

import com.pellaro.caching.DatabaseHelper;
import com.pellaro.digitalcatalogue.UILApplication;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The app's own application (robolectric.properties names this one) that ends each test quiet: a task the
 * test left running is let finish and the database is closed before Robolectric tears the test down, so no
 * worker thread is inside the native SQLite while the JVM removes the test's files and exits.
 */
public class QuietApplication extends UILApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            // A busy poll resets the count, so a task queued just as another finishes starts the
            // wait for three idle polls over again.
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
            StandIn.settle(50);
        }
        new DatabaseHelper(this).closeDBConnection(true);
    }
}
