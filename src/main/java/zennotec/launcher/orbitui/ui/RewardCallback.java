/*
 * Implements three unrelated callback interfaces in one class. kind decides which one is live, and
 * every other callback throws IllegalStateException, so a listener wired to the wrong source fails
 * loudly. For news, both the success path and the failure path end in showArticles, which always
 * replaces the adapter list and hides the loading bar. Each news path first drops the result if
 * the activity is finishing or destroyed.
 */
package zennotec.launcher.orbitui.ui;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;
import zennotec.launcher.orbitui.models.NewsArticle;

/**
 * Merged callback; kind fixes the target's type:
 * 0 MainActivity: dismiss listener of the util1 showcase (GuideView);
 * 2 NewsActivity: the news request's Retrofit callback;
 * 4 RewardAdCallback: the Settings rewarded ad's reward.
 */
public final class RewardCallback implements GuideListener, Callback<List<NewsArticle>>, OnUserEarnedRewardListener {
    public final Object target;
    public final int kind;

    public RewardCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onDismiss(View view) {
        switch (this.kind) {
            case 0:
                // Nothing follows the tip: its flag was cleared before it showed, so it stays seen.
                Log.d("Util1Showcase", "Quick tools tip dismissed");
                return;
            default:
                throw new IllegalStateException("RewardCallback kind " + this.kind + " is no GuideView listener");
        }
    }

    /**
     * The articles become the adapter's list (MultiModeAdapter mode 0 reads them from host); the
     * loading bar goes, and the empty view shows when nothing matched.
     */
    @Override
    public void onResponse(Call<List<NewsArticle>> call, Response<List<NewsArticle>> response) {
        switch (this.kind) {
            case 2:
                NewsActivity news = (NewsActivity) this.target;
                // Retrofit can deliver after the user has left the screen; the result is then
                // dropped instead of touching the views of a dead activity.
                if (news.isFinishing() || news.isDestroyed()) {
                    return;
                }
                // An error status such as 500 is handled like an empty result, and a successful
                // response with a null body also becomes an empty list in showArticles.
                List<NewsArticle> articles = response.isSuccessful() ? response.body() : null;
                if (!response.isSuccessful()) {
                    Log.e("NewsFeed", "News request failed: HTTP " + response.code());
                }
                showArticles(news, articles);
                return;
            default:
                throw new IllegalStateException("RewardCallback kind " + this.kind + " is no news callback");
        }
    }

    /** A failed request (offline, server down) shows the empty view instead of the list. */
    @Override
    public void onFailure(Call<List<NewsArticle>> call, Throwable t) {
        switch (this.kind) {
            case 2:
                NewsActivity news = (NewsActivity) this.target;
                if (news.isFinishing() || news.isDestroyed()) {
                    return;
                }
                Log.e("NewsFeed", "News request failed", t);
                showArticles(news, null);
                return;
            default:
                throw new IllegalStateException("RewardCallback kind " + this.kind + " is no news callback");
        }
    }

    /**
     * Copies the articles into a new ArrayList, so the adapter never holds the list Retrofit
     * returned, and turns null into an empty list. For example, 3 articles hide the empty view,
     * while 0 articles or a null show it.
     */
    private static void showArticles(NewsActivity news, List<NewsArticle> articles) {
        ArrayList<NewsArticle> list = articles != null ? new ArrayList<>(articles) : new ArrayList<>();
        // The list is swapped before notifyDataSetChanged, so the redraw already sees the new
        // data.
        news.newsAdapter.host = list;
        news.newsAdapter.notifyDataSetChanged();
        news.loadingBar.setVisibility(View.GONE);
        news.emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        switch (this.kind) {
            case 4:
                // Nothing in the app says what this reward grants (and it never grants premium):
                // the reward and the amount the Settings button asked for are recorded.
                RewardAdCallback ad = (RewardAdCallback) this.target;
                // The target is cast only to read the requested amount for this log line; nothing
                // is stored.
                Log.d("RewardAd", "Reward earned: " + rewardItem.getAmount() + " " + rewardItem.getType()
                        + " for amount " + ad.amount);
                return;
            default:
                throw new IllegalStateException("RewardCallback kind " + this.kind + " is no reward listener");
        }
    }
}
