package app.tls.cert;

import java.security.cert.X509Certificate;

/**
 * Looks up a trusted certificate that issued and signed the given certificate.
 */
public interface TrustRootIndex {

    /**
     * Returns null when no trusted certificate is found. Callers treat null as no trusted issuer.
     */
    X509Certificate findTrustRoot(X509Certificate x509Certificate);
}
