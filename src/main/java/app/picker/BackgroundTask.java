/*
 * Runs one of four jobs for a PickerFragment, chosen by `kind`. Kind 0 rebuilds the picker's
 * category list from the lines kept in `listStore`, seeding and saving them first if the store is
 * empty. It then hands the finished list back through the fragment's `handler` as a `TaskRunnable`
 * with kind 20 rather than touching views itself. Kind 1 plays a staggered fade-and-slide-in on
 * the children of `rootView`. Kind 2 calls `AppUtils.refresh` while the fragment is attached. Any
 * other kind posts a kind-1 task to `rootView`, but only when the home pager is on page 2.
 */
package app.picker;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.home.AppDrawerFragment;
import app.home.HomePagerFragment;
import app.launcher.tasks.TaskRunnable;

public final class BackgroundTask implements Runnable {

    /**
     * Fixed at construction; picks the branch of `run` and is not changed afterwards.
     */
    public final int kind;
    public final PickerFragment fragment;

    public BackgroundTask(PickerFragment pickerFragment, int kind) {
        this.kind = kind;
        fragment = pickerFragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                PickerFragment pickerFragment = fragment;

                // With no context nothing is built or posted, so the fragment keeps whatever list
                // it already shows.
                if (pickerFragment.context != null) {
                    final ArrayList categoryEntries = new ArrayList();

                    ArrayList<String> lines = pickerFragment.listStore.getList("MAIN_CAT_LIST");

                    // An empty store means nothing has been saved yet. Three categories are loaded
                    // into `lines` and a copy is saved, so later runs read from the store instead.
                    if (lines.isEmpty()) {
                        lines = new ArrayList<>();
                        try {
                            Context context = pickerFragment.context;
                            if (context != null) {
                                PickerFragment store = pickerFragment;
                                store.loadCategory(context.getString(R.string.main_category_social), "social.txt", lines);

                                store.loadCategory(pickerFragment.context.getString(R.string.main_category_music), "music.txt", lines);

                                store.loadCategory(pickerFragment.context.getString(R.string.main_category_shopping), "shopping.txt", lines);


                                pickerFragment.listStore.putList("MAIN_CAT_LIST", new ArrayList(lines));
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }

                    // Keyed by category name so a repeated header reuses one Category; insertion
                    // order keeps categories in the order their first headers appear.
                    LinkedHashMap<String, Category> categoryMap = new LinkedHashMap<>();
                    String currentCatName = null;

                    boolean isCat, isApp;
                    for (String stream : lines) {
                        // Lines without "//" are skipped, whatever their prefix.
                        if (stream != null && stream.contains("//")) {

                            isCat = stream.startsWith("CAT_NAME");
                            if (isCat) {
                                // The limit of 2 keeps any later "//" in the name, e.g.
                                // "CAT_NAME//Social//x" gives the name "Social//x".
                                String[] parts = stream.split("//", 2);

                                String name = (parts.length > 1) ? parts[1].trim() : "";
                                if (!name.isEmpty()) {
                                    // A repeated header does not create a new Category; the apps
                                    // that follow it are appended to the existing one.
                                    isCat = !categoryMap.containsKey(name);
                                    if (isCat) {
                                        Category entry = new Category();
                                        entry.apps = new ArrayList<AppEntry>();
                                        entry.name = name;
                                        entry.rawLine = stream;
                                        categoryMap.put(name, entry);
                                    }
                                    // A blank name never reaches here, so `currentCatName` stays
                                    // as it was and the apps below keep going into the previous
                                    // category.
                                    currentCatName = name;

                                }
                                continue;
                            }

                            isApp = stream.startsWith("APP_PACK");
                            // App lines that appear before any valid header are dropped.
                            if (isApp && currentCatName != null) {
                                Category currentCat = categoryMap.get(currentCatName);
                                if (currentCat != null && stream.length() >= 10) {
                                    // Skips the 10 characters of "APP_PACK//". For example
                                    // "APP_PACK//com.a.b##com.a.b.Main##x" yields the package
                                    // "com.a.b", the intent "com.a.b.Main" and the third token
                                    // "x".
                                    String lineContent = stream.substring(10);
                                    String[] tokens = lineContent.split("##");
                                    // Lines with fewer than two "##" tokens are ignored.
                                    if (tokens.length >= 2) {
                                        String pkg = tokens[0];
                                        String mainIntent = tokens[1];

                                        boolean installed = AppUtils.isAppInstalled(pickerFragment.context, pkg);
                                        if (installed && !AppUtils.getHiddenPackages(pickerFragment.context).contains(pkg)) {
                                            // Packages already added to this category are not
                                            // added twice; the same package may still appear under
                                            // other categories.
                                            boolean exists = false;
                                            for (AppEntry entry : (ArrayList<AppEntry>) currentCat.apps) {
                                                exists = entry.packageName.equals(pkg);
                                                if (exists) {
                                                    break;
                                                }

                                            }

                                            if (!exists) {
                                                String label;
                                                ApplicationInfo info = null;
                                                PackageManager pm = pickerFragment.context.getPackageManager();
                                                try {
                                                    info = pm.getApplicationInfo(pkg, 0);
                                                } catch (PackageManager.NameNotFoundException ignored) {
                                                }
                                                // If the package manager lookup fails, the package
                                                // name is used as the label.
                                                label = (info != null) ? pm.getApplicationLabel(info).toString() : pkg;

                                                // The third token is optional and is null when
                                                // absent.
                                                String applications = (tokens.length >= 3) ? tokens[2] : null;

                                                boolean isLabelFetched = false;
                                                if (AppDrawerFragment.appItems != null) {
                                                    try {
                                                        // Iterates over a copy of the shared drawer list. A
                                                        // matching drawer label overrides the package
                                                        // manager label, and any exception leaves the
                                                        // earlier label unchanged.
                                                        List<AppInfo> items = new ArrayList<>(AppDrawerFragment.appItems);
                                                        for (AppInfo appInfo : items) {
                                                            isLabelFetched = appInfo.packageName.equals(pkg);
                                                            if (isLabelFetched) {
                                                                label = appInfo.label;
                                                                break;
                                                            }
                                                        }
                                                    } catch (Exception ignored) {
                                                    }
                                                }
                                                AppEntry entryObj = new AppEntry(pkg, mainIntent, label, applications, stream);

                                                currentCat.apps.add(entryObj);
                                            }
                                        }
                                    }
                                }
                                continue;
                            }
                        }
                    }
                    // Categories with no qualifying apps are still included, with an empty `apps`
                    // list.
                    categoryEntries.addAll(categoryMap.values());
                    Handler handler = pickerFragment.handler;
                    if (handler != null) {

                        handler.post(new TaskRunnable(pickerFragment, 20, categoryEntries));

                    }
                }
                break;
            }
            case 1: {
                final PickerFragment pickerFragment2 = fragment;
                final int count = pickerFragment2.rootView.getChildCount();
                for (int i = 0; i < count; i++) {
                    final View v = pickerFragment2.rootView.getChildAt(i);
                    v.setAlpha(0f);
                    v.setTranslationY(300f);
                    // Child i starts i*20 ms later, capped at 300 ms: child 3 waits 60 ms, while
                    // child 20 would wait 400 ms and so waits 300 ms.
                    final long delay = i * 20L;
                    final long delayf = Math.min(delay, 300);
                    v.animate().alpha(1f).translationY(0f).setDuration(300).setStartDelay(delayf).setInterpolator(new DecelerateInterpolator(1.5f)).start();
                }
                break;
            }
            case 2: {
                PickerFragment pickerFragment3 = fragment;
                // Refreshing only when the fragment is attached to an activity avoids using
                // `context` for a detached fragment.
                if (pickerFragment3.isAdded() && pickerFragment3.getActivity() != null) {
                    AppUtils.refresh(pickerFragment3.context);
                }
                break;
            }
            default:
                if (HomePagerFragment.viewPager.getCurrentItem() == 2) {
                    PickerFragment pickerFragment4 = fragment;
                    View visibilityRoot = pickerFragment4.rootView;
                    if (visibilityRoot != null) {
                        // Posting to the root view runs the kind-1 animation from that view's
                        // message queue rather than immediately.
                        visibilityRoot.post(new BackgroundTask(pickerFragment4, 1));
                    }
                }
                break;
        }
    }
}
