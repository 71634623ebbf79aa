/*
 * Hosts the swipeable home pager and keeps it in a static field so other code can read and move
 * it. The pager starts on page 1, with a page-change callback and a transformer attached. Each
 * resume sends it back from page 0 to page 1 and clears the search box there.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import paging.PageCallback;
import transforms.PagerTransformer;

import java.util.ArrayList;

public class HomePagerFragment extends Fragment {
    public static ViewPager2 viewPager;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View viewInflate = layoutInflater.inflate(R.layout.fragment_pager, viewGroup, false);
        viewPager = (ViewPager2) viewInflate.findViewById(R.id.viewPager);
        ThemePagerAdapter themePagerAdapter = new ThemePagerAdapter(this);
        viewPager.setAdapter(themePagerAdapter);
        // Page 1 is the start page. false skips the scroll animation, so page 0 never visibly
        // slides past.
        viewPager.setCurrentItem(1, false);
        ViewPager2 pagerView = viewPager;
        PageCallback pageCallback = new PageCallback(this, 2);
        // adds the page change callback straight to the pager's callback list
        pagerView.registerOnPageChangeCallback(pageCallback);
        viewPager.setPageTransformer(new PagerTransformer());
        return viewInflate;
    }

    @Override
    public final void onResume() {
        super.onResume();
        ViewPager2 viewPager2 = viewPager;
        // Acts only when the pager was left on page 0; any other page is kept as it was.
        if (viewPager2 != null && viewPager2.getCurrentItem() == 0) {
            viewPager.setCurrentItem(1, false);
            if (getActivity() != null) {
                AppUtils.prepareActivity(getActivity());
            }
            // "f0" is the tag FragmentStateAdapter gives the child fragment for item id 0. The box
            // is cleared only when that fragment is a SearchFragment and its static searchBox is
            // set.
            Fragment firstPage = getChildFragmentManager().findFragmentByTag("f0");
            if (firstPage instanceof SearchFragment) {
                TextView textView = SearchFragment.searchBox;
                if (textView != null) {
                    textView.setText("");
                }
            }
        }
    }
}
