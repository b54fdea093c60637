/*
 * Host side of the start (see AppStart): inside Robolectric it starts the backend stand-in, launches
 * the manifest's LAUNCHER activity and follows each activity that the app starts by itself,
 * printing its class and visible text and saving a PNG of it (and of any dialog it shows) under
 * target/screens.
 */
package stubs.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    /** Screens the app opens by itself before it waits for the user. */
    private static final int MAX_SCREENS = 8;

    @Test
    public void run() throws Exception {
        Backend backend = Backend.standard().start(Backend.portFromManifest("src/main/AndroidManifest.xml"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            File dir = new File(System.getProperty("screens.dir", "target/screens"));
            dir.mkdirs();
            Dialog shown = null;
            for (int n = 1; intent != null && n <= MAX_SCREENS; n++) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                settle();
                show(n + "-" + type.getSimpleName(), type.getName(), activity.getWindow().getDecorView(), dir);
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog != shown && dialog.isShowing()) {
                    shown = dialog;
                    show(n + "-" + type.getSimpleName() + "-dialog", type.getName() + " (dialog)", dialog.getWindow().getDecorView(), dir);
                }
                intent = shadowOf(app).getNextStartedActivity();
            }
        } finally {
            backend.stop();
        }
    }

    /** Runs what the app posted to the main thread, and gives background work a moment. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void show(String file, String title, View root, File dir) throws IOException {
        List<String> texts = new ArrayList<>();
        visibleText(root, texts);
        System.out.println("== " + title);
        for (String text : texts) System.out.println("   " + text);
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(dir, file + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (saved " + png.getPath() + ")");
    }

    static void visibleText(View view, List<String> into) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) into.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) visibleText(group.getChildAt(i), into);
        }
    }
}
