/*
 * Routes a Volley request failure to the object given at construction.
 */
package tasks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import zennotec.launcher.orbitui.ui.customs.WeatherCallback;

/**
 * A Volley ErrorListener that hands the error to a callback, chosen by kind. Kind 17 is the
 * weather request of LauncherUtils.fetchWeather.
 */
public final class CallbackDispatcher implements Response.ErrorListener {
    public final Object target;
    public final int kind;

    public CallbackDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        switch (this.kind) {
            // For kind 17 the target must be a WeatherCallback. It receives the VolleyError
            // unchanged.
            case 17:
                ((WeatherCallback) this.target).onFailure(error);
                return;
            default:
                // Any other kind throws, so a dispatcher built with a wrong kind fails at its
                // first error.
                throw new IllegalArgumentException("CallbackDispatcher kind " + this.kind);
        }
    }
}
