package com.norvania.dianjinweb.core;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class PlatformHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String arg0, SSLSession arg1) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(arg0, arg1);
    }

}
