/*
 * Sends GET, POST and PUT requests with OkHttp and reports each outcome to a ResponseHandler on
 * the thread that owns the stored Handler. The three public senders all build requests through
 * newRequestBuilder, which cleans header values, and all hand them to enqueue. POST and PUT first
 * turn the body into a RequestBody through buildBody, and JSON bodies are encoded there with the
 * injected codec. The two static maps are keyed by BodyType: one gives the Content-Type header
 * string and the other the matching OkHttp MediaType.
 */
package io.smooch.core.marshal;

import android.net.Uri;
import android.os.Handler;

import io.smooch.core.api.BodyType;
import io.smooch.core.api.HttpTransport;
import io.smooch.core.api.JsonCodec;
import io.smooch.core.api.ResponseHandler;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.Normalizer;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpRequester implements HttpTransport {

    private final OkHttpClient httpClient;
    private final JsonCodec marshaller;
    /**
     * The no-argument Handler binds to the Looper of the thread that ran the public constructor,
     * so results are delivered on that thread.
     */
    final Handler handler;

    private static final Map<BodyType, String> contentTypes = new HashMap<>();

    static {
        contentTypes.put(BodyType.JSON, "application/json");
        contentTypes.put(BodyType.URL_ENCODED, "application/x-www-form-urlencoded");
        contentTypes.put(BodyType.MULTIPART_FORM_DATA, "multipart/form-data");
    }

    /**
     * This block reads contentTypes, which works only because static initializers run in textual
     * order and the earlier block has already filled that map.
     */
    private static final Map<BodyType, MediaType> mediaTypes = new HashMap<>();

    static {
        mediaTypes.put(BodyType.JSON, MediaType.parse(contentTypes.get(BodyType.JSON)));
        mediaTypes.put(BodyType.URL_ENCODED, MediaType.parse(contentTypes.get(BodyType.URL_ENCODED)));
        mediaTypes.put(BodyType.MULTIPART_FORM_DATA, MediaType.parse(contentTypes.get(BodyType.MULTIPART_FORM_DATA)));
    }

    @Override
    public final void sendForm(String uri, Map<String, String> requestHeaders,
                               Map<String, Object> body, ResponseHandler responseHandler) {

        // sendForm always issues a GET request. Body entries become query parameters, so a body of
        // {a=1, b=x} appends ?a=1&b=x to the given uri.
        Uri.Builder uriBuilder =
                Uri.parse(uri)
                        .buildUpon();

        if (body != null) {
            for (Map.Entry<String, Object> parameter : body.entrySet()) {
                // Each value is added through toString, so every value in the body must be
                // non-null.
                uriBuilder.appendQueryParameter(parameter.getKey(), parameter.getValue().toString());
            }
        }

        Request request = newRequestBuilder(uriBuilder.build().toString(), requestHeaders).method("GET", null).build();
        enqueue(request, responseHandler);
    }

    @Override
    public final void send(String uri,
                           Map<String, String> requestHeaders,
                           Object body,
                           ResponseHandler responseHandler,
                           BodyType type) {

        // The Content-Type header comes from contentTypes, while buildBody tags a JSON body with
        // the matching MediaType.
        Request request =
                newRequestBuilder(uri, requestHeaders)
                        .header("Content-Type", contentTypes.get(type))
                        .method("POST", buildBody(body, type))
                        .build();

        enqueue(request, responseHandler);
    }

    @Override
    public final void put(String uri,
                          Map<String, String> requestHeaders,
                          Object body,
                          ResponseHandler responseHandler,
                          BodyType type) {

        Request request =
                newRequestBuilder(uri, requestHeaders).header("Content-Type", contentTypes.get(type))
                        .method("PUT", buildBody(body, type))
                        .build();

        enqueue(request, responseHandler);
    }

    /**
     * requestHeaders must be non-null because its entries are iterated directly, and header()
     * replaces any earlier value that has the same name.
     */
    private static Request.Builder newRequestBuilder(String uri, Map<String, String> requestHeaders) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(uri);
        // header values are reduced to plain ASCII
        for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
            // NFD splits accented letters into a base letter plus combining marks, and the regex
            // then drops every non-ASCII character, so "José" becomes "Jose". Characters with no
            // ASCII base letter disappear entirely.
            requestBuilder.header(header.getKey(),
                    Normalizer.normalize(header.getValue(), Normalizer.Form.NFD)
                            .replaceAll("[^\\p{ASCII}]", ""));
        }
        return requestBuilder;
    }

    public OkHttpRequester(final JsonCodec marshaller) {
        this(marshaller, new Handler());
    }

    private OkHttpRequester(final JsonCodec marshaller, final Handler handler) {
        this.httpClient = new OkHttpClient();
        this.marshaller = marshaller;
        this.handler = handler;
    }

    /**
     * JSON bodies are encoded with the codec. URL_ENCODED and MULTIPART_FORM_DATA bodies must
     * already be an OkHttp RequestBody, or the cast throws ClassCastException.
     */
    private RequestBody buildBody(Object body, BodyType type) {
        RequestBody entity = null;
        switch (type) {
            case JSON: {
                entity = RequestBody.create(mediaTypes.get(type), marshaller.encode(body));
                break;
            }
            case URL_ENCODED: {
                entity = (RequestBody) body;
                break;
            }
            case MULTIPART_FORM_DATA: {
                entity = (RequestBody) body;
                break;
            }
        }
        return entity;
    }

    private void enqueue(final Request request, final ResponseHandler responseHandler) {
        // OkHttp runs the call and both callbacks on its own dispatcher threads, so each result is
        // re-posted through handler before it reaches the ResponseHandler.
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();

                // Header names are case-insensitive (HTTP/2 sends them in lower case), so the
                // map looks them up the same way.
                final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                // The body is read fully into a String here, on the background thread, so the
                // handler thread receives only finished values.
                final String responseData = response.body().string();

                // Each header name is stored once with response.header(name), which yields the
                // last value when a header repeats.
                for (String header : response.headers().names()) {
                    headers.put(header, response.header(header));
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // When responseHandler is null, the response is still read and is then
                        // dropped.
                        if (responseHandler != null) {
                            responseHandler.onResponse(code, headers, responseData);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                final Map<String, String> headers = new HashMap<>();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (responseHandler != null) {
                            // Any IOException is reported like an HTTP 408 response, with an empty
                            // header map and null data.
                            responseHandler.onResponse(HttpURLConnection.HTTP_CLIENT_TIMEOUT, headers, null);
                        }
                    }
                });
            }
        });

    }
}
