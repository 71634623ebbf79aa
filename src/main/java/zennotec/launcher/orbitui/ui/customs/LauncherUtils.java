/*
 * Groups two static helpers, a weather forecast request and a lookup from country name to
 * two-letter code, with an abstract success and failure callback pair that subclasses implement.
 * fetchWeather keeps one Volley RequestQueue in a static field, taken from VolleyQueue on first
 * use and shared by later calls. The request runs asynchronously, and its results arrive through
 * listener objects built around the given callback, not through a return value.
 */
package zennotec.launcher.orbitui.ui.customs;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import network.VolleyQueue;

import tasks.CallbackDispatcher;
import app.launcher.tasks.StyleTarget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Trace;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import results.ResultPayload;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class LauncherUtils {
    /**
     * Set lazily by fetchWeather under the class lock; once set it is reused for every later
     * request, so the Context of the first call is the one used to obtain it.
     */
    public static RequestQueue requestQueue;

    /**
     * Returns right after queuing the request; the callback is handed to both the response
     * listener and the error listener.
     */
    public static void fetchWeather(Context context, String city, WeatherCallback callback) {
        // Asks for a three-day forecast with air-quality data. The city is URL-encoded.
        String url = System.getProperty("orbit.weather.base_url", "https://api.weatherapi.com/").concat("v1/forecast.json?key=YOUR_WEATHERAPI_KEY&q=").concat(Uri.encode(city)).concat(
                "&days=3&aqi=yes");
        RequestQueue queue;
        // Locking on the class keeps two threads from both seeing null and storing different
        // queues; queue is read inside the lock, so it is non-null afterwards.
        synchronized (LauncherUtils.class) {
            if (requestQueue == null) {
                requestQueue = VolleyQueue.getInstance(context).requestQueue;
            }
            queue = requestQueue;
        }
        // A GET with no request body. Volley delivers the parsed JSONObject to the first listener
        // and network or parse errors to the second, on the main thread.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new StyleTarget(context, 5, callback),
                new CallbackDispatcher(callback, 17));
        queue.add(request);
    }

    /**
     * Maps an English country name to a two-letter country code, ignoring case; e.g. "United
     * Kingdom" and "UK" both give GB. A null name throws NullPointerException at toLowerCase.
     */
    public static String toCountryCode(String countryName) {
        String normalized = countryName.toLowerCase();
        String countryCode;
        // Only exact lowercase matches hit a case, with no trimming; " india" with a leading space
        // goes to the default branch.
        switch (normalized) {
            case "united states":
            case "usa":
            case "united states of america":
                countryCode = "US";
                break;
            case "singapore":
                countryCode = "SG";
                break;
            case "brazil":
                countryCode = "BR";
                break;
            case "canada":
                countryCode = "CA";
                break;
            case "france":
                countryCode = "FR";
                break;
            case "greece":
                countryCode = "GR";
                break;
            case "israel":
                countryCode = "IL";
                break;
            case "mexico":
                countryCode = "MX";
                break;
            case "norway":
                countryCode = "NO";
                break;
            case "poland":
                countryCode = "PL";
                break;
            case "russia":
                countryCode = "RU";
                break;
            case "sweden":
                countryCode = "SE";
                break;
            case "sri lanka":
                countryCode = "LK";
                break;
            case "turkey":
                countryCode = "TR";
                break;
            case "finland":
                countryCode = "FI";
                break;
            case "austria":
                countryCode = "AT";
                break;
            case "colombia":
                countryCode = "CO";
                break;
            case "indonesia":
                countryCode = "ID";
                break;
            case "belgium":
                countryCode = "BE";
                break;
            case "germany":
                countryCode = "DE";
                break;
            case "uk":
            case "united kingdom":
                countryCode = "GB";
                break;
            case "uae":
            case "united arab emirates":
                countryCode = "AE";
                break;
            case "peru":
                countryCode = "PE";
                break;
            case "malaysia":
                countryCode = "MY";
                break;
            case "chile":
                countryCode = "CL";
                break;
            case "china":
                countryCode = "CN";
                break;
            case "egypt":
                countryCode = "EG";
                break;
            case "india":
                countryCode = "IN";
                break;
            case "italy":
                countryCode = "IT";
                break;
            case "japan":
                countryCode = "JP";
                break;
            case "kenya":
                countryCode = "KE";
                break;
            case "nepal":
                countryCode = "NP";
                break;
            case "spain":
                countryCode = "ES";
                break;
            case "vietnam":
                countryCode = "VN";
                break;
            case "new zealand":
                countryCode = "NZ";
                break;
            case "portugal":
                countryCode = "PT";
                break;
            case "australia":
                countryCode = "AU";
                break;
            case "pakistan":
                countryCode = "PK";
                break;
            case "thailand":
                countryCode = "TH";
                break;
            case "switzerland":
                countryCode = "CH";
                break;
            case "saudi arabia":
                countryCode = "SA";
                break;
            case "south africa":
                countryCode = "ZA";
                break;
            case "bangladesh":
                countryCode = "BD";
                break;
            case "denmark":
                countryCode = "DK";
                break;
            case "south korea":
                countryCode = "KR";
                break;
            case "netherlands":
                countryCode = "NL";
                break;
            case "argentina":
                countryCode = "AR";
                break;
            case "nigeria":
                countryCode = "NG";
                break;
            case "philippines":
                countryCode = "PH";
                break;
            default:
                // Unknown names fall back to their first two characters, upper-cased: "Zambia"
                // gives ZA and "Oman" gives OM. A one-character or empty name is returned whole
                // and upper-cased, and the result is not checked against real codes.
                countryCode = countryName.length() >= 2 ? countryName.substring(0, 2) : countryName;
                countryCode = countryCode.toUpperCase();
                break;
        }
        return countryCode;
    }

    /**
     * Subclasses receive the error of a failed operation here.
     */
    public abstract void onFailure(Throwable error);

    /**
     * Subclasses receive a successful ResultPayload here.
     */
    public abstract void onSuccess(ResultPayload payload);
}
