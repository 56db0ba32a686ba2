/*
 * Stand-in for the app's backend (a server that can't be had here): a small HTTP server on
 * loopback that answers the endpoints the app's binders call, computing its answers from the seed
 * data in stubs/backend/seed and from the requests. Started by the host runner and by the tests.
 *
 * Payload encryption (the app's utils.Padlook) is part of the protocol: decrypt(...) /
 * decryptBody(call) read a request's encInfo and encrypted(value) answers an encResponse, with the
 * AES key and IV of the app's own setting file src/main/res/values/settings_net.xml, read from the
 * working directory (the project root, as for Maven and the host runner).
 */
package com.torvelor.stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Backend {

    /** One request as the routes see it. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> query = new LinkedHashMap<>();
        public final JsonObject body;
        public final String token;

        Call(String method, String path, JsonObject body, String token) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.token = token;
        }

        public String param(String name) {
            String value = params.get(name);
            return value != null ? value : query.get(name);
        }
    }

    /** An answer: HTTP status and JSON. */
    public static class Answer {
        public final int status;
        public final JsonElement json;

        public Answer(int status, JsonElement json) {
            this.status = status;
            this.json = json;
        }

        public static Answer ok(Object value) {
            return new Answer(200, GSON.toJsonTree(value));
        }

        /** A MiddleWareError body. */
        public static Answer error(int status, String codeError, String description) {
            JsonObject error = new JsonObject();
            error.addProperty("code", codeError);
            error.addProperty("codeError", codeError);
            error.addProperty("descriptionError", description);
            error.addProperty("message", description);
            return new Answer(status, error);
        }
    }

    private static final String PADLOOK_SETTINGS = "src/main/res/values/settings_net.xml";
    private static SecretKeySpec sKey;
    private static IvParameterSpec sIv;

    /** The app's Padlook: AES/CBC/PKCS5Padding, Base64. */
    private static synchronized Cipher cipher(int mode) throws Exception {
        if (sKey == null) {
            String xml = new String(Files.readAllBytes(Paths.get(PADLOOK_SETTINGS)), StandardCharsets.UTF_8);
            sKey = new SecretKeySpec(setting(xml, "padlook_key").getBytes(StandardCharsets.UTF_8), "AES");
            sIv = new IvParameterSpec(setting(xml, "padlook_iv").getBytes(StandardCharsets.UTF_8));
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, sKey, sIv);
        return cipher;
    }

    private static String setting(String xml, String name) {
        Matcher m = Pattern.compile("<string name=\"" + name + "\"[^>]*>([^<]*)</string>").matcher(xml);
        if (!m.find()) {
            throw new IllegalStateException(name + " missing in " + PADLOOK_SETTINGS);
        }
        return m.group(1);
    }

    public static String decrypt(String encInfo) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(encInfo)), StandardCharsets.UTF_8);
    }

    public static String encrypt(String text) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The arguments of a request sent as EncInfoArgsSecure ({"encInfo": ...}), decrypted; a body
     * without encInfo (the app's plain fallback) is returned as it came.
     */
    public static JsonObject decryptBody(Call call) throws Exception {
        JsonElement encInfo = call.body.get("encInfo");
        if (encInfo == null || encInfo.isJsonNull() || encInfo.getAsString().isEmpty()) {
            return call.body;
        }
        return JsonParser.parseString(decrypt(encInfo.getAsString())).getAsJsonObject();
    }

    /** An EncResponseArgsSecure answer carrying the value's JSON encrypted. */
    public static Answer encrypted(Object value) throws Exception {
        JsonObject answer = new JsonObject();
        answer.addProperty("encResponse", encrypt(GSON.toJson(value)));
        answer.addProperty("codeError", "");
        answer.addProperty("descriptionError", "");
        return new Answer(200, answer);
    }

    /** An EncResponseArgsSecure answer with nothing encrypted, only the error code and text. */
    public static Answer encryptedError(String codeError, String description) {
        JsonObject answer = new JsonObject();
        answer.addProperty("encResponse", "");
        answer.addProperty("codeError", codeError);
        answer.addProperty("descriptionError", description);
        return new Answer(200, answer);
    }

    public interface Handler {
        Answer handle(Call call) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, Pattern pattern, List<String> names, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.names = names;
            this.handler = handler;
        }
    }

    public static final Gson GSON = new Gson();

    private final List<Route> mRoutes = new ArrayList<>();
    private final Map<String, JsonElement> mSeed = new LinkedHashMap<>();
    private final int mPort;
    private HttpServer mServer;

    public Backend(int port) {
        mPort = port;
        CatalogueRoutes.register(this);
        PurchaseRoutes.register(this);
        MemberRoutes.register(this);
    }

    /**
     * Adds an endpoint. The pattern is the path below the server root, such as
     * "api/cinemas/{cinemaId}/movies"; {name} parts are read into Call.params.
     */
    public void route(String method, String pathPattern, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(pathPattern);
        StringBuffer regex = new StringBuffer();
        while (m.find()) {
            names.add(m.group(1));
            m.appendReplacement(regex, "([^/]+)");
        }
        m.appendTail(regex);
        mRoutes.add(new Route(method, Pattern.compile(regex.toString()), names, handler));
    }

    /** A seed file of stubs/backend/seed, read once: seed("movies") reads seed/movies.json. */
    public synchronized JsonElement seed(String name) {
        return mSeed.computeIfAbsent(name, n -> {
            InputStream in = Backend.class.getResourceAsStream("/seed/" + n + ".json");
            if (in == null) {
                throw new IllegalArgumentException("no seed " + n);
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        });
    }

    /** The device-data sessions the app's collector posted (api/analytics), for the tests. */
    public static List<JsonObject> analytics() {
        return CatalogueRoutes.ANALYTICS;
    }

    public Backend start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), mPort), 0);
        mServer.createContext("/", this::serve);
        mServer.start();
        return this;
    }

    public void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mServer = null;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            answer = dispatch(exchange);
        } catch (Exception e) {
            answer = Answer.error(500, "500", String.valueOf(e));
        }
        byte[] bytes = GSON.toJson(answer.json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Answer dispatch(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = raw.isEmpty() ? new JsonObject() : JsonParser.parseString(raw).getAsJsonObject();
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        for (Route route : mRoutes) {
            Matcher m = route.pattern.matcher(path);
            if (route.method.equals(method) && m.matches()) {
                Call call = new Call(method, path, body, auth == null ? null : auth.replace("Bearer ", ""));
                for (int i = 0; i < route.names.size(); i++) {
                    call.params.put(route.names.get(i), URLDecoder.decode(m.group(i + 1), "UTF-8"));
                }
                String q = exchange.getRequestURI().getRawQuery();
                if (q != null) {
                    for (String pair : q.split("&")) {
                        String[] kv = pair.split("=", 2);
                        call.query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                    }
                }
                return route.handler.handle(call);
            }
        }
        return Answer.error(404, "404", "No route for " + method + " " + path);
    }
}
