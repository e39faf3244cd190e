/*
 * Builds an in-memory KeyStore that holds one X.509 certificate, parsed from the raw resource
 * R.raw.client and stored under the alias "ca".
 */
package com.welbefen.kit;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

public class CertificateLoader {

    public static KeyStore loadCertificateStore(Context context) throws Exception {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        InputStream inputStream = new BufferedInputStream(context.getResources().openRawResource(R.raw.client));
        Certificate certificate;
        try {
            certificate = factory.generateCertificate(inputStream);
        } finally {
            // The stream is closed in finally, so a parse failure still releases the resource
            // before the exception reaches the caller.
            inputStream.close();
        }

        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with a null stream and a null password creates an empty store, which KeyStore
        // needs before any entry can be set.
        store.load(null, null);
        store.setCertificateEntry("ca", certificate);

        return store;
    }

}
