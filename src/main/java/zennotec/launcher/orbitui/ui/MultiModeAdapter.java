/*
 * One RecyclerView adapter that serves three lists, chosen by which constructor ran: mode 0 shows
 * news articles, mode 1 shows font entries for a ScreenFragment, and mode 2 shows icons for the
 * IconPickerActivity. getItemCount, onCreateViewHolder and onBindViewHolder each switch on mode,
 * and they must agree on the holder type. In news mode the roles of the fields swap: host is the
 * article list and items is the NewsActivity. In the other two modes host is the owning screen and
 * items is the list. Each bound row gets a click listener built from the adapter and that row's
 * item or position.
 */
package zennotec.launcher.orbitui.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zennotec.launcher.orbitui.models.NewsArticle;
import zennotec.launcher.orbitui.ui.customs.FontEntry;
import zennotec.launcher.orbitui.ui.customs.SettingsClickListener;
import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import app.home.IconItem;
import app.home.PickerItemHolder;
import app.home.ScreenFragment;
import app.home.SimpleItemHolder;
import icons.IconLoader;

import java.util.ArrayList;
import java.util.List;

public final class MultiModeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 0 is news, 1 is fonts and 2 is icons. The field is final, so an adapter never changes mode.
     */
    public final int mode;
    /**
     * In news mode this is the article list, which the news options listener replaces with a new
     * list. In the other modes it is the owning fragment or activity.
     */
    public Object host;
    /**
     * In news mode this is the NewsActivity, used as the inflater and Glide context. In the other
     * modes it is the ArrayList of rows.
     */
    public Object items;

    /**
     * News mode leaves host and items null. Creating or binding a row casts items to NewsActivity,
     * so it must be set first.
     */
    public MultiModeAdapter() {
        this.mode = 0;
    }

    /**
     * Icon mode starts with an empty list, so it shows no rows until items gains entries.
     */
    public MultiModeAdapter(IconPickerActivity iconPickerActivity) {
        this.mode = 2;
        this.host = iconPickerActivity;
        this.items = new ArrayList();
    }

    public MultiModeAdapter(ScreenFragment screenFragment, ArrayList arrayList) {
        this.mode = 1;
        this.host = screenFragment;
        this.items = arrayList;
    }

    @Override
    public final int getItemCount() {
        switch (this.mode) {
            case 0:
                List list = (List) this.host;
                // A null article list counts as zero rows.
                return list != null ? list.size() : 0;
            case 1:
                return ((ArrayList) this.items).size();
            default:
                return ((ArrayList) this.items).size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int position) {
        switch (this.mode) {
            case 0:
                NewsItemHolder newsItemHolder = (NewsItemHolder) itemViewHolder;
                NewsArticle newsArticle = (NewsArticle) ((List) this.host).get(position);
                newsItemHolder.title.setText(newsArticle.getTitle());
                // A missing source id shows NEWS, and a present one is upper-cased, so daily
                // becomes DAILY.
                newsItemHolder.source.setText(newsArticle.getSourceId() != null ? newsArticle.getSourceId().toUpperCase() : "NEWS");
                newsItemHolder.description.setText(newsArticle.getDescription() != null ? newsArticle.getDescription() : "");
                newsItemHolder.pubDate.setText(newsArticle.getPubDate());
                String imageUrl = newsArticle.getImageUrl();
                ImageView imageView = newsItemHolder.image;
                // A null or an empty URL both count as no image: the placeholder drawable is shown
                // centered inside.
                if (imageUrl == null || newsArticle.getImageUrl().isEmpty()) {
                    // A recycled row may still have an earlier article's load pending.
                    Glide.with((NewsActivity) this.items).clear(imageView);
                    imageView.setImageResource(2131165624);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else {
                    // The layout's centerCrop, which a recycled row without an image changed.
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Loads the image centre-cropped with a cross-fade, showing the same
                    // placeholder drawable until it arrives.
                    Glide.with((NewsActivity) this.items).load(newsArticle.getImageUrl()).placeholder(2131165624).centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
                }
                // The listener is rebound on every bind, so a recycled row opens the article now
                // at this position.
                newsItemHolder.itemView.setOnClickListener(new ActionClickListener(this, 0, newsArticle));
                return;
            case 1:
                PickerItemHolder pickerItemHolder = (PickerItemHolder) itemViewHolder;
                pickerItemHolder.label.setText(((FontEntry) ((ArrayList) this.items).get(position)).name);
                pickerItemHolder.label.setTypeface(((FontEntry) ((ArrayList) this.items).get(position)).typeface);
                ((FontEntry) ((ArrayList) this.items).get(position)).getClass();
                // Font rows always hide the selection indicator.
                pickerItemHolder.indicator.setVisibility(8);
                // SettingsClickListener receives the adapter, the row position and kind 2.
                pickerItemHolder.container.setOnClickListener(new SettingsClickListener(this, position, 2));
                return;
            default:
                SimpleItemHolder simpleItemHolder = (SimpleItemHolder) itemViewHolder;
                IconItem iconItem = (IconItem) ((ArrayList) this.items).get(position);
                simpleItemHolder.label.setText(iconItem.name);
                // Each bind draws the icon at size 48 from its unicode glyph and brand flag
                // through IconLoader; the adapter keeps no cache of drawables.
                simpleItemHolder.icon.setImageDrawable(IconLoader.createIcon((IconPickerActivity) this.host, iconItem.unicode, iconItem.isBrand, 48));
                simpleItemHolder.itemView.setOnClickListener(new ActionClickListener(this, 11, iconItem));
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (this.mode) {
            case 0:
                // News rows inflate from the NewsActivity held in items, not from the parent's
                // context.
                View inflate = LayoutInflater.from((NewsActivity) this.items).inflate(2131492989, viewGroup, false);
                NewsItemHolder newsItemHolder = new NewsItemHolder(inflate);
                newsItemHolder.image = (ImageView) inflate.findViewById(2131296824);
                newsItemHolder.title = (TextView) inflate.findViewById(2131297445);
                newsItemHolder.source = (TextView) inflate.findViewById(2131297444);
                newsItemHolder.description = (TextView) inflate.findViewById(2131297443);
                newsItemHolder.pubDate = (TextView) inflate.findViewById(2131297442);
                // All four text views share the typeface from AppUtils.
                Typeface typeface = AppUtils.getTypeface(inflate.getContext());
                newsItemHolder.title.setTypeface(typeface);
                newsItemHolder.description.setTypeface(typeface);
                newsItemHolder.source.setTypeface(typeface);
                newsItemHolder.pubDate.setTypeface(typeface);
                return newsItemHolder;
            case 1:
                View inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(2131492966, viewGroup, false);
                PickerItemHolder pickerItemHolder = new PickerItemHolder(inflate2);
                pickerItemHolder.label = (TextView) inflate2.findViewById(2131297356);
                RelativeLayout outerLayout = (RelativeLayout) inflate2.findViewById(2131296888);
                RelativeLayout relativeLayout = (RelativeLayout) inflate2.findViewById(2131296850);
                pickerItemHolder.container = relativeLayout;
                pickerItemHolder.indicator = (ImageView) inflate2.findViewById(2131296877);
                TextView textView = pickerItemHolder.label;
                // The label loses its padding and is centered in its parent (rule 13 and gravity
                // 17) at wrap-content size.
                textView.setPadding(0, 0, 0, 0);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                layoutParams.addRule(13);
                textView.setGravity(17);
                textView.setLayoutParams(layoutParams);
                ScreenFragment screenFragment = (ScreenFragment) this.host;
                // getDimension returns pixels, so COMPLEX_UNIT_PX sets the size without scaling it
                // a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenFragment.getResources().getDimension(2131100809));
                // The row is 98% of the fragment's screenWidth, with a top margin of 4% and
                // padding of 3%, all in integer pixels. At 1080 that gives 1058, 43 and 32.
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((screenFragment.screenWidth * 98) / 100, -2);
                layoutParams2.addRule(13);
                layoutParams2.setMargins(0, (screenFragment.screenWidth * 4) / 100, 0, 0);
                relativeLayout.setLayoutParams(layoutParams2);
                int padding = (screenFragment.screenWidth * 3) / 100;
                relativeLayout.setPadding(padding, padding, padding, padding);
                return pickerItemHolder;
            default:
                View inflate3 = LayoutInflater.from(viewGroup.getContext()).inflate(2131492986, viewGroup, false);
                SimpleItemHolder simpleItemHolder = new SimpleItemHolder(inflate3);
                simpleItemHolder.icon = (ImageView) inflate3.findViewById(2131296802);
                TextView textView2 = (TextView) inflate3.findViewById(2131296803);
                simpleItemHolder.label = textView2;
                // Icon labels use the typeface fetched for the IconPickerActivity host.
                textView2.setTypeface(AppUtils.getTypeface((IconPickerActivity) this.host));
                return simpleItemHolder;
        }
    }
}
