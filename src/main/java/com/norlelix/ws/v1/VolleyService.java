package com.norlelix.ws.v1;

/**
 * URLs of the depot web service. The base is the system property "ws.url".
 */
public class VolleyService {
    public static final String DEFAULT_URL = "http://localhost:8080/";

    public String getConnexionUrl(boolean byHash) {
        return System.getProperty("ws.url", DEFAULT_URL) + (byHash ? "connexion_hash" : "connexion");
    }
}
