/*
 * Launches the app in Robolectric and reports what is on screen. start installs apps and turns on
 * the network before building the activity, because the activity reads both as it starts. After
 * that, settle steps the main looper in 100 ms slices so delayed work can run. pageLabels and
 * addLabels map each fragment's root view to its class name, and printTexts uses that map while it
 * walks the view tree depth first. findChild searches nested fragment managers for the pager's
 * page fragments. saveScreenshot catches every failure, so a machine without native graphics still
 * gets the text output.
 */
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
import java.util.HashMap;
import java.util.Map;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.home.HomePagerFragment;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * The start command (see README): runs the app in its host, Robolectric. It launches MainActivity
 * as the launcher does (or the activity named by -Dstart.activity), lets the main looper settle,
 * prints the texts on screen (each under the name of the page it is on) and saves a PNG of the
 * window to target/start/screen.png when the machine has Robolectric's native graphics; for
 * MainActivity it then shows the home page's search and categories pages too (screen-search.png,
 * screen-categories.png). The stand-in server runs, the network is up and a few apps are
 * installed, as on a phone.
 * Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** A few installed apps, as a phone has them; four are named in the bundled category lists. */
    private static final String[][] DEVICE_APPS = {
            {"com.whatsapp", "WhatsApp"}, {"org.telegram.messenger", "Telegram"},
            {"com.spotify.music", "Spotify"}, {"com.amazon.mShop.android.shopping", "Amazon Shopping"},
            {"com.example.calculator", "Calculator"}};

    @Test
    public void start() throws Exception {
        AppTestSupport.startStandIn();
        AppTestSupport.connectNetwork();
        // The apps are installed before the activity is built, so its first query of installed
        // apps already sees them.
        for (String[] app : DEVICE_APPS) AppTestSupport.installApp(app[0], app[1]);
        String name = System.getProperty("start.activity", MainActivity.class.getName());
        // A name that is not on the classpath throws ClassNotFoundException. A class that is not
        // an Activity throws ClassCastException from asSubclass. Either one fails the run before
        // any launch.
        Class<? extends Activity> activityClass = Class.forName(name).asSubclass(Activity.class);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Only MainActivity gets CATEGORY_HOME, matching the home intent a launcher receives.
        if (activityClass == MainActivity.class) intent.addCategory(Intent.CATEGORY_HOME);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent);
        Activity activity = controller.setup().get();
        // The wait is in seconds, default 3, and settle takes 100 ms steps. So 3 seconds becomes
        // 30 steps: 3000 ms of looper time and about 600 ms of real sleep.
        long settle = Long.getLong("start.seconds", 3);
        settle(settle * 10);
        System.out.println("== " + activityClass.getSimpleName() + " ==");
        printTexts(activity.getWindow().getDecorView(), "", pageLabels(activity));
        // The shown-dialogs list keeps dialogs that have since been dismissed, so only those still
        // showing are printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog ==");
                printTexts(dialog.getWindow().getDecorView(), "", pageLabels(activity));
            }
        }
        View window = activity.getWindow().getDecorView();
        saveScreenshot(window, "screen");
        // The home page's inner pager makes its other pages only when they are shown: a swipe to
        // each (search above, categories below), then back to the main page.
        if (activity instanceof MainActivity && HomePagerFragment.viewPager != null) {
            // The names are indexed by page number. Index 1, the main page, is null because the
            // loop visits only 0 and 2, and the main page was already printed above.
            String[] inner = {"search", null, "categories"};
            for (int page : new int[]{0, 2}) {
                HomePagerFragment.viewPager.setCurrentItem(page, false);
                settle(10);
                System.out.println("== inner page " + page + ": " + inner[page] + " ==");
                Fragment shown = HomePagerFragment.viewPager.getAdapter() == null ? null
                        : findChild(((FragmentActivity) activity).getSupportFragmentManager(), "f" + page);
                if (shown != null && shown.getView() != null) printTexts(shown.getView(), "", pageLabels(activity));
                saveScreenshot(window, "screen-" + inner[page]);
            }
            // Going back to page 1 leaves the pager on the main page after the extra screenshots.
            HomePagerFragment.viewPager.setCurrentItem(1, false);
            settle(5);
        }
    }

    private static void settle(long steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            // idleFor moves the looper's clock forward and runs every task that falls due,
            // including delayed posts. The short real sleep gives work on other threads time to
            // post its results back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The fragment tagged tag in manager or any child manager of its fragments. */
    private static Fragment findChild(FragmentManager manager, String tag) {
        for (Fragment fragment : manager.getFragments()) {
            if (tag.equals(fragment.getTag())) return fragment;
            // Only added fragments are searched further, since getChildFragmentManager throws for
            // a fragment that is not attached to a host.
            if (fragment.isAdded()) {
                Fragment found = findChild(fragment.getChildFragmentManager(), tag);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Each fragment's root view, named by the fragment's class, so the output says which page a text is on. */
    private static Map<View, String> pageLabels(Activity activity) {
        // View does not override equals, so the map is keyed by view identity. A label matches
        // only the exact root view of a fragment.
        Map<View, String> labels = new HashMap<>();
        if (activity instanceof FragmentActivity) addLabels(((FragmentActivity) activity).getSupportFragmentManager(), labels);
        return labels;
    }

    private static void addLabels(FragmentManager manager, Map<View, String> labels) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.getView() != null) labels.put(fragment.getView(), fragment.getClass().getSimpleName());
            if (fragment.isAdded()) addLabels(fragment.getChildFragmentManager(), labels);
        }
    }

    private static void printTexts(View view, String indent, Map<View, String> labels) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (labels.containsKey(view)) System.out.println(indent + "-- " + labels.get(view) + " --");
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text wins over hint, and a TextView with neither prints nothing. Its children are
            // still walked below.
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
            // Each level adds two spaces, so the indent shows how deep a view sits in the tree.
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), indent + "  ", labels);
        }
    }

    private static void saveScreenshot(View root, String name) {
        File out = new File("target/start/" + name + ".png");
        try {
            // createBitmap rejects a zero width or height, so a window not yet laid out (0 by 0)
            // gives a 1 by 1 image instead of failing.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The result of mkdirs is ignored. If the folder is still missing, FileOutputStream
            // throws and the catch below reports it.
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
