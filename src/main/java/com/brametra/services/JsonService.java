package com.brametra.services;

/**
 * The status server's addresses. The server is named by the system property "status.server"
 * (for example http://127.0.0.1:8080/), read once when this class loads.
 */
public class JsonService {

    public static final String SERVER = System.getProperty("status.server", "http://localhost:8080/");

    public static final String Status = SERVER + "status";
    public static final String Latest = SERVER + "latest";
    public static final String Popular = SERVER + "popular";
    public static final String Like = SERVER + "like";
    public static final String Categories = SERVER + "categories";
}
