/*
 * Checks whether the leaf certificate of a TLS peer covers the requested host by looking at its
 * subject alternative names. verify takes the first peer certificate from the session and hands it
 * to verifyHost. verifyHost checks a host that parses as an IP literal against IP-address entries,
 * and any other host against DNS-name entries. IP entries must match as exact text, ignoring case,
 * while DNS entries go through matchHostname, which evens out trailing dots and case and allows
 * one leading wildcard label. The class keeps no state, so the single shared INSTANCE serves every
 * caller.
 */
package app.tls.cert;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class CertHostnameVerifier implements HostnameVerifier {

    /**
     * With no fields and a private constructor, this one instance is the only one that exists.
     */
    public final static CertHostnameVerifier INSTANCE = new CertHostnameVerifier();
    private CertHostnameVerifier() {
    }

    // Alt name type 7 is an IP address, type 2 a DNS name.
    public static List<String> getSubjectAltNames(X509Certificate x509Certificate) {
        // getSubjectAlternativeNames is called once for each type, and IP addresses come before
        // DNS names in the combined list.
        List<String> ipAddresses = getSubjectAltNamesOfType(x509Certificate, 7);
        List<String> dnsNames = getSubjectAltNamesOfType(x509Certificate, 2);
        List<String> altNames = new ArrayList(ipAddresses.size() + dnsNames.size());
        altNames.addAll(ipAddresses);
        altNames.addAll(dnsNames);
        return altNames;
    }

    /**
     * Collects the string values of entries whose type tag equals type. It skips entries that are
     * null, have fewer than two elements, or have a null tag or value. It returns an empty list
     * when the certificate has no alternative-name extension or the extension fails to parse, so
     * callers treat both cases as no match.
     */
    private static List<String> getSubjectAltNamesOfType(X509Certificate x509Certificate, int type) {
        List<String> arrayList = new ArrayList();
        try {
            Collection<List<?>> subjectAlternativeNames = x509Certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            for (List entry : subjectAlternativeNames) {
                if (entry != null && entry.size() >= 2) {
                    Integer entryType = (Integer) entry.get(0);
                    if (entryType != null && entryType.intValue() == type) {
                        String altName = (String) entry.get(1);
                        if (altName != null) {
                            arrayList.add(altName);
                        }
                    }
                }
            }
            return arrayList;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    private boolean verifyDnsName(String hostname, X509Certificate x509Certificate) {
        // The hostname is lowercased once here because matchHostname lowercases only the pattern
        // and expects a lowercase hostname.
        String lowerHostname = hostname.toLowerCase(Locale.US);
        for (String altName : getSubjectAltNamesOfType(x509Certificate, 2)) {
            if (matchHostname(lowerHostname, altName)) {
                return true;
            }
        }
        return false;
    }

    private boolean verifyIpAddress(String hostname, X509Certificate x509Certificate) {
        List<String> ipAddresses = getSubjectAltNamesOfType(x509Certificate, 7);
        int size = ipAddresses.size();
        for (int i = 0; i < size; i++) {
            // No address parsing takes place, so this is a case-insensitive text comparison of the
            // host against each entry.
            if (hostname.equalsIgnoreCase(ipAddresses.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean verifyHost(String hostname, X509Certificate x509Certificate) {
        // A host that looks like an IP literal is never checked against DNS-name entries, and any
        // other host is never checked against IP entries.
        return okhttp3.internal.Util.verifyAsIpAddress(hostname) ? verifyIpAddress(hostname, x509Certificate) : verifyDnsName(hostname, x509Certificate);
    }

    public boolean matchHostname(String hostname, String pattern) {
        // Rejects null or empty input, a leading dot, or a trailing double dot on either side. For
        // example, "example.com.." fails.
        if (hostname == null || hostname.length() == 0 || hostname.startsWith(".") || hostname.endsWith("..") || pattern == null || pattern.length() == 0 || pattern.startsWith(".") || pattern.endsWith("..")) {
            return false;
        }
        // Adding a trailing dot makes the absolute and relative forms agree: "example.com" and
        // "example.com." both become "example.com.".
        if (!hostname.endsWith(".")) {
            hostname = hostname + '.';
        }
        if (!pattern.endsWith(".")) {
            pattern = pattern + '.';
        }

        String lowerCase = pattern.toLowerCase(Locale.US);
        if (!lowerCase.contains("*")) {
            return hostname.equals(lowerCase);
        }
        // A wildcard pattern must start with "*.", hold no other '*', not be bare "*.", and be no
        // longer than the hostname. So "*.example.com." passes, but "f*.example.com." and
        // "*.*.com." fail.
        if (!lowerCase.startsWith("*.") || lowerCase.indexOf('*', 1) != -1 || hostname.length() < lowerCase.length() || "*.".equals(lowerCase)) {
            return false;
        }
        // Swapping "*." for "." makes the suffix test require a label boundary: "*.example.com."
        // becomes ".example.com.".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(".");
        stringBuilder.append(lowerCase.substring(2));
        lowerCase = stringBuilder.toString();

        if (!hostname.endsWith(lowerCase)) {
            return false;
        }
        // The wildcard may only stand for a single label.
        int length = hostname.length() - lowerCase.length();
        // For "a.example.com." (14 chars) against ".example.com." (13), length is 1 and there is
        // no dot before index 0, so the result is true. For "b.a.example.com.", length is 3 and a
        // dot sits at index 1, so the result is false.
        return length <= 0 || hostname.lastIndexOf('.', length - 1) == -1;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        try {
            // Only the first peer certificate is checked. An SSLException from
            // getPeerCertificates, such as an unverified peer, gives false instead of propagating.
            return verifyHost(hostname, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }
}
