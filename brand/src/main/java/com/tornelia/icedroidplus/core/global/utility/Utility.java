package com.tornelia.icedroidplus.core.global.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.text.style.StyleSpan;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.domain.ServiceXmlResponse;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.ISODateTimeFormat;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Common helpers of the guest-services code: string checks, device facts, the web service calls
 * and a few view helpers.
 * <br/>Web service calls block: run them off the main thread.
 */
public class Utility {

    private static final String TAG = "Utility";

    private static final String JSON_TYPE = "application/json";
    private static final String XML_TYPE = "text/xml";

    private static final int CONNECT_TIMEOUT_MILLIS = 15000;
    private static final int READ_TIMEOUT_MILLIS = 30000;
    /** Pause before the next attempt of a failed call; it grows with each attempt. */
    private static final long RETRY_PAUSE_MILLIS = 250L;

    /** ASP.NET JSON dates, e.g. /Date(1400000000000)/ or /Date(1400000000000-0500)/. */
    private static final Pattern ASP_NET_DATE = Pattern.compile("^/Date\\((-?\\d+)([+-]\\d{4})?\\)/$");

    /** The application context, set by {@link #init(Context)}. */
    private static Context appContext;

    /**
     * Stores the application context. Once set, web service calls fail at once while the device
     * has no network instead of trying every attempt.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /* ---------------- Strings ---------------- */

    public static boolean isStringNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /** True for whole numbers such as "100" or "-5". */
    public static boolean isNumeric(String value) {
        return value != null && value.matches("-?\\d+");
    }

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /* ---------------- Device ---------------- */

