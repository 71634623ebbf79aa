/*
 * Shows a filtered news feed. onCreate sets up the list and filter controls and shows a one-time
 * guide over the filter icon. It restores the country, category and language filter from shared
 * preferences, then sets the subtitle through updateTitle and fetches articles through loadNews.
 * loadNews sends the three current filter values to the shared NewsServiceClient and hands the
 * asynchronous reply to RewardCallback, so any change to these fields needs both calls to take
 * effect. A native ad is requested only for users without premium.
 */
package zennotec.launcher.orbitui.ui;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdGracePeriod;
import androidx.appcompat.app.AppCompatActivity;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import compat.WindowCompatHelper;
import app.home.MainFragment;
import app.util.NewsServiceClient;
import tasks.AdLoadCallback;
import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import zennotec.launcher.orbitui.R;

import java.util.ArrayList;

public class NewsActivity extends AppCompatActivity {

    public static final int FILTER_CLICK = 0;

    public RecyclerView recyclerView;
    public MultiModeAdapter newsAdapter;
    public ProgressBar loadingBar;
    /**
     * A null value means no filter on that field, and empty strings read from preferences are
     * turned into null.
     */
    public String country;
    public String category;
    public String language;
    public TextView titleText;
    public TextView subtitleText;
    public TextView filterButton;
    public TextView tipText;
    public ImageView filterIcon;
    public View emptyView;

    @Override
    public final void onBackPressed() {
        // Clears MainFragment's news flag when the user leaves with Back.
        super.onBackPressed();
        MainFragment.setNewsActive(false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // The blur flag and the cutout mode are applied only on API 31 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowCompatHelper.applyCutoutMode(lp);
            getWindow().setAttributes(lp);
        }

        recyclerView = findViewById(R.id.news_recycler_view);
        loadingBar = findViewById(R.id.loading_bar);
        titleText = findViewById(R.id.title_new);
        subtitleText = findViewById(R.id.title);
        filterIcon = findViewById(R.id.menu_icon);
        emptyView = findViewById(R.id.lytNewsEmpty);
        tipText = findViewById(R.id.tipText);
        filterButton = findViewById(R.id.search_filter);

        titleText.setTypeface(AppUtils.getTypeface(this));
        subtitleText.setTypeface(AppUtils.getTypeface(this));
        tipText.setTypeface(AppUtils.getTypeface(this));
        filterButton.setTypeface(AppUtils.getTypeface(this));

        YoYo.with(Techniques.FadeInDown) .duration(1000) .playOn(titleText);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        newsAdapter = new MultiModeAdapter();
        newsAdapter.host = new ArrayList<>();
        // host gets a fresh empty list and items gets this activity before the adapter is
        // attached.
        newsAdapter.items = this;
        recyclerView.setAdapter(newsAdapter);
        // The list starts fully transparent, so it shows nothing until its alpha is raised. The
        // runnable posted below receives the activity one second later.
        recyclerView.setAlpha(0);

        new Handler().postDelayed(
                new DeferredActionRunnable(this,5)
        , 1000);

        filterIcon.setOnClickListener(new NewsClickListener(this,0));
        filterButton.setOnClickListener(new NewsClickListener(this,1));

        SharedPreferences sharedPref = getSharedPreferences("app_prefs", MODE_PRIVATE);
        boolean isGuideShown = sharedPref.getBoolean("news_filter_guide_shown", false);

        // The guide appears only the first time. The flag is saved right after show, so the guide
        // does not appear again even if the activity closes before it is dismissed.
        if (!isGuideShown) {
            String title = getString(R.string.news_filter_tip_title);
            String content1 = getString(R.string.news_filter_tip_content);

            GuideView sweetAlertDialog = new GuideView(this, filterIcon);
            sweetAlertDialog.anchorGravity = 1;
            sweetAlertDialog.dismissType = 2;
            sweetAlertDialog.pointerType = 1;
            float density = getResources().getDisplayMetrics().density;
            sweetAlertDialog.setTitle(title);

            if (content1 != null) { // Check if content is provided
                sweetAlertDialog.setContentText(content1);
            }
            sweetAlertDialog.show();

            sharedPref.edit().putBoolean("news_filter_guide_shown", true).apply();
        }

        SharedPreferences ctx = getSharedPreferences("app_prefs",MODE_PRIVATE);
        // Stored values are used when either key exists, and language falls back to english if it
        // was never stored. For example, a stored country "" and category "tech" give country
        // null, category "tech" and language "english".
        if (ctx.contains("news_country") || ctx.contains("news_category")) {
            country = ctx.getString("news_country", null);
            category = ctx.getString("news_category", null);
            language = ctx.getString("news_language", "english");
            if ("".equals(country)) {
                country = null;
            }
            if ("".equals(category)) {
                category = null;
            }
            if ("".equals(language)) {
                language = null;
            }
        } else { country = "united states";
            category = null;
            language = "english"; }

        updateTitle();
        loadNews();
        // The ad request is skipped for premium users, and its result goes to AdLoadCallback.
        if (!AppUtils.isPremium(this)) AdGracePeriod.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdLoadCallback(1)
        );
    }

    public final void loadNews() {  loadingBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        NewsServiceClient client;
        // The client is created lazily under a lock on its class, so concurrent callers share one
        // instance.
        synchronized (NewsServiceClient.class) {
            if (NewsServiceClient.instance == null) {
                NewsServiceClient.instance = new NewsServiceClient();
            }
            client = NewsServiceClient.instance;
        }
        // The request runs asynchronously, and RewardCallback receives the reply while the loading
        // bar is shown.
        client.newsApi.getNews(country, category, language).enqueue(new RewardCallback(this,2));
    }

    public final void updateTitle() {  String title;
        // The order of precedence is: no filters gives the popular title, then a non-empty
        // category, then the country, then the language. A category wins even when a country is
        // set, so "tech" with "india" shows "Tech".
        if (country == null && category == null && language == null) {
            title = getString(R.string.str_popular);
        } else if (category != null && !category.isEmpty()) {
            title = category.substring(0, 1).toUpperCase() + category.substring(1);
        } else if (this.country != null && !this.country.isEmpty()) {
            // Three countries use localized strings, and any other is shown with its first letter
            // capitalized, so "canada" becomes "Canada".
            switch (this.country) {  case "united states":
                title = getString(R.string.country_united_states);
                break;
            case "india":
                title = getString(R.string.country_india);
                break;   case "united kingdom":
                title = getString(R.string.country_united_kingdom);
                break;
            default:
                if (!this.country.isEmpty()) {
                    title = this.country.substring(0, 1).toUpperCase() + this.country.substring(1);
                } else { title = getString(R.string.str_popular); }
                break;
            }
        } else {  String lang = language;
            // This branch is reached only when both country and category are null or empty.
            // "spanish" is localized and other languages are capitalized, so "english" becomes
            // "English".
            if (lang != null && !lang.isEmpty()) {
                if (lang.equals("spanish")) {
                    title = getString(R.string.language_spanish);
                } else {
                    title = lang.substring(0, 1).toUpperCase() + lang.substring(1);
                }
            } else {   title = getString(R.string.str_popular);
            }
        }  subtitleText.setText(title);
    }

}
