/*
 * Checks that JSONParser.makeHttpRequest reports failures as exceptions: an unknown path and an
 * image reply while the server runs, then any request once stopServer has run.
 */
package com.brametra;

import static org.junit.Assert.assertTrue;

import com.brametra.services.JSONParser;
import com.brametra.services.JsonService;

import org.json.JSONException;
import org.junit.Test;

import java.io.IOException;
import java.util.HashMap;

public class ServicesTest extends AppTest {

    /**
     * Returns whatever a parameterless GET to url throws; if the call returns normally, the test
     * ends with an AssertionError.
     */
    private static Exception failure(String url) {
        try {
            new JSONParser().makeHttpRequest(url, "GET", new HashMap<String, String>());
        } catch (Exception e) {
            return e;
        }
        throw new AssertionError("no failure from " + url);
    }

    @Test
    public void failedRequestsThrowIntoTheCallersCatchPaths() {
        assertTrue(failure(JsonService.SERVER + "missing") instanceof IOException);
        // The server answers, but the body is an image, so the expected error is JSONException
        // rather than IOException.
        assertTrue(failure(JsonService.SERVER + "image/1.png") instanceof JSONException);
        stopServer();
        assertTrue(failure(JsonService.Status) instanceof IOException);
    }
}
