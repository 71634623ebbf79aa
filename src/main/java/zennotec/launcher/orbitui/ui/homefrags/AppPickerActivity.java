/*
 * Lists every launchable activity across the user's profiles so that one can be picked for a home
 * slot. onCreate only calls setupViews, which builds the screen and fills the adapter from
 * loadApps; the result for the picked row comes from the row's listener, not from this class.
 * loadApps is static and public, so any change to its filtering, labels or order also changes
 * MultiAppPickerActivity's list.
 */
package zennotec.launcher.orbitui.ui.homefrags;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.Bundle;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.home.AppPickerAdapter;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.ClickDispatcher;

/**
 * Picks one app for a HomeFragment2 slot (requests 101 to 104). The list is AppPickerAdapter mode
 * 0 with this activity as owner and activity; a row tap is ActionClickListener 7, which returns
 * package_name, activity_name and user_handle and finishes. Back is ClickDispatcher's default.
 */
public final class AppPickerActivity extends AppCompatActivity {
    /**
     * ClickDispatcher has no case of its own for this code, so it takes its default branch.
     */
    public static final int BACK_ACTION = 14;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    /**
     * Inflates the screen and lists the installed apps in AppPickerAdapter mode 0.
     */
    private void setupViews() {
        // The layout has its own title and back button, so the toolbar is hidden before the
        // content is set.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_picker);
        ((TextView) findViewById(R.id.picker_title)).setText(R.string.app_picker_title);
        findViewById(R.id.picker_back).setOnClickListener(new ClickDispatcher(this, BACK_ACTION));
        RecyclerView list = findViewById(R.id.picker_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // loadApps runs here on the main thread, icon loads included, before the list appears.
        list.setAdapter(new AppPickerAdapter(this, this, loadApps(this), 0));
    }

    /**
     * The launcher activities of every profile, as the drawer lists them: hidden packages left
     * out, other profiles' apps labelled as clones, sorted by label. Both pickers list these.
     */
    public static ArrayList<AppInfo> loadApps(Context context) {
        ArrayList<AppInfo> apps = new ArrayList<>();
        LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        // Without the LauncherApps service, an empty list is returned instead of failing.
        if (launcherApps == null) {
            return apps;
        }
        // If UserManager is unavailable, only the current profile is listed.
        List<UserHandle> users = userManager != null ? userManager.getUserProfiles() : Collections.singletonList(Process.myUserHandle());
        // The hidden list is read once and matched by package name, so hiding a package removes
        // all its activities in every profile.
        ArrayList<String> hidden = AppUtils.getHiddenPackages(context);
        // The icon pack setting is read once and passed to every icon load.
        String iconPack = AppUtils.getIconPack(context);
        for (UserHandle user : users) {
            // Any profile other than the calling process's own counts as a clone, for both the
            // label and the badge.
            boolean clone = !user.equals(Process.myUserHandle());
            // A null package asks for every launcher activity in that profile; an app with two
            // launcher activities gives two rows.
            for (LauncherActivityInfo activity : launcherApps.getActivityList(null, user)) {
                String packageName = activity.getComponentName().getPackageName();
                if (hidden.contains(packageName)) {
                    continue;
                }
                AppInfo info = new AppInfo();
                info.packageName = packageName;
                info.className = activity.getComponentName().getClassName();
                // For example, "Maps" from a second profile becomes "Maps (Clone)".
                info.label = activity.getLabel().toString() + (clone ? " (Clone)" : "");
                info.user = user;
                info.icon = AppUtils.loadAppIcon(context, packageName, info.className, iconPack, user);
                if (clone) {
                    info.icon = AppUtils.addCloneBadge(context, info.icon);
                }
                apps.add(info);
            }
        }
        // Case-insensitive order, so "alpha" sorts before "Beta". "Maps" comes before "Maps
        // (Clone)" because it is a prefix of it.
        apps.sort((a, b) -> a.label.compareToIgnoreCase(b.label));
        return apps;
    }
}
