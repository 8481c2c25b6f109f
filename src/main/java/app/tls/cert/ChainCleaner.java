package app.tls.cert;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

/**
 * Builds a certificate chain from the peer's certificates that ends in a trusted certificate.
 */
public abstract class ChainCleaner {

    public static ChainCleaner get(X509TrustManager x509TrustManager) {
        return new RootChainCleaner(new TrustRootMap(x509TrustManager.getAcceptedIssuers()));
    }

    /**
     * RootChainCleaner takes the first certificate as the leaf and throws
     * SSLPeerUnverifiedException when no trusted chain is reached.
     */
    public abstract List<Certificate> clean(List<Certificate> list, String hostname) throws SSLPeerUnverifiedException;

}
