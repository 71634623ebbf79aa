package app.home;

import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;

/**
 * The two rows of a folder's "Add apps" dialog (WallpaperClickListener mode 1): mode 0 adds
 * chosen apps to the folder at appIndex of homeAppsList, mode 1 adds the apps of a chosen
 * category. addDialog is that dialog; folderDialog is the folder menu it was opened from.
 */
public final class FolderDialogListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final Dialog addDialog;
    public final int appIndex;
    public final ArrayList homeAppsList;
    public final Dialog folderDialog;
    public final int mode;

    public FolderDialogListener(HomeFragment fragment, Dialog addDialog, int appIndex, ArrayList homeAppsList, Dialog folderDialog, int mode) {
        this.fragment = fragment;
        this.addDialog = addDialog;
        this.appIndex = appIndex;
        this.homeAppsList = homeAppsList;
        this.folderDialog = folderDialog;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        throw new UnsupportedOperationException("gap #6");
    }
}
