/*
 * Rebuilds a peer's certificate chain so it runs from the leaf, through certificates that each
 * sign the one before, to a certificate held by a TrustRootIndex. clean starts from the first
 * supplied certificate. At each step it either asks the index for a trusted issuer of the newest
 * certificate, or searches the remaining peer certificates for one whose subject and signature
 * match. Each peer certificate used is removed from the working queue, so it can be placed at most
 * once. Equality and hash code delegate to the index.
 */
package app.tls.cert;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class RootChainCleaner extends ChainCleaner {

    private final TrustRootIndex trustRootIndex;

    public RootChainCleaner(TrustRootIndex trustRootIndex) {
        this.trustRootIndex = trustRootIndex;
    }

    /**
     * The cheap name comparison runs before the signature check. Any GeneralSecurityException from
     * verify, such as a bad signature or an unsupported key, counts as "not signed by".
     */
    private boolean verifySignedBy(X509Certificate x509Certificate, X509Certificate signingCertificate) {
        if (!x509Certificate.getIssuerDN().equals(signingCertificate.getSubjectDN())) {
            return false;
        }
        try {
            x509Certificate.verify(signingCertificate.getPublicKey());
            return true;
        } catch (GeneralSecurityException generalSecurityException) {
            return false;
        }
    }

    @Override
    public List<Certificate> clean(List<Certificate> list, String hostname) throws SSLPeerUnverifiedException {
        // The queue holds peer certificates not yet placed, and its first element, the leaf, seeds
        // the result. An empty list makes removeFirst throw NoSuchElementException.
        Deque queue = new ArrayDeque(list);
        List result = new ArrayList();
        result.add(queue.removeFirst());
        boolean foundTrustedCertificate = false;
        followIssuerChain:
        for (int i = 0; i < 9; i++) {
            X509Certificate x509Certificate = (X509Certificate) result.get(result.size() - 1);
            X509Certificate trustedCertificate = this.trustRootIndex.findTrustRoot(x509Certificate);
            if (trustedCertificate != null) {
                // Skips adding the root when the result is only the leaf and the leaf itself is
                // the trusted certificate, so it never appears twice.
                if (result.size() > 1 || !x509Certificate.equals(trustedCertificate)) {
                    result.add(trustedCertificate);
                }
                // A self-signed trusted certificate ends the chain.
                if (verifySignedBy(trustedCertificate, trustedCertificate)) {
                    return result;
                }
                // A trusted certificate that is not self-signed stays in the result as the new
                // last element. The loop then goes on looking for its issuer.
                foundTrustedCertificate = true;
            } else {
                Iterator it = queue.iterator();
                while (it.hasNext()) {
                    X509Certificate signingCertificate = (X509Certificate) it.next();
                    if (verifySignedBy(x509Certificate, signingCertificate)) {
                        it.remove();
                        result.add(signingCertificate);
                        // The labelled continue restarts the outer loop from the newly added
                        // signer, and this uses up one of the 9 steps.
                        continue followIssuerChain;
                    }
                }
                // When no signer is left, the chain ends at a trusted certificate placed earlier.
                // If none was placed, the peer cannot be tied to trust.
                if (!foundTrustedCertificate) {
                    throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + x509Certificate);
                }
                return result;
            }
        }
        throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
    }

    @Override
    public boolean equals(Object obj) {
        return obj == this || ((obj instanceof RootChainCleaner) && ((RootChainCleaner) obj).trustRootIndex.equals(this.trustRootIndex));
    }

    @Override
    public int hashCode() {
        return this.trustRootIndex.hashCode();
    }
}
