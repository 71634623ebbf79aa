/*
 * Feeds MainActivity's pager from the activity's fragmentsList. The constructor refills that list
 * in the order the scroll listener relies on: LayoutConfig at 0, HomePagerFragment at 1 and
 * AppDrawerFragment at 2.
 */
package zennotec.launcher.orbitui.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.home.AppDrawerFragment;
import app.home.HomePagerFragment;
import app.home.LayoutConfig;

public final class HomePagerAdapter extends FragmentPagerAdapter {
    public final MainActivity activity;

    public HomePagerAdapter(MainActivity mainActivity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = mainActivity;
        mainActivity.fragmentsList.clear();
        mainActivity.fragmentsList.add(new LayoutConfig());
        mainActivity.fragmentsList.add(new HomePagerFragment());
        mainActivity.fragmentsList.add(new AppDrawerFragment());
    }

    @Override
    public final int getCount() {
        return this.activity.fragmentsList.size();
    }

    @Override
    public final Fragment getItem(int i) {
        // Returns the list's own instance, and FragmentPagerAdapter calls this only when no
        // fragment for that position is already attached.
        return this.activity.fragmentsList.get(i);
    }
}
