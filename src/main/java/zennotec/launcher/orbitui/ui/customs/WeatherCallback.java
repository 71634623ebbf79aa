/*
 * Listener for one weather request, with one method per outcome: the parsed payload or the error.
 */
package zennotec.launcher.orbitui.ui.customs;

import results.ResultPayload;

/**
 * Receives the answer of LauncherUtils.fetchWeather: the forecast on success (through StyleTarget
 * kind 5, the request's Response.Listener), the Volley error otherwise (CallbackDispatcher kind
 * 17, its ErrorListener). Both arrive on the main thread.
 */
public interface WeatherCallback {
    void onSuccess(ResultPayload payload);

    /**
     * Receives the error object itself, so the caller can log or show it.
     */
    void onFailure(Throwable error);
}
