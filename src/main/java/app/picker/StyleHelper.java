/*
 * Turns a list of Category objects into rounded, translucent cards, each a bold name over a
 * four-column grid of its apps, and opens the dialogs reached from a card. A tap on a card's name
 * opens the category dialog through showCategory. That dialog's button opens showEditor, which
 * lists every launchable app with a tick and passes the result to DialogActionListener together
 * with both dialogs. All dialogs go through openDialog, which styles them alike, sizes them to
 * seven tenths of the screen height and records them in openDialogs so the fragment can close them
 * when its view goes.
 */
package app.picker;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Process;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.launcher.tasks.StyleTarget;
import app.util.AlphabetIndexView;
import picker.PickerEntryAdapter;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.DialogActionListener;
import zennotec.launcher.orbitui.ui.DismissHandler;

/**
 * The categories page's list: one card per category (Category in groups), its name over a
 * grid of its apps (a PickerEntryAdapter each). TaskRunnable 20 replaces groups when
 * BackgroundTask 0 has built them; TaskRunnable 21 redraws the cards and the entry list that hold a
 * package whose badge changed. entryAdapter is the app list of a category's own dialog while one
 * is open; openDialogs are the dialogs the page opened, each removed when dismissed
 * (DismissHandler).
 */
public final class StyleHelper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Apps per row in a category card. */
    public static final int COLUMNS = 4;

    /** A category card: its name and the grid of its apps. */
    public static final class GroupHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final RecyclerView appsView;

        public GroupHolder(LinearLayout card, TextView nameView, RecyclerView appsView) {
            super(card);
            this.nameView = nameView;
            this.appsView = appsView;
        }
    }

    public final PickerFragment fragment;
    public final Context context;
    public final FragmentActivity activity;
    /**
     * Untyped: every element is cast to Category where it is read, and its size is the card count.
     */
    public ArrayList groups = new ArrayList();
    /**
     * Assigned only in showCategory, so it points at the adapter of the most recently opened
     * category dialog, even after that dialog has closed.
     */
    public PickerEntryAdapter entryAdapter;
    public final ArrayList<Dialog> openDialogs = new ArrayList<>();
    /** The accent of ticks and highlighted labels, read once when the page is built. */
    public final int colorValue;

    public StyleHelper(PickerFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.context;
        this.activity = fragment.activity;
        this.colorValue = AppUtils.getAccentColor(this.context);
    }

    public final int dpToPx(int dp) {
        // applyDimension scales by the display density and the result is rounded to the nearest
        // pixel; for example, 16 dp at density 2.75 gives 44 px, and 6 dp gives 16.5, rounded to
        // 17.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.context.getResources().getDisplayMetrics()));
    }

    @Override
    public final int getItemCount() {
        return this.groups.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cards are built in code with no layout file, and every card has the same shape, so
        // viewType is ignored.
        LinearLayout card = new LinearLayout(this.context);
        card.setOrientation(LinearLayout.VERTICAL);
        RecyclerView.LayoutParams cardParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.setMargins(dpToPx(12), dpToPx(6), dpToPx(12), dpToPx(6));
        card.setLayoutParams(cardParams);
        card.setPadding(dpToPx(12), dpToPx(10), dpToPx(12), dpToPx(10));
        GradientDrawable background = new GradientDrawable();
        // The theme colour at about a third of full opacity, so the wallpaper shows through.
        int theme = AppUtils.getThemeColor(this.context);
        // The theme colour's own alpha is discarded; only its red, green and blue are kept under
        // the fixed alpha.
        background.setColor(Color.argb(90, Color.red(theme), Color.green(theme), Color.blue(theme)));
        background.setCornerRadius(dpToPx(16));
        card.setBackground(background);

        TextView nameView = new TextView(this.context);
        nameView.setTextColor(AppUtils.resolveColor(this.colorValue));
        nameView.setTextSize(16f);
        nameView.setTypeface(AppUtils.getTypeface(this.context), Typeface.BOLD);
        nameView.setPadding(dpToPx(4), 0, 0, dpToPx(8));
        card.addView(nameView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RecyclerView appsView = new RecyclerView(this.context);
        // COLUMNS fixes the grid's width in cells; a category with 9 apps fills rows of 4, 4 and
        // 1, and the card grows to fit because the grid's height is wrap_content.
        appsView.setLayoutManager(new GridLayoutManager(this.context, COLUMNS));
        // The page scrolls, not the grid inside a card.
        appsView.setNestedScrollingEnabled(false);
        appsView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        card.addView(appsView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GroupHolder(card, nameView, appsView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GroupHolder holder = (GroupHolder) viewHolder;
        Category group = (Category) this.groups.get(position);
        holder.nameView.setText(group.name);
        // The lambda captures this bind's Category, so when a recycled holder is bound to another
        // position, the new bind replaces the listener and a tap opens the right category.
        holder.nameView.setOnClickListener(v -> showCategory(group));
        // A new adapter on every bind, so a redraw for a badge change rebinds every app cell.
        holder.appsView.setAdapter(new PickerEntryAdapter(this, group.apps, group.name));
    }

    /** A tap on a card's name: the category's own dialog, its apps and a button to edit them. */
    public final void showCategory(Category group) {
        RecyclerView appsView = new RecyclerView(this.context);
        appsView.setLayoutManager(new GridLayoutManager(this.context, COLUMNS));
        // The dialog grid shares the same apps list object as the card grid; where the card's
        // adapter gets the category name, this one gets null.
        this.entryAdapter = new PickerEntryAdapter(this, group.apps, null);
        appsView.setAdapter(this.entryAdapter);
        Button edit = new Button(this.context);
        // openDialog has already shown the dialog when it returns, so the button listener is
        // attached just after it appears; the listener captures the dialog so the editor can be
        // given it.
        Dialog dialog = openDialog(group.name, appsView, edit, R.string.categories_edit);
        edit.setOnClickListener(v -> showEditor(group, dialog));
    }

    /**
     * The edit dialog: every launchable app of this user, by label, ticked if it is in the category, with a
     * letter index; Save (DialogActionListener 1) writes the ticked ones as the category's block.
     */
    public final void showEditor(Category group, Dialog categoryDialog) {
        ArrayList<ToggleState> states = new ArrayList<>();
        // A null package asks for every launcher activity of this user, so an app with two
        // launcher activities gives two rows.
        for (LauncherActivityInfo info : this.context.getSystemService(LauncherApps.class).getActivityList(null, Process.myUserHandle())) {
            String pkg = info.getComponentName().getPackageName();
            ToggleState state = new ToggleState();
            state.label = String.valueOf(info.getLabel());
            state.icon = AppUtils.loadAppIcon(this.context, pkg, info.getName(), AppUtils.getIconPack(this.context), null);
            state.key = "APP_PACK//" + pkg + "##" + info.getName();
            // A row is ticked when any stored entry has the same package, not the same activity;
            // if several entries share that package, the last one's rawLine becomes the key.
            for (AppEntry entry : (ArrayList<AppEntry>) group.apps) {
                if (entry.packageName.equals(pkg)) {
                    // The stored line, so its extra token is kept.
                    state.visible = true;
                    state.key = entry.rawLine;
                }
            }
            states.add(state);
        }
        // AlphabetIndexView finds a letter's first label in this order.
        states.sort((a, b) -> a.label.compareToIgnoreCase(b.label));
        EntryListAdapter adapter = new EntryListAdapter(this, states);
        RecyclerView listView = new RecyclerView(this.context);
        listView.setLayoutManager(new LinearLayoutManager(this.context));
        listView.setAdapter(adapter);
        AlphabetIndexView index = new AlphabetIndexView(this.context);
        // Splitting on an empty pattern gives one string per character, so the index shows 27
        // entries with "#" first.
        index.letters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".split("");
        index.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        index.paint.setColor(Color.LTGRAY);
        index.paint.setTextSize(dpToPx(10));
        index.paint.setTextAlign(Paint.Align.CENTER);
        // StyleTarget kind 0 is the only link between a touched letter and the rows: it carries
        // both the adapter and listView to the index.
        index.setOnAlphabetListener(new StyleTarget(adapter, 0, listView));
        LinearLayout body = new LinearLayout(this.context);
        // Width 0 with weight 1 gives the list all the width the fixed 24 dp index leaves.
        body.addView(listView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        body.addView(index, new LinearLayout.LayoutParams(dpToPx(24), -1));
        Button save = new Button(this.context);
        // The editor opens on top of the category dialog, which stays open. DialogActionListener
        // receives both dialogs, the adapter whose states hold the ticks, and the Category whose
        // block it rewrites.
        Dialog dialog = openDialog(this.context.getString(R.string.categories_edit_title, group.name), body, save, R.string.categories_save);
        save.setOnClickListener(new DialogActionListener(this, group, adapter, dialog, categoryDialog));
    }

    /** A card-like dialog: title, body, one button; kept in openDialogs until dismissed. */
    private Dialog openDialog(String title, View body, Button button, int buttonText) {
        Dialog dialog = new Dialog(this.activity);
        LinearLayout box = new LinearLayout(this.context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16));
        box.setBackground(AppUtils.getDialogBackground(this.context, dpToPx(16), true));
        TextView titleView = new TextView(this.context);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18f);
        titleView.setTypeface(AppUtils.getTypeface(this.context), Typeface.BOLD);
        box.addView(titleView);
        // Height 0 with weight 1 makes the body fill what the title and button leave, so a long
        // app list scrolls inside the dialog instead of pushing the button out.
        box.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        button.setText(buttonText);
        button.setTextColor(Color.WHITE);
        button.setBackground(AppUtils.getButtonBackground(this.context));
        box.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Integer arithmetic with the multiplication first: a display 2400 px tall gives 2400 * 7
        // / 10 = 1680 px.
        dialog.setContentView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.context.getResources().getDisplayMetrics().heightPixels * 7 / 10));
        AppUtils.styleDialogWindow(dialog.getWindow());
        // The dismiss listener runs however the dialog closes, by its button or by being
        // cancelled, so DismissHandler kind 1 always gets the chance to drop it from openDialogs.
        dialog.setOnDismissListener(new DismissHandler(this, dialog, 1));
        // Recorded before show, so the fragment's onDestroyView can find it even if the page goes
        // right away.
        this.openDialogs.add(dialog);
        dialog.show();
        return dialog;
    }
}
