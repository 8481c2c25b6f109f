/*
 * Loads four PEM certificates from test resources and checks host verification, wildcard matching
 * and chain cleaning against trust stores built on the fly. trusting turns any set of certificates
 * into a platform X509TrustManager. failure turns a clean call into a string, so a test can assert
 * on either the result or the exception message.
 */
package app.tls.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.junit.Test;

public class CertTest {

    // root signs intermediate, intermediate signs leaf; cross holds root's name and key, signed by intermediate.
    private final X509Certificate root = cert("root"), intermediate = cert("intermediate"), leaf = cert("leaf"), cross = cert("cross");
    private final CertHostnameVerifier verifier = CertHostnameVerifier.INSTANCE;

    private static X509Certificate cert(String name) {
        try {
            // Any load or parse failure becomes an AssertionError, which lets field initialisers
            // call this without a throws clause.
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(CertTest.class.getResourceAsStream("/certs/" + name + ".pem"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static X509TrustManager trusting(X509Certificate... certs) throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with a null stream and password gives an empty store ready for entries.
        keyStore.load(null, null);
        for (X509Certificate c : certs) {
            // The serial number serves as the alias, so two certificates with equal serials would
            // share one entry.
            keyStore.setCertificateEntry(c.getSerialNumber().toString(), c);
        }
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        // The first manager from the default factory is taken as the X509 one.
        return (X509TrustManager) factory.getTrustManagers()[0];
    }

    private static List<Certificate> chain(Certificate... certs) {
        return Arrays.asList(certs);
    }

    private static String failure(ChainCleaner cleaner, Certificate... peers) {
        try {
            // A successful clean is prefixed with "cleaned", so a chain that should have failed
            // breaks a startsWith check and the chain is shown in the failure message.
            return "cleaned " + cleaner.clean(chain(peers), "a.example.com");
        } catch (SSLPeerUnverifiedException e) {
            return e.getMessage();
        }
    }

    @Test
    public void j23VerifiesHostAgainstAltNames() {
        assertTrue(verifier.verifyHost("a.example.com", leaf));
        // Matching ignores case.
        assertTrue(verifier.verifyHost("A.Example.COM", leaf));
        assertTrue(verifier.verifyHost("www.example.org", leaf));
        assertTrue(verifier.verifyHost("127.0.0.1", leaf));
        assertFalse(verifier.verifyHost("10.0.0.1", leaf));
        // The bare parent domain is not covered.
        assertFalse(verifier.verifyHost("example.com", leaf));
    }

    @Test
    public void j23CleansChainUpToTrustedRoot() throws Exception {
        ChainCleaner cleaner = ChainCleaner.get(trusting(root));
        // The trusted root that the peer left out is appended.
        assertEquals(chain(leaf, intermediate, root), cleaner.clean(chain(leaf, intermediate), "a.example.com"));
        // A peer chain sent out of order comes back in signing order.
        assertEquals(chain(leaf, intermediate, root), cleaner.clean(chain(leaf, root, intermediate), "a.example.com"));
    }

    @Test
    public void wildcardRules() {
        assertTrue(verifier.matchHostname("a.example.com", "*.example.com"));
        // A wildcard stands for exactly one label, so two labels do not match, and neither does no
        // label at all.
        assertFalse(verifier.matchHostname("a.b.example.com", "*.example.com"));
        assertFalse(verifier.matchHostname("example.com", "*.example.com"));
        // A wildcard inside a label, or in any label after the leftmost one, is refused.
        assertFalse(verifier.matchHostname("ab.example.com", "a*.example.com"));
        assertFalse(verifier.matchHostname("a.*.com", "*.*.com"));
        // A wildcard with nothing under it but the trailing dot is refused.
        assertFalse(verifier.matchHostname("a.", "*."));
        assertTrue(verifier.matchHostname("a.example.com", "*.EXAMPLE.Com"));
        assertTrue(verifier.matchHostname("www.example.org", "WWW.example.org"));
        // One trailing dot on either side is ignored.
        assertTrue(verifier.matchHostname("a.example.com.", "*.example.com"));
        assertTrue(verifier.matchHostname("www.example.org", "www.example.org."));
        // An empty name, a leading dot or two trailing dots never match, even against themselves.
        assertFalse(verifier.matchHostname("", ""));
        assertFalse(verifier.matchHostname(".example.org", ".example.org"));
        assertFalse(verifier.matchHostname("example.org..", "example.org.."));
    }

    /**
     * The timeout catches a cleaner that loops on certificates that sign each other.
     */
    @Test(timeout = 10000)
    public void chainEnds() throws Exception {
        // A peer's own self-signed root is not trusted: dead end.
        assertTrue(failure(new RootChainCleaner(new TrustRootMap()), leaf, intermediate, root).startsWith("Failed to find a trusted cert that signed"));
        // A trusted intermediate that is not self-signed ends the chain at the dead end after it.
        assertEquals(chain(leaf, intermediate), new RootChainCleaner(new TrustRootMap(intermediate)).clean(chain(leaf, intermediate), "a.example.com"));
        // Trusted certificates that sign each other stop at the length limit.
        assertTrue(failure(ChainCleaner.get(trusting(intermediate, cross)), leaf).startsWith("Certificate chain too long"));
    }
}
