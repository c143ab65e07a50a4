/*
 * Indexes a fixed set of CA certificates by subject name, so that findIssuer can look up
 * candidates by a certificate's issuer name and keep the first one whose public key verifies its
 * signature. Equality and hashing depend on that index alone.
 */
package app.net.trust;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import kotlin.jvm.internal.Intrinsics;

public final class CaTrustStore {
    public final LinkedHashMap<X500Principal, Set<X509Certificate>> issuerCerts;

    public CaTrustStore(X509Certificate... caCerts) {
        Intrinsics.checkNotNullParameter(caCerts, "caCerts");
        // The linked map and set keep the order in which the certificates were passed, so
        // findIssuer tries candidates in that order; certificates that compare equal are stored
        // once.
        LinkedHashMap<X500Principal, Set<X509Certificate>> certsBySubject = new LinkedHashMap<>();
        for (X509Certificate caCert : caCerts) {
            X500Principal subjectX500Principal = caCert.getSubjectX500Principal();
            Intrinsics.checkNotNullExpressionValue(subjectX500Principal, "caCert.subjectX500Principal");
            Set<X509Certificate> certs = certsBySubject.get(subjectX500Principal);
            if (certs == null) {
                certs = new LinkedHashSet<>();
                certsBySubject.put(subjectX500Principal, certs);
            }
            certs.add(caCert);
        }
        this.issuerCerts = certsBySubject;
    }

    public final X509Certificate findIssuer(X509Certificate certificate) {
        // When no certificate is stored under the issuer name, null is returned without any
        // signature check.
        Set<X509Certificate> set = this.issuerCerts.get(certificate.getIssuerX500Principal());
        if (set == null) {
            return null;
        }
        // the issuer is the first candidate whose key verifies the certificate's signature
        for (X509Certificate candidate : set) {
            try {
                certificate.verify(candidate.getPublicKey());
                return candidate;
            } catch (Exception unused) {
            }
        }
        return null;
    }

    public final boolean equals(Object obj) {
        // Map equality ignores insertion order, so two stores built from the same certificates in
        // a different order are equal.
        if (obj != this && (!(obj instanceof CaTrustStore) || !Intrinsics.areEqual(((CaTrustStore) obj).issuerCerts, this.issuerCerts))) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.issuerCerts.hashCode();
    }
}
