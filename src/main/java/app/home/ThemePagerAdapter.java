package app.home;

public final class ThemePagerAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {
    // number of theme pages
    @Override
    public final int getItemCount() {
        // The page count is fixed. A new page needs this number raised.
        return 3;
    }

    public ThemePagerAdapter(ClickHost clickHost) {
        super(clickHost);
    }
}
