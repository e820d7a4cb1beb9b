/*
 * Builds a URL with a query string from a parameter map, reads the whole response body and parses
 * it as one JSON object, throwing on a network, HTTP or parse failure.
 */
package com.brametra.services;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends a request to the status server and returns its JSON answer. A request that fails throws,
 * so the callers' catch paths report it.
 */
public class JSONParser {

    private static final int TIMEOUT_MILLIS = 10000;

    public JSONObject makeHttpRequest(String url, String method, Map<String, String> params)
            throws IOException, JSONException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // The first pair opens with '?' and the rest with '&'; for example {KeyLangId=2} gives
            // "?KeyLangId=2", an empty map adds nothing, and a null value is sent as the text
            // "null".
            query.append(query.length() == 0 ? "?" : "&")
                    .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // For an HTTP error status this throws an IOException instead of returning the error
            // body.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(body.toString("UTF-8"));
        } finally {
            // Runs whether the read succeeded or threw.
            connection.disconnect();
        }
    }
}
