/*
 * TLS hostname verifier that hands each check to HttpClient.verifyHostname and returns its verdict
 * unchanged.
 */
package unnamed;

import com.zalsafen.http.HttpClient;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class CertHostnameVerifier implements HostnameVerifier {
    @Override
    public final boolean verify(String s, SSLSession sslSession) {
        return HttpClient.verifyHostname(s, sslSession);
    }
}
