/*
 * Parses a forecast JSONObject once, in the constructor, into place, temperature, condition and
 * one text line per forecast day. The opt methods are used throughout, so absent objects give
 * defaults instead of exceptions.
 */
package results;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A forecast answer of the weather service (the weatherapi.com forecast.json shape that
 * LauncherUtils.fetchWeather asks for), read once into plain fields. A missing field reads as an
 * empty text or NaN rather than failing, so a partial answer still shows what it has.
 */
public final class ResultPayload {
    /**
     * The object as passed in. The other fields are read from it only in the constructor.
     */
    public final JSONObject json;
    /** "name, country" of the place the service matched. */
    public final String place;
    public final double temperature;
    public final String condition;
    /** One line per forecast day: "date: condition, min° / max°". */
    public final ArrayList<String> days = new ArrayList<>();

    public ResultPayload(JSONObject json) {
        this.json = json;
        JSONObject location = json.optJSONObject("location");
        String name = location != null ? location.optString("name") : "";
        String country = location != null ? location.optString("country") : "";
        // Name "Paris" with country "France" gives "Paris, France". An empty country gives just
        // "Paris", and a missing location gives an empty place.
        this.place = country.isEmpty() ? name : name + ", " + country;
        JSONObject current = json.optJSONObject("current");
        // NaN when current or its temp_c is absent. Readers must test with Double.isNaN, because
        // NaN never compares equal.
        this.temperature = current != null ? current.optDouble("temp_c") : Double.NaN;
        JSONObject currentCondition = current != null ? current.optJSONObject("condition") : null;
        this.condition = currentCondition != null ? currentCondition.optString("text") : "";
        JSONObject forecast = json.optJSONObject("forecast");
        JSONArray forecastDays = forecast != null ? forecast.optJSONArray("forecastday") : null;
        if (forecastDays != null) {
            for (int i = 0; i < forecastDays.length(); i++) {
                JSONObject day = forecastDays.optJSONObject(i);
                // Entries of forecastday that are not objects are skipped, so days may hold fewer
                // lines than the array has entries.
                if (day == null) {
                    continue;
                }
                JSONObject summary = day.optJSONObject("day");
                StringBuilder line = new StringBuilder(day.optString("date"));
                JSONObject dayCondition = summary != null ? summary.optJSONObject("condition") : null;
                if (dayCondition != null) {
                    line.append(": ").append(dayCondition.optString("text"));
                }
                // Temperatures the answer leaves out are left out of the line too.
                if (summary != null && summary.has("mintemp_c") && summary.has("maxtemp_c")) {
                    // Math.round rounds half up: a min of 3.6 and a max of 11.2 print as ", 4° /
                    // 11°".
                    line.append(", ").append(Math.round(summary.optDouble("mintemp_c"))).append("° / ")
                            .append(Math.round(summary.optDouble("maxtemp_c"))).append("°");
                }
                this.days.add(line.toString());
            }
        }
    }
}
