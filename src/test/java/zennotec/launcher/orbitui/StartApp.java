package zennotec.launcher.orbitui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * The start command (see README): runs the app in its host, Robolectric. It launches MainActivity
 * as the launcher does (or the activity named by -Dstart.activity), lets the main looper settle,
 * prints the texts on screen and saves a PNG of the window to target/start/screen.png when the
 * machine has Robolectric's native graphics. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity", MainActivity.class.getName());
        Class<? extends Activity> activityClass = Class.forName(name).asSubclass(Activity.class);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (activityClass == MainActivity.class) intent.addCategory(Intent.CATEGORY_HOME);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent);
        Activity activity = controller.setup().get();
        long settle = Long.getLong("start.seconds", 3);
        for (int i = 0; i < settle * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        System.out.println("== " + activityClass.getSimpleName() + " ==");
        printTexts(activity.getWindow().getDecorView(), "");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog ==");
                printTexts(dialog.getWindow().getDecorView(), "");
            }
        }
        saveScreenshot(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                System.out.println(indent + "[" + view.getClass().getSimpleName() + "] " + text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println(indent + "[" + view.getClass().getSimpleName() + ", hint] " + hint);
            }
        } else if (view.getContentDescription() != null) {
            System.out.println(indent + "(" + view.getClass().getSimpleName() + ") " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), indent + "  ");
        }
    }

    private static void saveScreenshot(View root) {
        File out = new File("target/start/screen.png");
        try {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Screenshot: " + out.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("No screenshot (native graphics unavailable): " + e);
        }
    }
}
