package com.tornelia.icedroidplus.core.global.utility;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * making web-view cookies available to a java.net.URLConnection by proxying a CookieManager
 */
public class WebkitCookieManagerProxy extends CookieManager {
    /**
     * Cookies go only to the WebView's store, so WebView pages and URLConnection requests share
     * the same cookies.
     */
    private android.webkit.CookieManager webCookieManager = null;

    public WebkitCookieManagerProxy() {
        this(null);
    }

    /**
     * Constructs a new {@code WebkitCookieManagerProxy}
     *
     * @param policy a {@code CookiePolicy} instance passed on to {@code CookieManager}
     */
    public WebkitCookieManagerProxy(CookiePolicy policy) {
        // Because put and get are overridden, the policy and super's default store are not
        // consulted by them.
        super(null, policy);
        webCookieManager = android.webkit.CookieManager.getInstance();
    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        // make sure our args are valid
        if ((uri == null) || (responseHeaders == null)) return;

        // save our url once
        String url = uri.toString();

        // go over the headers
        for (String headerKey : responseHeaders.keySet()) {
            // ignore headers which aren't cookie related
            if ((headerKey == null) || !(headerKey.equalsIgnoreCase("Set-Cookie2") || headerKey.equalsIgnoreCase("Set-Cookie")))
                continue;

            // process each of the headers
            for (String headerValue : responseHeaders.get(headerKey)) {
                // Each Set-Cookie or Set-Cookie2 value, matched case-insensitively, is handed to
                // the WebView unchanged.
                webCookieManager.setCookie(url, headerValue);
            }
        }
    }

    /**
     * A null uri throws here, while put just returns on null input.
     */
    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
        // make sure our args are valid
        if (uri == null) throw new IllegalArgumentException("Argument is null");

        // save our url once
        String url = uri.toString();

        // prepare our response
        Map<String, List<String>> res = new HashMap<String, List<String>>();

        // get the cookie
        String cookie = webCookieManager.getCookie(url);

        // return it
        if (cookie != null) {
            // WebView gives all cookies for the URL as one "a=1; b=2" string, sent as a single
            // Cookie header. requestHeaders is ignored.
            res.put("Cookie", Arrays.asList(cookie));
        }
        // An empty map means no Cookie header is added.
        return res;

    }

    @Override
    public CookieStore getCookieStore() {
        // we don't want anyone to work with this cookie store directly
        throw new UnsupportedOperationException();
    }
}
