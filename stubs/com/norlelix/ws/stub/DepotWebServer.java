// Replacement of the depot web service (a server that can't be had here), on the JDK's HTTP server.
// Accounts are given at start: java -cp target/classes com.norlelix.ws.stub.DepotWebServer PORT email:password ...
// POST /connexion takes {"email", "password"}; POST /connexion_hash takes {"email", "hash"}, the hash
// being the hex SHA-256 of the password. Right credentials answer {"message": "", "userKey": key},
// wrong ones a non-empty message and no key.
package com.norlelix.ws.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DepotWebServer {
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> userKeys = new HashMap<>();

    public static void main(String[] args) throws IOException {
        DepotWebServer server = new DepotWebServer();
        for (int i = 1; i < args.length; i++) {
            String[] account = args[i].split(":", 2);
            server.passwords.put(account[0], account[1]);
            server.userKeys.put(account[0], UUID.randomUUID().toString());
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        http.createContext("/connexion", exchange -> server.answer(exchange, "password", false));
        http.createContext("/connexion_hash", exchange -> server.answer(exchange, "hash", true));
        http.start();
    }

    private void answer(HttpExchange exchange, String secretField, boolean hashed) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String email = field(body, "email"), secret = field(body, secretField);
        String password = passwords.get(email);
        String json;
        if (password != null && secret != null && secret.equals(hashed ? sha256(password) : password))
            json = "{\"message\":\"\",\"userKey\":\"" + userKeys.get(email) + "\"}";
        else
            json = "{\"message\":\"Identifiants incorrects\"}";
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A string field of a flat JSON object, with its backslash escapes undone. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : null;
    }

    private static String sha256(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
