package certs;

import java.security.cert.X509Certificate;

import ud.l_2;
import ud.m_2;

public interface CertificateMapper {

	/**
	 * Takes a single certificate and returns a certificate, with no chain or other context
	 * supplied.
	 */
	@m_2 X509Certificate trustedCertificate(@l_2 X509Certificate cert);
}
