/*
 * Tests that a CA trust store picks, among the certificates it holds, the one that issued a given
 * certificate, and gives null when none did.
 */
package app.net.trust;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.junit.Test;

public class CaTrustStoreTest {
    /**
     * Parses one X.509 certificate from the PEM resource under /certs named by name; the stream is
     * closed even when parsing throws.
     */
    private static X509Certificate cert(String name) throws Exception {
        try (InputStream in = CaTrustStoreTest.class.getResourceAsStream("/certs/" + name + ".pem")) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }

    @Test
    public void findsTheCaWhoseKeyVerifiesTheCertificate() throws Exception {
        X509Certificate ca = cert("ca");
        // the impostor has the same subject but another key: it is tried first and skipped
        CaTrustStore store = new CaTrustStore(cert("impostor-ca"), ca, cert("other-ca"));
        assertSame(ca, store.findIssuer(cert("leaf")));
    }

    @Test
    public void returnsNullWhenNoHeldCaIssuedTheCertificate() throws Exception {
        CaTrustStore store = new CaTrustStore(cert("ca"), cert("impostor-ca"));
        assertNull(store.findIssuer(cert("stranger")));
        // A store holding only the impostor also gives null for the leaf, so a matching subject
        // alone does not make an issuer.
        assertNull(new CaTrustStore(cert("impostor-ca")).findIssuer(cert("leaf")));
    }
}
