package zennotec.launcher.orbitui.ui.customs;

import network.HttpQueue;
import network.VolleyQueue;

import tasks.CallbackDispatcher;
import app.launcher.tasks.StyleTarget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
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

import attrs.AppLauncher;
import colors.ColorMath;
import colorwheel.AlternateWheelRenderer;
import colorwheel.PrimaryWheelRenderer;
import compat.ContextColors;
import coroutineimpl.BaseSuspendContinuation;
import coroutineimpl.InterceptableContinuation;
import coroutines.SuspendContinuation;
import dispatch.Dispatching;
import enums.EnumOrdinals;
import functions.SuspendBlock;
import jobs.CoroutineJob;
import painting.PaintFactory;
import requests.JsonFetchRequest;
import results.ResultPayload;
import strings.TextUtil;
import units.UnitValue;
import views.ColorWheelRenderer;
import webview.WebViewLoaders;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import resources.DrawableManager;

/**
 * Static helpers plus two abstract result callbacks that subclasses must implement.
 */
public abstract class LauncherUtils {
    /**
     * Created lazily by fetchWeather under the class lock, then reused for every later request.
     */
    public static HttpQueue requestQueue;
    /**
     * traceTagApp and isTagEnabledMethod are filled by isTraceEnabled on its first reflective
     * lookup. isTagEnabledMethod stays null until that path is needed.
     */
    public static long traceTagApp;
    public static Method isTagEnabledMethod;

    /**
     * Comparisons use doubleValue(), so any mix of Number types can be passed. The result is
     * always one of the three arguments, never a new Number.
     */
    public static final Number clamp(Number number, Number minimumValue, Number maximumValue) {
        Number value;
        if (minimumValue.doubleValue() > maximumValue.doubleValue()) {
            value = maximumValue;
        } else if (minimumValue.doubleValue() < number.doubleValue()) {
            value = number;
        } else {
            value = minimumValue;
        }
        return value;
    }

    /**
     * Level 3 is Log.DEBUG. String.format runs only when the tag is loggable, so disabled logging
     * never pays for formatting. On API 25 and below isLoggable throws for tags over 23
     * characters, which leaves 14 for the suffix after "TRuntime.".
     */
    public static void logDebug(Object obj, String str, String messageTemplate) {
        String tag = "TRuntime.".concat(str);
        if (Log.isLoggable(tag, 3)) {
            String message = String.format(messageTemplate, obj);
            Log.d(tag, message);
        }
    }

    /**
     * Level 6 is Log.ERROR. The tag prefix and length limit are the same as in logDebug.
     */
    public static void logError(String tagSuffix, String message, Exception exception) {
        String tag = "TRuntime.".concat(tagSuffix);
        if (Log.isLoggable(tag, 6)) {
            Log.e(tag, message, exception);
        }
    }

