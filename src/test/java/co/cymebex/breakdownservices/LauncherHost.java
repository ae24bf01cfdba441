/*
 * Opens each activity that the package manager returns for the app's launcher query under
 * Robolectric, one after another. For each one it prints the visible text of its view tree and
 * saves a PNG of its decor view. The query result drives the loop, and print walks the view
 * hierarchy recursively.
 */
package co.cymebex.breakdownservices;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host on this machine (README, third command): Robolectric runs App, then opens each
 * launcher activity of the manifest against the running stand-in server, prints what the screen
 * shows and writes a screenshot to target/screens/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherHost {

    @Test
    public void openLauncherScreens() throws Exception {
        // The query is limited to the app's own package, so only its activities come back. The
        // intent is copied for each entry below, so setClassName never changes the query intent.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(App.getInstance().getPackageName());
        List<ResolveInfo> entries = App.getInstance().getPackageManager().queryIntentActivities(launcher, 0);
        File dir = new File("target/screens");
        // mkdirs returns false when the directory already exists, and that result is ignored, so a
        // rerun overwrites the same files.
        dir.mkdirs();
        for (ResolveInfo entry : entries) {
            // asSubclass throws ClassCastException if a launcher entry is not an Activity, which
            // ends the whole run.
            Class<? extends Activity> cls = Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, new Intent(launcher).setClassName(
                    entry.activityInfo.packageName, entry.activityInfo.name)).setup().get();
            // Idling the main looper runs any posted work, such as replies delivered to the main
            // thread, before the screen is read.
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + cls.getSimpleName());
            print(root);
            // A view that was never laid out reports 0 width or height, and createBitmap rejects a
            // zero size. Clamping to 1 gives a 1x1 image instead.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(dir, cls.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        }
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so hidden text
        // never reaches the dump.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text takes priority over hint, and a hint is printed in brackets to tell it apart.
            // For example, an empty field with hint X prints [X], while one with neither prints
            // nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : (text.getHint() == null ? "" : "[" + text.getHint() + "]");
            if (!shown.isEmpty()) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        // Children are visited depth first, in index order, so the output follows the layout
        // order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
