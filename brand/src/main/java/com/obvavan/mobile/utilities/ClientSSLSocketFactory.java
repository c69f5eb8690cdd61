/*
 * SSL socket factory whose socket-creating overrides delegate to one static TLS SSLContext.
 * getSocketFactory initialises that context with the platform's default managers and returns the
 * platform's default certificate factory. The overrides work only after getSocketFactory has run
 * at least once.
 */
package com.obvavan.mobile.utilities;

import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;

import com.obvavan.mobile.FSApplication;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * A customized client SSL socket factory.
 */
public class ClientSSLSocketFactory extends SSLCertificateSocketFactory {
    private static SSLContext sslContext;

    public ClientSSLSocketFactory(int handshakeTimeoutMillis) {
        super(handshakeTimeoutMillis);
    }

    public static SSLSocketFactory getSocketFactory() {
        SSLSocketFactory factory = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // use the platform's default trust managers
            sslContext.init(null, null, null);

            // Uses a 10000 ms handshake timeout, with sessions cached through the application
            // context.
            factory = SSLCertificateSocketFactory.getDefault(10000, new SSLSessionCache(FSApplication.getAppContext()));
        } catch (Exception noSuchAlgorithExcept) {
        }
        // Null when any step throws, because the exception is swallowed.
        return factory;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose)
            throws IOException, UnknownHostException {
        return sslContext.getSocketFactory().createSocket(s, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
