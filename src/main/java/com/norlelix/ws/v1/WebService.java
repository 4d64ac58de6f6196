/*
 * Posts an email and password hash as a JSON object to the hash connexion URL over
 * HttpURLConnection, then parses the JSON reply into a WSConnectionH with Gson. The call blocks on
 * network I/O. The URL is built through VolleyService on each call, so a change to the ws.url
 * property takes effect on the next call.
 */
package com.norlelix.ws.v1;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Blocking calls to the depot web service, for use off the UI thread.
 */
public class WebService {
    private final Gson gson = new Gson();

    public WSConnectionH getCConnection_Par_Hash(String email, String hash) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("email", email);
        params.put("hash", hash);
        URL url = new URL(new VolleyService().getConnexionUrl(true));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(gson.toJson(params).getBytes(StandardCharsets.UTF_8));
            }
            try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return gson.fromJson(in, WSConnectionH.class);
            }
        } finally {
            // This runs whether writing or reading succeeds or throws, so the connection is
            // released either way.
            connection.disconnect();
        }
    }
}
