/*
 * Declares one Retrofit GET call on the relative path "news" with three optional query filters.
 * Retrofit builds the implementation from these annotations, and the base URL comes from the
 * Retrofit instance that creates it.
 */
package zennotec.launcher.orbitui.utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import zennotec.launcher.orbitui.models.NewsArticle;

/**
 * The news service behind NewsServiceClient. NewsActivity passes null for a filter the user has
 * not set, and Retrofit leaves a null query parameter out of the URL, so the service sees only the
 * filters in force. The answer is the list of matching articles.
 */
public interface NewsApi {
    @GET("news")
    Call<List<NewsArticle>> getNews(@Query("country") String country,
                                    @Query("category") String category,
                                    @Query("language") String language);
}
