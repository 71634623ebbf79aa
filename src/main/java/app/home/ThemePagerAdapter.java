package app.home;

public final class ThemePagerAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {
    // number of theme pages
    @Override
    public final int getItemCount() {
        // The page count is fixed. A new page needs this number raised.
        return 3;
    }

    public ThemePagerAdapter(androidx.fragment.app.Fragment clickHost) {
        super(clickHost);
    }

    /**
     * Default item ids are kept, so the child fragments get the tags "f0", "f1" and "f2" that
     * MainActivity and HomePagerFragment look them up by.
     */
    @Override
    public final androidx.fragment.app.Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return new SearchFragment();
            case 1:
                return new MainFragment();
            default:
                return new app.picker.PickerFragment();
        }
    }
}
