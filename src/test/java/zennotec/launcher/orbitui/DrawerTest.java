/*
 * Robolectric tests for the app drawer, position 2 of MainActivity's outer view pager. openDrawer
 * builds the activity, switches to the drawer and, when given a label, polls until a row with that
 * label is attached to AppDrawerFragment's static appRecycler; row finds a row by the text of one
 * of its TextView children. Most checks read AppDrawerFragment's static views and adapter
 * directly, which is why freshApp clears leftover statics before each test. The badge test drives
 * MyNotificationService through Robolectric's shadow notification listener instead of a real
 * notification.
 */
package zennotec.launcher.orbitui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zennotec.launcher.orbitui.AppTestSupport.settle;

import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.util.ReflectionHelpers;

import app.home.AppDrawerFragment;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.IconPackActivity;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.CustomDialogs;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

/** The app drawer: launch from the list, header popups, list style, badges, installs. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshPrefs() {
        AppTestSupport.freshApp();
    }

    @Test
    public void tappingAnEntryStartsThatApp() throws Exception {
        AppTestSupport.installApp("com.example.notes", "Notes");
        // get() is taken from the controller openDrawer returns once Notes is listed.
        MainActivity activity = openDrawer("Notes").get();
        // Clears anything started while launching, so the next started activity read is the one
        // the tap started.
        shadowOf(activity).clearNextStartedActivities();
        row("Notes").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.notes.MainActivity", started.getComponent().getClassName());
    }

    @Test
    public void overflowTopItemOpensTheIconPackScreen() throws Exception {
        AppTestSupport.installApp("com.example.notes", "Notes");
        MainActivity activity = openDrawer("Notes").get();
        AppDrawerFragment.overflowButton.performClick();
        ((ViewGroup) CustomDialogs.popupWindow.getContentView()).getChildAt(0).performClick();
        assertEquals(IconPackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The test expects the static popupWindow reference to be null once the popup has closed.
        assertNull("the popup closes", CustomDialogs.popupWindow);
    }

    @Test
    public void simpleStyleRebuildsTheListAndIsKept() throws Exception {
        AppTestSupport.installApp("com.example.notes", "Notes");
        openDrawer("Notes");
        AppDrawerFragment.menuButton.performClick();
        // Choosing simple style rebuilds the list off the main thread, so wait for the Notes row
        // to come back.
        ShadowDialog.getLatestDialog().findViewById(R.id.simpleListStyle).performClick();
        waitFor("Notes");
        assertTrue(AppDrawerFragment.appAdapter.simple);
        // In simple style the row's first child, the icon, is GONE.
        assertEquals("no icon in simple style", View.GONE, ((ViewGroup) row("Notes")).getChildAt(0).getVisibility());
        // A new activity rebuilds the drawer from scratch; appAdapter.simple still being true
        // shows the choice was stored.
        openDrawer("Notes");
        assertTrue("a new start keeps it", AppDrawerFragment.appAdapter.simple);
    }

    @Test
    public void namesSwitchRebuildsTheListThatRefreshesReach() throws Exception {
        AppTestSupport.installApp("com.example.notes", "Notes");
        openDrawer("Notes");
        AppDrawerFragment.settingsButton.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The names switch writes all_apps_name_show=false to the "Mypref" preferences file.
        sheet.findViewById(R.id.switch_widgets).performClick();
        assertFalse(context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).getBoolean("all_apps_name_show", true));
        // The recycler must show the very adapter held in the static field, otherwise refreshes
        // made through appAdapter would not reach the visible list.
        assertSame(AppDrawerFragment.appRecycler.getAdapter(), AppDrawerFragment.appAdapter);
        assertFalse(AppDrawerFragment.appAdapter.showNames);
    }

    @Test
    public void postedNotificationsShowTheirCountButOngoingOnesDoNot() throws Exception {
        AppTestSupport.installApp("com.example.mail", "Mail");
        openDrawer("Mail");
        // setupService creates the service and calls onCreate.
        MyNotificationService service = Robolectric.setupService(MyNotificationService.class);
        ShadowNotificationListenerService listener = Shadow.extract(service);
        // Two ordinary notifications and one ongoing one for the same package; the expected badge
        // text "2" shows the ongoing one is not counted.
        listener.addActiveNotification("com.example.mail", 1, notification(false));
        listener.addActiveNotification("com.example.mail", 2, notification(false));
        listener.addActiveNotification("com.example.mail", 3, notification(true));
        // Posting any non-ongoing notification triggers the recount over all active notifications.
        StatusBarNotification posted = Arrays.stream(service.getActiveNotifications()).filter(n -> !n.isOngoing()).findFirst().get();
        service.onNotificationPosted(posted);
        settle();
        // The badge is the second child of the row's first child, the icon container.
        TextView badge = (TextView) ((ViewGroup) ((ViewGroup) row("Mail")).getChildAt(0)).getChildAt(1);
        // assertNotEquals accepts either GONE or INVISIBLE while badges are off.
        assertNotEquals("badges are off until the settings switch turns them on", View.VISIBLE, badge.getVisibility());
        AppUtils.setNotificationBadgeEnabled(context, true);
        // The notification is posted again after enabling badges, because the count is only
        // refreshed on a post.
        service.onNotificationPosted(posted);
        settle();
        badge = (TextView) ((ViewGroup) ((ViewGroup) row("Mail")).getChildAt(0)).getChildAt(1);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void installingAPackageAddsItToTheList() throws Exception {
        AppTestSupport.installApp("com.example.notes", "Notes");
        openDrawer("Notes");
        assertNull(row("Maps"));
        AppTestSupport.installApp("com.example.maps", "Maps");
        // The data URI has the same "package:" form as the system's package broadcasts.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
        waitFor("Maps");
    }

    @Test
    public void destroyedDrawerLeavesNoReceiverBehind() throws Exception {
        // null skips waiting for a row, since no app is installed in this test.
        ActivityController<MainActivity> controller = openDrawer(null);
        AppDrawerFragment drawer = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof AppDrawerFragment) drawer = (AppDrawerFragment) f;
        }
        // destroy() runs pause, stop and destroy, where the drawer has to unregister its
        // receivers.
        controller.destroy();
        // mReceivers is LocalBroadcastManager's private map keyed by registered receiver; freshApp
        // nulled the singleton, so getInstance returns the one this test's app used.
        Map<?, ?> receivers = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(context), "mReceivers");
        for (Object receiver : new Object[]{drawer.reloadReceiver, drawer.rearrangeReceiver, drawer.redoReceiver, drawer.notificationReceiver}) {
            assertFalse(receivers.containsKey(receiver));
        }
    }

    private static ActivityController<MainActivity> openDrawer(String label) throws InterruptedException {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, home).setup();
        settle();
        // MainActivity.viewPager is the outer pager; position 2 is the drawer.
        MainActivity.viewPager.setCurrentItem(2, false);
        if (label != null) waitFor(label);
        return controller;
    }

    // The apps load on a background thread, then the main looper shows them.
    private static void waitFor(String label) throws InterruptedException {
        // Up to 50 rounds of 50 ms sleep plus 500 ms of looper time before the assertion fails.
        for (int i = 0; i < 50 && row(label) == null; i++) {
            Thread.sleep(50);
            settle();
        }
        assertNotNull(label + " is listed", row(label));
    }

    private Notification notification(boolean ongoing) {
        return new Notification.Builder(context, "mail").setSmallIcon(android.R.drawable.sym_def_app_icon).setOngoing(ongoing).build();
    }

    // The list row whose title is the label.
    private static View row(String label) {
        // Only attached children are searched, so a row not yet bound or scrolled out of view
        // counts as absent.
        ViewGroup list = AppDrawerFragment.appRecycler;
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                View child = row.getChildAt(j);
                // Returns the row, not the TextView, so callers can click the row and index its
                // children.
                if (child instanceof TextView && label.contentEquals(((TextView) child).getText())) return row;
            }
        }
        return null;
    }
}
