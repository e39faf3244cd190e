/*
 * Validates server certificate chains against the platform's default trust store first and, only
 * when that rejects a chain, against trust managers built from the key store given to the
 * constructor. The constructor builds both delegates, and checkServerTrusted uses the system one
 * before the custom one. Whenever the fallback fails or was never built, the system's original
 * exception is rethrown.
 */
package com.welbefen.kit;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class FallbackTrustManager implements X509TrustManager {
  private X509TrustManager systemTrustManager;
  private X509TrustManager customTrustManager;

  public FallbackTrustManager(KeyStore paramKeyStore)
    throws NoSuchAlgorithmException, KeyStoreException
  {
    // Initialising with a null key store makes the factory use the platform's default trust
    // material; the first manager returned is used as the X509 one.
    TrustManagerFactory factory = TrustManagerFactory.getInstance("X509");
    factory.init((KeyStore)null);
    this.systemTrustManager = ((X509TrustManager)factory.getTrustManagers()[0]);
    try
    {
      // If building the custom manager throws, the field stays null and checkServerTrusted relies
      // on the system result alone.
      this.customTrustManager = ((X509TrustManager)createTrustManagers(paramKeyStore)[0]);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private TrustManager[] createTrustManagers(KeyStore paramKeyStore)
    throws Exception
  {
    TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    factory.init(paramKeyStore);
    return factory.getTrustManagers();
  }

  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType)
    throws CertificateException
  {
  }

  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType)
    throws CertificateException
  {
    // A null or empty chain is rejected before either delegate sees it.
    if (chain == null)
      throw new CertificateException("");
    if (chain.length == 0)
      throw new CertificateException("");
    try
    {
      this.systemTrustManager.checkServerTrusted(chain, authType);
    }
    catch (CertificateException systemError)
    {
      // the system rejected the chain: accept it only if it is valid and trusted by the given key store
      try
      {
        // The leaf's dates are checked before the custom store, so an expired or not-yet-valid
        // leaf ends with the system's exception.
        chain[0].checkValidity();
        if (this.customTrustManager == null)
          throw systemError;
        this.customTrustManager.checkServerTrusted(chain, authType);
      }
      catch (Exception e)
      {
        throw systemError;
      }
    }
  }

  @Override
  public X509Certificate[] getAcceptedIssuers()
  {
    return new X509Certificate[0];
  }
}
