/*
 * Maps an X.509 certificate to a trusted certificate; the result may be null.
 */
package certs;

import java.security.cert.X509Certificate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CertificateMapper {

	@Nullable X509Certificate trustedCertificate(@NotNull X509Certificate cert);
}
