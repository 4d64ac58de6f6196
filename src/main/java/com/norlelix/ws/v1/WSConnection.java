package com.norlelix.ws.v1;

/**
 * The depot web service's answer to a connexion: an empty message and the user's key on success.
 */
public class WSConnection {
    private String message;
    private String userKey;

    public String getMessage() {
        return message;
    }

    public String getUserKey() {
        return userKey;
    }
}
