/*
 * Lists, for music or for video, the installed apps that can open that kind of file, and launches
 * one when tapped. setupViews queries both player lists once, attaches each list to its option
 * button, and shows the music list first. showItems is public so the option click can swap what
 * container shows. Leaving with back also clears the media flag that MainFragment keeps.
 */
package zennotec.launcher.orbitui.ui.homefrags.music;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.HashSet;

import app.home.MainFragment;
import media.OptionHolder;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ActionClickListener;
import zennotec.launcher.orbitui.ui.AppUtils;

/**
 * The media widget screen, opened from the home panel (HomeClickListener 2). An option's click
 * (ActionClickListener's default, through media.OptionHolder) shows that option's items in
 * container: the apps that play that kind of media, a tap opens one.
 */
public final class MediaWidgetActivity extends AppCompatActivity {
    /**
     * ActionClickListener has no case of its own for this code, so it takes its default branch.
     */
    public static final int SHOW_OPTION = 16;

    /**
     * The area that showItems rewrites; it is set in setupViews before any click can reach it.
     */
    public ViewGroup container;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_media_widget);
        this.container = findViewById(R.id.media_container);
        OptionHolder holder = new OptionHolder(this);
        // Both lists are resolved once at creation, so an app installed while the screen is open
        // appears only after the screen is reopened.
        ArrayList music = findPlayers("audio/*");
        findViewById(R.id.media_option_music).setOnClickListener(new ActionClickListener(holder, SHOW_OPTION, music));
        findViewById(R.id.media_option_video).setOnClickListener(new ActionClickListener(holder, SHOW_OPTION, findPlayers("video/*")));
        // Music is shown by default; the same list object also backs the music button.
        showItems(this.container, music);
    }

    /**
     * The apps that open a media file of that type, one entry per package.
     */
    private ArrayList findPlayers(String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Matching uses the action, the file scheme and the MIME type; the intent is only queried,
        // never started.
        intent.setDataAndType(Uri.parse("file:///media"), mimeType);
        ArrayList players = new ArrayList();
        HashSet<String> packages = new HashSet<>();
        // Flag 0 asks for every matching activity, not only the default ones.
        for (ResolveInfo info : getPackageManager().queryIntentActivities(intent, 0)) {
            // HashSet.add returns false for a repeat, so only the first matching activity of each
            // package is kept and each app appears once.
            if (packages.add(info.activityInfo.packageName)) {
                players.add(info);
            }
        }
        return players;
    }

    /**
     * Replaces what target shows with items.
     */
    public final void showItems(View target, ArrayList items) {
        // target must be a ViewGroup, or the cast throws.
        ViewGroup group = (ViewGroup) target;
        // Old rows are removed first, so switching options never stacks two lists.
        group.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        PackageManager packageManager = getPackageManager();
        if (items.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText(R.string.media_empty);
            empty.setTextColor(0xFFB0B0B0);
            // Padding is 5% of the screen width on every side; on a 1080 px wide screen that is 54
            // px.
            int padding = getResources().getDisplayMetrics().widthPixels * 5 / 100;
            empty.setPadding(padding, padding, padding, padding);
            group.addView(empty);
            return;
        }
        for (Object item : items) {
            ResolveInfo info = (ResolveInfo) item;
            // Passing group with attachToRoot false gives the row the group's layout params
            // without adding it yet; addView below adds it once.
            View row = inflater.inflate(R.layout.react_label_item, group, false);
            TextView title = row.findViewById(R.id.item_title);
            title.setText(info.loadLabel(packageManager));
            title.setTypeface(AppUtils.getTypeface(this));
            ShapeableImageView icon = row.findViewById(R.id.item_icon);
            icon.setImageDrawable(info.loadIcon(packageManager));
            AppUtils.applyIconShape(this, icon);
            String packageName = info.activityInfo.packageName;
            // The launch intent is looked up at tap time, not when the row is built. A package
            // without a launcher entry gives null, and the tap then does nothing.
            row.setOnClickListener(v -> {
                Intent launch = packageManager.getLaunchIntentForPackage(packageName);
                if (launch != null) {
                    startActivity(launch);
                }
            });
            group.addView(row);
        }
    }

    @Override
    public final void onBackPressed() {
        // The flag is cleared after the default back handling; leaving the screen any other way
        // leaves it set.
        super.onBackPressed();
        MainFragment.setMediaActive(false);
    }
}
