package com.midero.libhttp.download;

import okhttp3.HttpUrl;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The root of the URL's server, e.g. "http://host:8080/" for "http://host:8080/files/a.apk".
     */
    public static String getBaseUrl(String url) {
        return HttpUrl.get(url).resolve("/").toString();
    }
}
