/*
 * Holds the views of one wallpaper grid row, looked up once at construction. With z true only
 * container is bound, and the other three fields stay null. With z false the rounded image,
 * sticker image and title are bound, and container stays null.
 */
package zennotec.launcher.orbitui.ui.activities;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;

import com.makeramen.roundedimageview.RoundedImageView;

public final class WallpaperViewHolder extends RecyclerView.ViewHolder {

    public ViewGroup container;
    public RoundedImageView roundedImage;
    public ImageView image;
    public TextView title;

    public WallpaperViewHolder(View view, boolean z) {
        super(view);
        if (z) {
            this.container = view.findViewById(R.id.view_entry_card);
            return;
        }
        this.roundedImage = view.findViewById(R.id.imgview);
        this.image = view.findViewById(R.id.iapsticker);
        this.title = view.findViewById(R.id.textview_entry_title);
    }
}
