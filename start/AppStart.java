/*
 * Launches an app module's entry activity under Robolectric with native graphics. The custom
 * Runner first tries to start a local API server and publish its URL as the api.base system
 * property. The single test then resolves the launcher activity, lets the main looper run, and
 * prints the visible text of the window and of any showing dialog. It draws both into one bitmap.
 */
package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command of an app module (README): Robolectric creates the Application that the
 * manifest names and starts the manifest's launcher activity; the visible texts are printed and the
 * window is written as a PNG (target/start.png). Not part of the test suite.
 */
@RunWith(AppStart.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /** Starts the local API server from stubs/ (if there) before the app, and points the app at it (api.base). */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws Exception {
            super(testClass);
            try {
                // Reflection keeps the runner free of a compile-time dependency on
                // localserver.ApiServer. Only ClassNotFoundException is caught, so a missing
                // method or a failing start still aborts the run.
                Object server = Class.forName("localserver.ApiServer").getMethod("start", int.class).invoke(null, 0);
                System.setProperty("api.base", (String) server.getClass().getMethod("getBaseUrl").invoke(server));
                System.out.println("== local API server on " + System.getProperty("api.base"));
            } catch (ClassNotFoundException e) {
                // no local server in this build
            }
        }
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A manifest without a launcher activity gives a null intent here, and the run then stops
        // with a NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityInfo info = app.getPackageManager().getActivityInfo(launch.getComponent(), 0);
        // When the launcher entry is an activity-alias, targetActivity names the real class; the
        // alias name itself cannot be loaded.
        String name = info.targetActivity != null ? info.targetActivity : launch.getComponent().getClassName();
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // Advances the main looper by start.wait.ms of simulated time, 1000 ms by default. Delayed
        // posts such as splash timers fire within that time; for example, -Dstart.wait.ms=3000
        // lets a 2-second delay run.
        ShadowLooper.idleMainLooper(Long.getLong("start.wait.ms", 1000L), java.util.concurrent.TimeUnit.MILLISECONDS);
        // Robolectric records but does not start the next activity, so the window that is printed
        // and drawn stays the launcher's; peek leaves the intent queued.
        Intent next = Shadows.shadowOf(activity).peekNextStartedActivity();
        System.out.println("== " + app.getClass().getName() + " started " + cls.getName()
                + (next != null && next.getComponent() != null ? " (next: " + next.getComponent().getClassName() + ")" : ""));
        View root = activity.getWindow().getDecorView();
        print(root);
        // createBitmap rejects a zero size, so a root that was never laid out (0x0) gives a 1x1
        // bitmap instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // Only the most recently created dialog is printed and drawn.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogRoot = dialog.getWindow().getDecorView();
            System.out.println("== dialog");
            print(dialogRoot);
            // Centres the dialog over the window; for example, a 1080x1920 root and a 900x600
            // dialog translate the canvas by (90, 660).
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        // The relative path resolves against the working directory, and the target folder must
        // already exist, or FileOutputStream throws.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== window written to " + png.getAbsolutePath());
    }

    /**
     * Depth-first walk: a view that is not VISIBLE ends the walk for its whole subtree, and
     * TextViews with empty text are not printed.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
