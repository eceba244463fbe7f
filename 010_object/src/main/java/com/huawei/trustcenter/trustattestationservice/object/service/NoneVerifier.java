package com.huawei.trustcenter.trustattestationservice.object.service;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Accepts a host only when it matches the peer host of the SSL session.
 *
 */
public class NoneVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession sess) {
        // The hostname is accepted only when it equals the session's peer host, ignoring case.
        // Every other name is rejected.
        if (hostname.equalsIgnoreCase(sess.getPeerHost())) {
            return true;
        }
        return false;
    }
}