    /** Large and extra-large screens count as tablets. */
    public static boolean isTabletDevice(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** True when some installed app can dial a phone number. */
    public static boolean isDialerAvailable(Context context) {
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"));
        return dial.resolveActivity(context.getPackageManager()) != null;
    }

    /** True when the package is installed and can be launched. */
    public static boolean doesPackageExistOnDevice(String packageName, Context context) {
        if (isStringNullOrEmpty(packageName)) {
            return false;
        }
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    public static boolean isNexus7() {
        return "Nexus 7".equalsIgnoreCase(Build.MODEL);
    }

    /** The first Nexus 7 (grouper, tilapia) ships at 213 dpi, the second (flo, deb) at 320. */
    private static boolean isSecondNexus7() {
        return "flo".equals(Build.DEVICE) || "deb".equals(Build.DEVICE);
    }

    /** The density the Nexus 7 ships with, as ro.sf.lcd_density holds it. */
    public static String getNexus7OriginalDensity() {
        return isSecondNexus7() ? "320" : "213";
    }

    /** The lower density that gives the Nexus 7 the large-tablet layouts (3/4 of the original). */
    public static String getNexus7TargetDensity() {
        return isSecondNexus7() ? "240" : "160";
    }

    /**
     * Reads a system property through getprop.
     * @return the value, or "" when it is not set or can't be read.
     */
    public static String readFromBuildProp(String key) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[] { "getprop", key });
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            reader.close();
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            IceLogger.error(TAG, "unable to read " + key + ": " + e.getMessage());
            return "";
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Sets a line of /system/build.prop as root and restarts the device, since the file is only
     * read at boot. Needs a rooted device; elsewhere nothing changes.
     */
    public static void writeToBuildProp(String key, String value) {
        String file = "/system/build.prop";
        String pattern = "^" + key.replace(".", "\\.") + "=";
        try {
            Process process = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.writeBytes("mount -o rw,remount /system\n");
            os.writeBytes("if grep -q '" + pattern + "' " + file + "; then sed -i 's/" + pattern + ".*/" + key + "=" + value + "/' " + file
                    + "; else echo '" + key + "=" + value + "' >> " + file + "; fi\n");
            os.writeBytes("mount -o ro,remount /system\n");
            os.writeBytes("reboot\n");
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();
        } catch (IOException e) {
            IceLogger.error(TAG, "unable to write " + key + ": " + e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /* ---------------- Web services ---------------- */

    /** POSTs a JSON body; see {@link #post(String, String, boolean)}. */
    public static ServiceResponse post(String url, String body) {
        return post(url, body, false);
    }

    /**
     * POSTs a JSON body (null sends an empty body) and reads the reply. An ASP.NET reply
     * {"d": value} is unwrapped: the body handed back is the value itself, a string value as
     * the plain string. Failed attempts (no answer, or a 5xx status) are tried again up to
     * GlobalSettings.webServiceRetryCount attempts in all.
     * @param handlesGzip whether the reply may come gzip-compressed.
     */
    public static ServiceResponse post(String url, String body, boolean handlesGzip) {
        ServiceResponse response = call("POST", url, body, JSON_TYPE, handlesGzip);
        if (response.isSuccess()) {
            response.body = unwrap(response.body);
        }
        return response;
    }

    /** POSTs a body of the given type, with the same retries and {"d": value} unwrapping as post. */
    public static ServiceResponse post(String url, String body, String mimeType, boolean handlesGzip) {
        ServiceResponse response = call("POST", url, body, mimeType, handlesGzip);
        if (response.isSuccess()) {
            response.body = unwrap(response.body);
        }
        return response;
    }

    /** GETs a JSON document; the body comes back as sent. */
    public static ServiceResponse get(String url) {
        return get(url, false);
    }

    public static ServiceResponse get(String url, boolean handlesGzip) {
        return get(url, JSON_TYPE, handlesGzip);
    }

    /**
     * GETs a document of the given type, with the same retries as post. The body comes back as
     * sent.
     */
    public static ServiceResponse get(String url, String mimeType, boolean handlesGzip) {
        return call("GET", url, null, mimeType, handlesGzip);
    }

    /** POSTs an XML body; the XML reply comes back as sent. */
    public static ServiceResponse postXML(String url, String xml) {
        return call("POST", url, xml, XML_TYPE, false);
    }

    /**
     * POSTs an XML request (a ResRequest document) and parses the XML reply.
     * @return the HTTP outcome in status and statusCode, and the server's answer in result.
     */
    public static ServiceXmlResponse makeCallXML(String url, String xml) {
        return ServiceXmlResponse.from(postXML(url, xml));
    }

    /**
     * The value inside an ASP.NET {"d": value} reply: a string as itself, null as "", anything
     * else as its JSON text. Other bodies are returned unchanged.
     */
    private static String unwrap(String body) {
        if (body == null || !body.trim().startsWith("{")) {
            return body;
        }
        try {
            Object parsed = new JSONTokener(body).nextValue();
            if (parsed instanceof JSONObject) {
                JSONObject object = (JSONObject) parsed;
                if (object.length() == 1 && object.has("d")) {
                    Object d = object.get("d");
                    if (d == JSONObject.NULL) {
                        return "";
                    }
                    return d instanceof String ? (String) d : d.toString();
                }
            }
        } catch (JSONException e) {
            // Not JSON after all: handed back as it came.
        }
        return body;
    }

    private static int attempts() {
        return Math.max(1, GlobalSettings.getInstance().webServiceRetryCount);
    }

    private static boolean isOffline() {
        if (appContext == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo network = cm.getActiveNetworkInfo();
        return network == null || !network.isConnected();
    }

    /**
     * Makes the request, trying again after a failure with no answer or a 5xx status. A 4xx
     * status is final at once.
     */
    private static ServiceResponse call(String method, String url, String body, String contentType, boolean handlesGzip) {
        ServiceResponse response = new ServiceResponse();
        if (isStringNullOrEmpty(url)) {
            response.fail("No url");
            return response;
        }
        if (isOffline()) {
            response.fail("No network connection");
            return response;
        }

        int attempts = attempts();
        for (int attempt = 1; attempt <= attempts; attempt++) {
            response = new ServiceResponse();
            boolean again = attemptCall(response, method, url, body, contentType, handlesGzip);
            if (!again || attempt == attempts) {
                break;
            }
            IceLogger.debug(TAG, method + " " + url + " failed (" + response.errorMessage + "), attempt " + attempt + " of " + attempts);
            try {
                Thread.sleep(RETRY_PAUSE_MILLIS * attempt);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return response;
    }

    /**
     * One request. Fills the response and tells whether another attempt may help.
     */
    private static boolean attemptCall(ServiceResponse response, String method, String url, String body,
                                       String contentType, boolean handlesGzip) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
            connection.setReadTimeout(READ_TIMEOUT_MILLIS);
            connection.setUseCaches(false);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Accept", contentType);
            connection.setRequestProperty("Accept-Encoding", handlesGzip ? "gzip" : "identity");

            if ("POST".equals(method)) {
                byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType + "; charset=utf-8");
                connection.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = connection.getOutputStream();
                out.write(bytes);
                out.close();
            }

            response.statusCode = connection.getResponseCode();
            response.captureHeaders(connection);
            boolean ok = response.statusCode >= 200 && response.statusCode < 300;
            InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
            response.body = read(in, "gzip".equalsIgnoreCase(connection.getContentEncoding()));

            IceLogger.debug(TAG, method + " " + url + " -> " + response.statusCode);
            if (ok) {
                return false;
            }
            response.fail(errorText(response.body, "HTTP " + response.statusCode + " " + connection.getResponseMessage()));
            return response.statusCode >= 500;
        } catch (IOException e) {
            response.fail(e.getClass().getSimpleName() + ": " + e.getMessage());
            return true;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The error text of a failed answer: the Message of an ASP.NET error reply
     * ({"Message": "Invalid password", ...}), else the given status text.
     */
    private static String errorText(String body, String statusText) {
        if (body != null && body.trim().startsWith("{")) {
            try {
                String message = new JSONObject(body).optString("Message");
                if (!isStringNullOrEmpty(message)) {
                    return message;
                }
            } catch (JSONException e) {
                // Not JSON after all: the status text stands.
            }
        }
        return statusText;
    }

    private static String read(InputStream in, boolean gzipped) throws IOException {
        if (in == null) {
            return "";
        }
        InputStream stream = gzipped ? new GZIPInputStream(in) : in;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = stream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            stream.close();
        }
    }

    /* ---------------- Views ---------------- */

    /** Width of the screen in pixels. */
    public static int getViewportWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height of the status bar in pixels: measured on the activity's window when one is given and
     * laid out, else the system's dimension.
     */
    public static int getStatusBarHeight(Context context, Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            if (frame.top > 0) {
                return frame.top;
            }
        }
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getDimension(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    /**
     * A copy of the bitmap scaled to the sizes of the two dimension resources.
     */
    public static Drawable bitmapToDrawable(Context context, BitmapDrawable drawable, int widthRes, int heightRes) {
        Resources resources = context.getResources();
        int width = resources.getDimensionPixelSize(widthRes);
        int height = resources.getDimensionPixelSize(heightRes);
        Bitmap scaled = Bitmap.createScaledBitmap(drawable.getBitmap(), width, height, true);
        return new BitmapDrawable(resources, scaled);
    }

    public static void hideSoftKeyboard(View view, Activity activity) {
        if (view == null || activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showShortToast(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Renders simple HTML and draws its bold and italic parts in the given typeface, in the
     * matching style.
     */
    public static CharSequence replaceTagsWithFont(String html, Typeface typeface) {
        Spanned spanned = Html.fromHtml(html == null ? "" : html);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        for (StyleSpan span : builder.getSpans(0, builder.length(), StyleSpan.class)) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            builder.removeSpan(span);
            builder.setSpan(new TypefaceStyleSpan(Typeface.create(typeface, span.getStyle())), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /** Draws text in one typeface. */
    private static class TypefaceStyleSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        TypefaceStyleSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            apply(paint);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            apply(paint);
        }

        private void apply(Paint paint) {
            paint.setTypeface(typeface);
        }
    }

    /* ---------------- Dates ---------------- */

    /**
     * Parses a date from a web service: an ASP.NET date such as /Date(1400000000000)/ (with an
     * optional +hhmm offset) or an ISO-8601 date-time.
     * @return the date, or null for an empty or unreadable value.
     */
    public static DateTime parseDateTime(String value) {
        if (isStringNullOrEmpty(value) || "null".equals(value)) {
            return null;
        }
        Matcher matcher = ASP_NET_DATE.matcher(value.trim());
        if (matcher.matches()) {
            long millis = Long.parseLong(matcher.group(1));
            if (matcher.group(2) != null) {
                String offset = matcher.group(2);
                int sign = offset.charAt(0) == '-' ? -1 : 1;
                int hours = Integer.parseInt(offset.substring(1, 3));
                int minutes = Integer.parseInt(offset.substring(3, 5));
                return new DateTime(millis, DateTimeZone.forOffsetHoursMinutes(sign * hours, sign * minutes));
            }
            return new DateTime(millis);
        }
        try {
            return ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(value.trim());
        } catch (IllegalArgumentException e) {
            IceLogger.debug(TAG, "unreadable date: " + value);
            return null;
        }
    }
}
