/*
 * Handles three kinds of option taps. Kind 0 applies a news filter preset to NewsActivity, saves
 * it in app_prefs, empties the shown articles and loads news again. Kind 1 opens ShowAllIcons for
 * one icon pack from a list. Every other kind applies a CustomDialogs entry through AppUtils and
 * reloads AppDataManager. The first constructor serves kind 0 and the default kinds and carries a
 * dialog that closes after the action; the second constructor always sets kind 1.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.ui.customs.CustomDialogs;
import zennotec.launcher.orbitui.ui.customs.EditIconActivity;
import zennotec.launcher.orbitui.ui.customs.ShowAllIcons;

import java.util.ArrayList;

import data.AppDataManager;

public final class OptionClickListener implements View.OnClickListener {
    public final int kind;
    public final Activity host;
    /**
     * For kind 0 this is the preset number. For kind 1 it is an index into the pack list, and for
     * other kinds an index into CustomDialogs.entries.
     */
    public final int option;
    /**
     * A Dialog for kind 0 and the default kinds, and an ArrayList of pack strings for kind 1.
     */
    public final Object data;

    public OptionClickListener(FragmentActivity host, int option, Dialog dialog, int kind) {
        this.kind = kind;
        this.host = host;
        this.option = option;
        this.data = dialog;
    }

    public OptionClickListener(EditIconActivity editIconActivity, ArrayList arrayList, int option) {
        this.kind = 1;
        this.host = editIconActivity;
        this.data = arrayList;
        this.option = option;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                NewsActivity news = (NewsActivity) this.host;
                // All three filters are cleared first, so each preset sets only its own fields.
                // Option 4 sets only the spanish language, and options outside 1 to 8 leave all
                // three null.
                news.country = null;
                news.category = null;
                news.language = null;
                switch (this.option) {
                    case 1:
                        news.country = "united states";
                        news.language = "english";
                        break;
                    case 2:
                        news.country = "india";
                        news.language = "english";
                        break;
                    case 3:
                        news.country = "united kingdom";
                        news.language = "english";
                        break;
                    case 4:
                        news.language = "spanish";
                        break;
                    case 5:
                        news.country = "spain";
                        news.language = "spanish";
                        break;
                    case 6:
                        news.category = "technology";
                        news.language = "english";
                        break;
                    case 7:
                        news.category = "sports";
                        news.language = "english";
                        break;
                    case 8:
                        news.category = "entertainment";
                        news.language = "english";
                        break;
                }
                // Null filters are saved as empty strings, so each key is written rather than left
                // out.
                SharedPreferences.Editor editor = news.getSharedPreferences("app_prefs", 0).edit();
                String str = news.country;
                if (str == null) {
                    str = "";
                }
                SharedPreferences.Editor putString = editor.putString("news_country", str);
                String str2 = news.category;
                if (str2 == null) {
                    str2 = "";
                }
                SharedPreferences.Editor putString2 = putString.putString("news_category", str2);
                String str3 = news.language;
                putString2.putString("news_language", str3 != null ? str3 : "").apply();
                // Order matters: the title is updated from the new filters, and the old articles
                // are cleared and redrawn as an empty list before loadNews runs.
                news.updateTitle();
                MultiModeAdapter multiModeAdapter = news.newsAdapter;
                multiModeAdapter.host = new ArrayList();
                multiModeAdapter.notifyDataSetChanged();
                news.loadNews();
                ((Dialog) this.data).dismiss();
                return;
            case 1:
                EditIconActivity editIconActivity = (EditIconActivity) this.host;
                Intent intent = new Intent(editIconActivity, (Class<?>) ShowAllIcons.class);
                // The pack string at this index becomes the pack extra for ShowAllIcons.
                intent.putExtra("pack", (String) ((ArrayList) this.data).get(this.option));
                editIconActivity.startActivity(intent);
                return;
            default:
                String str4 = (String) CustomDialogs.entries.get(this.option);
                FragmentActivity fragmentActivity = (FragmentActivity) this.host;
                // The chosen entry string is applied to the activity, and AppDataManager reloads
                // before the dialog closes.
                AppUtils.applyOption(fragmentActivity, str4);
                AppDataManager.reload(fragmentActivity);
                ((Dialog) this.data).dismiss();
                return;
        }
    }
}
