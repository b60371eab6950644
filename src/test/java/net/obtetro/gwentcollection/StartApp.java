/*
 * Finds the launcher activity through the package manager instead of naming it. It then prints the
 * list's checked/listed count and each card's checked mark, and draws the window into a PNG.
 */
package net.obtetro.gwentcollection;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import app.database.model.CardEntry;

import java.io.File;
import java.io.FileOutputStream;

import net.obtetro.gwentcollection.activity.CardListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user does: the manifest's application and launcher activity, hosted by
 * Robolectric. Prints what the list screen shows and writes target/list-screen.png. Run with
 * mvn test -Dtest=StartApp (it is not part of the default test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Read from the merged manifest; with no launcher activity declared this is null and
        // launch.getComponent() throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create, resume and visible; the cast assumes the launcher
        // is CardListActivity.
        CardListActivity activity = (CardListActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the main-looper tasks queued during startup, so the list is filled before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Application: " + activity.getApplication().getClass().getName());
        System.out.println("Checked/listed: " + activity.countText.getText());
        for (CardEntry card : activity.cardAdapter.cards) {
            // checked is 1 for an owned card.
            System.out.println((card.checked == 1 ? "[x] " : "[ ] ") + card.name);
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The class's NATIVE graphics mode makes this draw real pixels into the bitmap.
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory, which under Maven is the module folder.
        File png = new File("target/list-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
