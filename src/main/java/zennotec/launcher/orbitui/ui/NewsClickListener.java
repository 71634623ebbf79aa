/*
 * Handles the two news filter controls. Mode 0 opens a bottom sheet listing nine filter options,
 * and any other mode reloads the feed with the activity's current filter. Each option row passes
 * its index, the dialog and the activity to OptionClickListener, which receives the choice.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import zennotec.launcher.orbitui.R;

public final class NewsClickListener implements View.OnClickListener {
    public final int mode;

    public final NewsActivity activity;

    public NewsClickListener(NewsActivity newsActivity, int i) {
        this.mode = i;
        this.activity = newsActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                NewsActivity newsActivity = this.activity;
                // The order matters because each row passes its place in this array as its index.
                // Inserting or moving a label changes the index that the other labels send.
                String[] categories = {newsActivity.getString(R.string.str_popular), newsActivity.getString(R.string.country_united_states), newsActivity.getString(R.string.country_india), newsActivity.getString(R.string.country_united_kingdom), newsActivity.getString(R.string.language_spanish), newsActivity.getString(R.string.country_spain), newsActivity.getString(R.string.str_tech), newsActivity.getString(R.string.str_sports), newsActivity.getString(R.string.str_entertainment)};
                // A new dialog is built on every click, so rows are never added twice to the same
                // sheet.
                Dialog dialog = new Dialog(newsActivity);
                dialog.setContentView(R.layout.sheet_home_menu);
                if (dialog.getWindow() != null) {
                    // The transparent window background lets the sheet's rounded background show.
                    // The window spans the full width and wraps its content height.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.getWindow().setLayout(-1, -2);
                    AppUtils.styleDialogWindow(dialog.getWindow());
                }
                View sheetView = dialog.findViewById(R.id.bottomsheet);
                TextView textView = dialog.findViewById(R.id.txtTitle);
                LinearLayout linearLayout = dialog.findViewById(R.id.lytContent);
                View cancelButton = dialog.findViewById(R.id.cancel_button);
                sheetView.setBackground(AppUtils.roundedBackground(newsActivity, 30, true));
                textView.setTypeface(AppUtils.getTypeface(newsActivity));
                // The cancel button closes the dialog through DismissDialogListener.
                cancelButton.setOnClickListener(new DismissDialogListener(dialog, 2));
                LayoutInflater layoutInflater = newsActivity.getLayoutInflater();
                // The bound 9 must match the length of categories, because a larger bound would
                // throw ArrayIndexOutOfBoundsException.
                for (int index = 0; index < 9; index++) {
                    View inflate = layoutInflater.inflate(R.layout.sheet_item, (ViewGroup) linearLayout, false);
                    TextView itemText = inflate.findViewById(R.id.itemTitle);
                    itemText.setText(categories[index]);
                    itemText.setTypeface(AppUtils.getTypeface(newsActivity));
                    itemText.setOnClickListener(new OptionClickListener(newsActivity, index, dialog, 0));
                    linearLayout.addView(inflate);
                }
                AppUtils.styleDialogWindow(dialog.getWindow());
                dialog.show();
                return;
            }
            default: {
                NewsActivity newsActivity = this.activity;
                // Any mode other than 0 reruns the fetch with the current filter fields, without
                // changing them.
                newsActivity.loadNews();
                return;
            }
        }
    }
}
