/*
 * Apache SSLSocketFactory subclass whose sockets come from its own TLS SSLContext, initialised
 * with a FallbackTrustManager built from the given truststore. Both createSocket overloads
 * delegate to that context's socket factory instead of the parent's. Null key managers mean no
 * client certificate is offered, and a null random source selects the default.
 */
package com.welbefen.kit;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustingSSLSocketFactory extends SSLSocketFactory {
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustingSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        // If initialisation throws, the exception is only printed and the constructor still
        // returns.
        try {
            FallbackTrustManager fallbackTrustManager = new FallbackTrustManager(truststore);

            sslContext.init(null, new TrustManager[]{fallbackTrustManager}, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }
}
