/*
 * Drives the app from its launcher activity through at most ten started activities, printing each
 * one and saving a picture of it. start() grants every requested permission, builds each activity
 * from the intent the previous one started, lets it settle, reports it, and signs in when it is
 * Login. The loop ends when nothing more is started, an activity fails to build, or ten screens
 * have passed. report prints the class, the title, the fragment in MainActivity's frame and the
 * visible texts gathered by collectTexts, then draws the decor view into a bitmap.
 */
package com.pellaro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pellaro.digitalcatalogue.Login;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.SplashScreen;
import com.pellaro.mmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part only (this is no test, and the normal test run leaves it out).
 * Starts the stand-in server, launches the launcher activity, runs the main looper, follows each started
 * activity as the system would, and for each screen prints its class, title and visible texts and saves
 * a PNG under target/screens/. On the Login screen it accepts the licence agreement if it is shown, types
 * a stand-in user's login id and password (stubs/README.md) and presses the login button, as a person would;
 * on MainActivity it also prints the screen shown in its frame. Run with: mvn -Pstart test
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** A stand-in user (stubs/README.md): an active customer of merchant MMC. */
    private static final String LOGIN_ID = "9800000002";
    /**
     * Password paired with LOGIN_ID.
     */
    private static final String PASSWORD = "cust123";

    @Test
    public void start() throws Exception {
        // The server comes first, so ClientConfig points at it before any activity reads its
        // hosts.
        StandIn.server();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Grants every permission the manifest requests, so permission prompts do not stop the
        // run.
        shadowOf(app).grantPermissions(info.requestedPermissions);

        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashScreen.class);
        File dir = new File("target/screens");
        dir.mkdirs();
        // The cap of ten stops activities that keep starting one another from looping forever.
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            // The intent itself is passed on to the build, so its extras reach the activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity;
            try {
                // setup() takes the activity through create, start, resume and visible; a failure
                // is printed and ends the run without failing it.
                activity = Robolectric.buildActivity(type, intent).setup().get();
            } catch (RuntimeException e) {
                System.out.println("START: " + type.getName() + " failed to start: " + e);
                e.printStackTrace(System.out);
                return;
            }
            // Gives timers and network calls started by the new screen time to finish before it is
            // reported.
            StandIn.settle(4000);
            report(screen, activity, dir);
            if (activity instanceof Login) {
                signIn(activity);
            }
            // Null when nothing was started, which ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("START: no further screen was started");
    }

    /** Accepts the licence agreement if it is shown, types the login and presses the login button. */
    private static void signIn(Activity login) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is accepted only when it is the latest one, is showing, and its title ends
        // with the eula_title string; any other dialog is left alone.
        if (dialog != null && dialog.isShowing()
                && String.valueOf(shadowOf(dialog).getTitle()).endsWith(login.getString(R.string.eula_title))) {
            System.out.println("    dialog \"" + shadowOf(dialog).getTitle() + "\": pressing \""
                    + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "\"");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            StandIn.settle(500);
        }
        System.out.println("    typing login id " + LOGIN_ID + " and its password, pressing \""
                + ((TextView) login.findViewById(R.id.login)).getText() + "\"");
        ((EditText) login.findViewById(R.id.udemail)).setText(LOGIN_ID);
        ((EditText) login.findViewById(R.id.udmobile)).setText(PASSWORD);
        // After the click, settling gives the login call time to finish and start the next
        // activity.
        login.findViewById(R.id.login).performClick();
        StandIn.settle(4000);
    }

    private static void report(int screen, Activity activity, File dir) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("SCREEN " + screen + ": " + activity.getClass().getName() + " title=\"" + activity.getTitle() + "\"");
        if (activity instanceof MainActivity) {
            Fragment shown = activity.getFragmentManager().findFragmentById(R.id.frame);
            System.out.println("    screen in the frame: " + (shown == null ? "none" : shown.getClass().getName()));
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String text : texts) {
            System.out.println("    " + text);
        }
        // Clamped to 1 because Bitmap.createBitmap rejects a zero width or height.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Native graphics mode lets this software canvas receive real pixels.
        root.draw(new Canvas(bitmap));
        // Named by screen number and simple class name, such as 3-Login.png.
        File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("    (screenshot " + png + ")");
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown also checks the ancestors, so a hidden view skips its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                // Newlines become spaces, so each text prints on one line.
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
