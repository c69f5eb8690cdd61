/*
 * Builds one SSLSocketFactory when constructed, from a "TLS" SSLContext set up with the platform's
 * default X.509 trust manager, and wraps it. Every createSocket variant asks that delegate for a
 * socket, then passes it through enableTLS before returning it. Cipher suite queries go straight
 * to the delegate. Construction throws IllegalStateException when no TLS context or trust manager
 * can be had.
 */
package com.obvavan.mobile.utilities;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * A socket factory for the app's HTTPS clients that turns on every TLS version from 1.1 up that
 * the device supports (older devices leave TLS 1.1 and 1.2 off by default). Certificates are
 * checked by the platform's default trust manager.
 */
public class TLSSocketFactory extends SSLSocketFactory {

    /**
     * Only membership in this list matters, so its order has no effect. Any other version, such as
     * TLSv1, ends up disabled whenever at least one listed version is supported.
     */
    private static final List<String> TLS_PROTOCOLS = Arrays.asList("TLSv1.1", "TLSv1.2", "TLSv1.3");

    private final SSLSocketFactory mDelegate;

    public TLSSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; a null SecureRandom lets
            // the platform choose its default source.
            context.init(null, new TrustManager[]{getTrustManager()}, null);
            mDelegate = context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("No TLS available", e);
        }
    }

    /**
     * The platform's default X.509 trust manager (the system's trusted certificates, or the
     * trust store the javax.net.ssl properties name).
     */
    public static X509TrustManager getTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the default trust store.
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
            // Reached only when none of the factory's managers is an X509TrustManager.
            throw new IllegalStateException("No X509TrustManager: " + Arrays.toString(factory.getTrustManagers()));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("No trust manager available", e);
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return mDelegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return mDelegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        // The socket is still unconnected here, so the protocol list is set before any handshake.
        return enableTLS(mDelegate.createSocket());
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already open socket, e.g. a proxy tunnel; with autoClose, closing the
        // result closes s too.
        return enableTLS(mDelegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTLS(mDelegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTLS(mDelegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLS(mDelegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTLS(mDelegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Enables the supported TLS versions from 1.1 up; the socket keeps its own list if it supports
     * none of them.
     */
    private Socket enableTLS(Socket socket) {
        // Plain sockets are returned untouched.
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            List<String> enabled = new ArrayList<>();
            for (String protocol : sslSocket.getSupportedProtocols()) {
                if (TLS_PROTOCOLS.contains(protocol)) {
                    enabled.add(protocol);
                }
            }
            // Example: supported {TLSv1, TLSv1.1, TLSv1.2} gives enabled {TLSv1.1, TLSv1.2}. An
            // empty result is skipped because passing an empty array would leave no protocol
            // enabled.
            if (!enabled.isEmpty()) {
                sslSocket.setEnabledProtocols(enabled.toArray(new String[enabled.size()]));
            }
        }
        return socket;
    }
}