    /**
     * Finds the WebView provider's class loader, then calls the static
     * createWebViewProviderFactory of the Chromium support-library glue through it.
     */
    public static InvocationHandler getWebViewProviderFactory() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ClassLoader classLoader;
        // From API 28 the loader comes from WebViewLoaders. Earlier releases reach it through the
        // hidden static WebView.getFactory().
        if (Build.VERSION.SDK_INT >= 28) {
            classLoader = WebViewLoaders.getClassLoader();
        } else {
            try {
                Method getFactory = WebView.class.getDeclaredMethod("getFactory");
                getFactory.setAccessible(true);
                Object invoke = getFactory.invoke(null);
                classLoader = invoke.getClass().getClassLoader();
            } catch (NoSuchMethodException exception) {
                throw new RuntimeException(exception);
            } catch (InvocationTargetException exception) {
                throw new RuntimeException(exception);
            } catch (IllegalAccessException exception) {
                throw new RuntimeException(exception);
            }
        }
        // initialize=false loads the class without running its static initializer until the method
        // is invoked.
        Class<?> reflectionUtilClass = Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, classLoader);
        Method factoryMethod = reflectionUtilClass.getDeclaredMethod("createWebViewProviderFactory");
        // The method is static, so the receiver is null.
        return (InvocationHandler) factoryMethod.invoke(null);
    }

    public static void fetchWeather(Context context, String city, WeatherCallback callback) {
        // Asks for a three-day forecast with air-quality data. The city is inserted as given.
        String url = TextUtil.concat("https://api.weatherapi.com/v1/forecast.json?key=YOUR_WEATHERAPI_KEY&q=", city,
                "&days=3&aqi=yes");
        HttpQueue queue;
        // The lock stops two concurrent first calls from each creating a queue.
        synchronized (LauncherUtils.class) {
            if (requestQueue == null) {
                // Uses the application context so the shared queue never holds on to an Activity.
                requestQueue = VolleyQueue.newQueue(context.getApplicationContext());
            }
            queue = requestQueue;
        }
        // Method 0 is GET in Volley's numbering, and no body is sent. Both listeners wrap the same
        // callback.
        JsonFetchRequest request = new JsonFetchRequest(0, url, null,
                new StyleTarget(context, 5, callback),
                new CallbackDispatcher(callback, 17));
        queue.enqueue(request);
    }

    /**
     * A theme attribute may point to a color resource (resourceId set) or carry the color inline
     * in data. An unresolved attribute returns fallbackColor.
     */
    public static int resolveThemeInt(Context context, int themeAttr, int fallbackColor) {
        TypedValue typedValue = AppLauncher.resolve(context, themeAttr);
        if (typedValue != null) {
            return typedValue.resourceId != 0 ? ContextColors.getColor(context, typedValue.resourceId) : typedValue.data;
        }
        return fallbackColor;
    }

    /**
     * Like resolveThemeInt but with no fallback. Resolution failure goes to resolveOrThrow, which
     * is passed the view's canonical class name.
     */
    public static int resolveViewThemeValue(View view, int value) {
        Context context = view.getContext();
        String canonicalName = view.getClass().getCanonicalName();
        TypedValue typedValue = AppLauncher.resolveOrThrow(value, view.getContext(), canonicalName);
        return typedValue.resourceId != 0 ? ContextColors.getColor(context, typedValue.resourceId) : typedValue.data;
    }

    /**
     * Maps a lowercased country name to a two-letter code. Matching is exact, so extra spaces or
     * other spellings fall to the default branch. A null name throws.
     */
    public static String toCountryCode(String countryName) {
        String normalized = countryName.toLowerCase();
        String countryCode;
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
                // Unmapped names keep their first two characters, uppercased: "Ireland" gives
                // "IR". A one-letter name stays one letter, and "" stays "".
                countryCode = countryName.length() >= 2 ? countryName.substring(0, 2) : countryName;
                countryCode = countryCode.toUpperCase();
                break;
        }
        return countryCode;
    }

    public static Drawable getThemeDrawable(Context context, int drawableRes) {
        return DrawableManager.get().getDrawable(context, drawableRes);
    }

    /**
     * wheelType is mapped to an ordinal first. Ordinal 0 builds the primary renderer, 1 the
     * alternate one, and anything else throws.
     */
    public static ColorWheelRenderer createWheelPainter(int wheelType) {
        int type = EnumOrdinals.ordinal(wheelType);
        if (type != 0) {
            if (type != 1) {
                throw new IllegalArgumentException("wrong WHEEL_TYPE");
            }
            AlternateWheelRenderer alternateRenderer = new AlternateWheelRenderer(8);
            // Each renderer gets its own Paint and a fresh three-slot HSV buffer, so two renderers
            // never share them.
            alternateRenderer.paint = (Paint) PaintFactory.newPaint().paint;
            alternateRenderer.hsv = new float[3];
            return alternateRenderer;
        }
        PrimaryWheelRenderer primaryRenderer = new PrimaryWheelRenderer(8);
        primaryRenderer.paint = (Paint) PaintFactory.newPaint().paint;
        primaryRenderer.hsv = new float[3];
        // Only the primary renderer is given a scale, 1.2.
        primaryRenderer.scale = 1.2f;
        return primaryRenderer;
    }

    /**
     * Returns the intercepted form when the continuation supports interception and provides one.
     * Otherwise it returns the argument itself, so the result is null only for a null argument.
     */
    public static SuspendContinuation getIntercepted(SuspendContinuation continuation) {
        InterceptableContinuation impl = continuation instanceof InterceptableContinuation ? (InterceptableContinuation) continuation : null;
        if (impl != null) {
            SuspendContinuation intercepted = impl.intercepted();
            if (intercepted != null) {
                return intercepted;
            }
        }
        return continuation;
    }

    /**
     * Color 0 never counts as light, whatever its luminance. Any other color is light when its
     * luminance is above 0.5.
     */
    public static boolean isLight(int color) {
        return color != 0 && ColorMath.luminance(color) > 0.5d;
    }

    /**
     * Tries the public Trace.isEnabled() first. Where that method or class is missing, the error
     * is swallowed and the hidden isTagEnabled(TRACE_TAG_APP) is called by reflection.
     */
    public static boolean isTraceEnabled() {
        boolean result;
        try {
            // Once the reflective method is cached, this step is skipped and the cached path is
            // used directly.
            if (isTagEnabledMethod == null) {
                return Trace.isEnabled();
            }
        } catch (NoSuchMethodError e) {
        } catch (NoClassDefFoundError e) {
        }
        try {
            if (isTagEnabledMethod == null) {
                // The field and the method are looked up once and kept in the static fields.
                traceTagApp = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                Class<?>[] params = {long.class};
                isTagEnabledMethod = Trace.class.getMethod("isTagEnabled", params);
            }
            result = ((Boolean) isTagEnabledMethod.invoke(null, traceTagApp)).booleanValue();
        } catch (Exception exception) {
            // An exception thrown inside isTagEnabled is passed on unchecked. Only lookup or
            // access failures are logged and reported as false.
            if (exception instanceof InvocationTargetException) {
                Throwable cause = exception.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new RuntimeException(cause);
            }
            Log.v("Trace", "Unable to call isTagEnabled via reflection", exception);
            result = false;
        }
        return result;
    }

    /**
     * Scales the foreground's own alpha by alpha and composites the result over backgroundColor.
     * Foreground alpha 200 with alpha 0.5 gives 100, and alpha in 0..1 keeps the result within
     * 0..255.
     */
    public static int applyAlpha(float alpha, int backgroundColor, int foregroundColor) {
        int originalAlpha = Color.alpha(foregroundColor);
        int adjustedAlpha = Math.round(originalAlpha * alpha);
        int adjustedColor = ColorMath.withAlpha(foregroundColor, adjustedAlpha);
        return ColorMath.composite(adjustedColor, backgroundColor);
    }

    public static void walkParents(EditorInfo editorInfo, InputConnection inputConnection, TextView textView) {
        if (inputConnection == null || editorInfo.hintText != null) {
            return;
        }
        // Walks up the view hierarchy without acting on any parent.
        for (ViewParent parent = textView.getParent(); parent instanceof View; parent = parent.getParent()) {
        }
    }

    /**
     * Creates the continuation for suspendBlock, intercepts it and resumes it with Unit to start
     * the block.
     */
    public static void startCoroutine(SuspendBlock suspendBlock, CoroutineJob receiver, CoroutineJob completion) {
        Object result;
        try {
            SuspendContinuation interceptedContinuation = getIntercepted(((BaseSuspendContinuation) suspendBlock).create(receiver, completion));
            result = UnitValue.INSTANCE;
            Dispatching.resumeCancellable(interceptedContinuation, result);
        } catch (Throwable throwable) {
            result = com.bumptech.glide.c_2.k(throwable);
            completion.resumeWith(result);
            throw throwable;
        }
    }

    /**
     * ZigZag decode: 0→0, 1→-1, 2→1, 3→-2. The unsigned shift matters: 0xFFFFFFFF decodes to
     * Integer.MIN_VALUE and 0xFFFFFFFE to Integer.MAX_VALUE.
     */
    public static int zigzagDecodeInt(int encoded) {
        return (encoded >>> 1) ^ (-(encoded & 1));
    }

    /**
     * Same decoding for 64-bit values: 3L gives -2L.
     */
    public static long zigzagDecodeLong(long encoded) {
        return (encoded >>> 1) ^ (-(encoded & 1L));
    }

    public abstract void onFailure(Throwable error);

    public abstract void onSuccess(ResultPayload payload);
}
