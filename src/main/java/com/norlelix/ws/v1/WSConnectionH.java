package com.norlelix.ws.v1;

/**
 * The depot web service's answer to a connexion by password hash.
 */
public class WSConnectionH {
    private String userKey;

    public String getUserKey() {
        return userKey;
    }
}
