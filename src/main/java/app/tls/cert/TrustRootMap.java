/*
 * Indexes trusted certificates by subject name so that the issuer of a given certificate can be
 * looked up. The constructor groups certificates that share a subject into one set. findTrustRoot
 * picks the set keyed by the certificate's issuer name and returns the first member whose public
 * key verifies the certificate's signature.
 */
package app.tls.cert;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class TrustRootMap implements TrustRootIndex {

    private final Map<X500Principal, Set<X509Certificate>> trustRootsBySubject;

    public TrustRootMap(X509Certificate... certificates) {
        // Linked collections keep input order, so candidates are tried in the order given, and
        // equal certificates collapse into one set entry.
        this.trustRootsBySubject = new LinkedHashMap();
        for (X509Certificate x509Certificate : certificates) {
            X500Principal x500Principal = x509Certificate.getSubjectX500Principal();
            Set set = this.trustRootsBySubject.get(x500Principal);
            if (set == null) {
                set = new LinkedHashSet(1);
                this.trustRootsBySubject.put(x500Principal, set);
            }
            set.add(x509Certificate);
        }
    }

    @Override
    public X509Certificate findTrustRoot(X509Certificate x509Certificate) {
        // Returns null when no trusted subject matches the issuer or when no candidate's key
        // verifies. Any exception from verify simply moves on to the next candidate.
        Set<X509Certificate> set = this.trustRootsBySubject.get(x509Certificate.getIssuerX500Principal());
        if (set == null) {
            return null;
        }
        for (X509Certificate candidate : set) {
            PublicKey publicKey = candidate.getPublicKey();
            try {
                x509Certificate.verify(publicKey);
                return candidate;
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        return obj == this || ((obj instanceof TrustRootMap) && ((TrustRootMap) obj).trustRootsBySubject.equals(this.trustRootsBySubject));
    }

    @Override
    public int hashCode() {
        return this.trustRootsBySubject.hashCode();
    }
}
