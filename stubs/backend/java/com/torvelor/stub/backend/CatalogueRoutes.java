/*
 * Part of the backend stand-in (see Backend): start-up and catalogue endpoints. The API token,
 * user session ids, bootstrap data, remote configuration, highlights, advertisements, movies,
 * cinemas and their sessions, and notification openings.
 *
 * Sessions are not stored: the seed's session templates (movie, cinema, screen, times, formats,
 * language, an optional tag such as "SIN VACUNA" shown in the label, optional day offsets) are
 * laid on today and the next two days of the Lima calendar on every request, so the catalogue
 * always runs from today. A session's id is "<cinemaId>-<sessionId>", the sessionId being
 * MMdd + HHmm + screen (e.g. "C01-061519001"). sessions(backend), session(backend, id),
 * movie(backend, id) and cinema(backend, id) give the same objects to the other route files.
 */
package com.torvelor.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class CatalogueRoutes {

    static final ZoneId ZONE = ZoneId.of("America/Lima");
    private static final int DAYS = 3;
    private static final long TOKEN_SECONDS = 3600;
    private static final String TOKEN_SECRET = "torvelor-backend-stand-in";

    /** User session ids handed out, and how many notification openings each reported. */
    private static final Map<String, Integer> USER_SESSIONS = new ConcurrentHashMap<>();

    /** Device-data sessions posted by the checkout's fraud-prevention collector. */
    static final List<JsonObject> ANALYTICS = new java.util.concurrent.CopyOnWriteArrayList<>();

    private CatalogueRoutes() {
    }

    static void register(Backend backend) {
        backend.route("POST", "auth/token", call -> token(backend, call));
        backend.route("GET", "api/usersessionid", call -> {
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 20).toUpperCase();
            USER_SESSIONS.put(id, 0);
            JsonObject answer = new JsonObject();
            answer.addProperty("usersessionid", id);
            return Backend.Answer.ok(answer);
        });
        backend.route("GET", "api/bootstrap", call -> Backend.Answer.ok(backend.seed("bootstrap")));
        backend.route("GET", "api/configuration", call -> Backend.Answer.ok(backend.seed("configuration")));
        backend.route("GET", "api/highlights", call -> Backend.Answer.ok(highlights(backend)));
        backend.route("GET", "api/highlights/candy", call -> Backend.Answer.ok(backend.seed("highlights_candy")));
        backend.route("GET", "api/advertisements", call -> Backend.Answer.ok(advertisements(backend)));
        backend.route("GET", "api/movies", call -> {
            JsonArray movies = new JsonArray();
            for (JsonElement movie : backend.seed("movies").getAsJsonArray()) {
                movies.add(movieInfo(backend, movie.getAsJsonObject(), null));
            }
            JsonObject answer = new JsonObject();
            answer.add("movies", movies);
            return Backend.Answer.ok(answer);
        });
        backend.route("GET", "api/movies/{movieId}", call -> {
            JsonObject movie = movie(backend, call.param("movieId"));
            if (movie == null) {
                return Backend.Answer.error(404, "404", "La película no existe.");
            }
            return Backend.Answer.ok(movieInfo(backend, movie, null));
        });
        backend.route("GET", "api/cinemas", call -> {
            JsonArray cinemas = new JsonArray();
            for (JsonElement cinema : backend.seed("cinemas").getAsJsonArray()) {
                cinemas.add(cinemaInfo(backend, cinema.getAsJsonObject()));
            }
            JsonObject answer = new JsonObject();
            answer.add("cinemas", cinemas);
            return Backend.Answer.ok(answer);
        });
        backend.route("GET", "api/cinemas/{cinemaId}", call -> {
            JsonObject cinema = cinema(backend, call.param("cinemaId"));
            if (cinema == null) {
                return Backend.Answer.error(404, "404", "El cine no existe.");
            }
            return Backend.Answer.ok(cinemaInfo(backend, cinema));
        });
        backend.route("GET", "api/cinemas/{cinemaId}/movies", call -> {
            String cinemaId = call.param("cinemaId");
            if (cinema(backend, cinemaId) == null) {
                return Backend.Answer.error(404, "404", "El cine no existe.");
            }
            JsonArray movies = new JsonArray();
            for (JsonElement seedMovie : backend.seed("movies").getAsJsonArray()) {
                JsonObject movie = movieInfo(backend, seedMovie.getAsJsonObject(), cinemaId);
                if (movie.getAsJsonArray("cinemas").size() > 0) {
                    JsonArray sessions = new JsonArray();
                    for (Map.Entry<String, JsonElement> day : movie.getAsJsonObject("date").entrySet()) {
                        sessions.addAll(day.getValue().getAsJsonArray());
                    }
                    JsonObject item = new JsonObject();
                    item.add("movie", movie);
                    item.add("sessions", sessions);
                    movies.add(item);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("movies", movies);
            return Backend.Answer.ok(answer);
        });
        backend.route("POST", "api/analytics", call -> {
            ANALYTICS.add(call.body);
            JsonObject answer = new JsonObject();
            answer.addProperty("received", ANALYTICS.size());
            return Backend.Answer.ok(answer);
        });
        backend.route("POST", "api/notifications/open", call -> {
            JsonElement id = call.body.get("usersessionid");
            JsonObject answer = new JsonObject();
            if (id == null || !USER_SESSIONS.containsKey(id.getAsString())) {
                return Backend.Answer.error(400, "400", "Sesión de usuario desconocida.");
            }
            answer.addProperty("opened", USER_SESSIONS.merge(id.getAsString(), 1, Integer::sum));
            return Backend.Answer.ok(answer);
        });
    }

    /**
     * A JWT (HS256) valid for an hour. The app sends its version: below the seed's minimum it gets
     * 426 with the update message; while the seed says maintenance, 503.
     */
    private static Backend.Answer token(Backend backend, Backend.Call call) throws Exception {
        JsonObject app = backend.seed("app").getAsJsonObject();
        if (app.get("maintenance").getAsBoolean()) {
            return Backend.Answer.error(503, "503", "Estamos en mantenimiento.");
        }
        JsonElement version = call.body.get("appVersion");
        if (version != null && compareVersions(version.getAsString(), app.get("minimumVersion").getAsString()) < 0) {
            return Backend.Answer.error(426, "426", app.get("updateMessage").getAsString());
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject payload = new JsonObject();
        payload.addProperty("sub", "torvelor-app");
        payload.addProperty("iat", now);
        payload.addProperty("exp", now + TOKEN_SECONDS);
        String unsigned = base64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + base64(Backend.GSON.toJson(payload).getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(TOKEN_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        JsonObject answer = new JsonObject();
        answer.addProperty("token", unsigned + "." + base64(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8))));
        return Backend.Answer.ok(answer);
    }

    private static String base64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D.*", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D.*", "0")) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /**
     * The seed's banners whose movie or cinema exists; movie banners take title, subtitle and image
     * from the movie and cinema banners from the cinema when the seed leaves them out.
     */
    private static JsonArray highlights(Backend backend) {
        JsonArray highlights = new JsonArray();
        for (JsonElement item : backend.seed("highlights").getAsJsonArray()) {
            JsonObject highlight = item.getAsJsonObject().deepCopy();
            int type = highlight.get("typeBanner").getAsInt();
            if (type == 0) {
                JsonObject movie = movie(backend, highlight.get("movieID").getAsString());
                if (movie == null) {
                    continue;
                }
                fill(highlight, "title", movie.get("title").getAsString());
                fill(highlight, "subtitle", movie.get("genre").getAsString() + " | " + movie.get("runTime").getAsInt()
                        + " min | " + movie.get("ratingDescription").getAsString());
                fill(highlight, "imagePath", movie.get("posterUrl").getAsString());
            } else if (type == 2) {
                JsonObject cinema = cinema(backend, highlight.get("movieID").getAsString());
                if (cinema == null) {
                    continue;
                }
                fill(highlight, "title", cinema.get("name").getAsString());
                fill(highlight, "subtitle", cinema.get("address").getAsString());
            }
            highlights.add(highlight);
        }
        return highlights;
    }

    private static void fill(JsonObject object, String name, String value) {
        if (!object.has(name)) {
            object.addProperty(name, value);
        }
    }

    /** The seed's advertisements, the cinema ones only for cinemas that exist. */
    private static JsonObject advertisements(Backend backend) {
        JsonObject ads = backend.seed("advertisements").getAsJsonObject().deepCopy();
        JsonObject cinemaAds = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : ads.getAsJsonObject("cinemaItemsAds").entrySet()) {
            if (cinema(backend, entry.getKey()) != null) {
                cinemaAds.add(entry.getKey(), entry.getValue());
            }
        }
        ads.add("cinemaItemsAds", cinemaAds);
        return ads;
    }

    static JsonObject movie(Backend backend, String id) {
        return find(backend.seed("movies"), id);
    }

    static JsonObject cinema(Backend backend, String id) {
        return find(backend.seed("cinemas"), id);
    }

    private static JsonObject find(JsonElement list, String id) {
        for (JsonElement item : list.getAsJsonArray()) {
            if (item.getAsJsonObject().get("id").getAsString().equalsIgnoreCase(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Every session of today and the next two days, in showtime order within each template. Besides
     * the app's SessionDetailInfo fields each carries movieId and screen.
     */
    static List<JsonObject> sessions(Backend backend) {
        List<JsonObject> sessions = new ArrayList<>();
        LocalDate today = LocalDate.now(ZONE);
        for (JsonElement item : backend.seed("sessions").getAsJsonArray()) {
            JsonObject template = item.getAsJsonObject();
            List<Integer> days = new ArrayList<>();
            if (template.has("days")) {
                template.getAsJsonArray("days").forEach(day -> days.add(day.getAsInt()));
            } else {
                for (int day = 0; day < DAYS; day++) {
                    days.add(day);
                }
            }
            JsonArray formats = template.getAsJsonArray("formats");
            String language = template.get("language").getAsString();
            StringBuilder label = new StringBuilder();
            for (JsonElement format : formats) {
                label.append(format.getAsString()).append(", ");
            }
            if (template.has("tag")) {
                label.append(template.get("tag").getAsString()).append(", ");
            }
            label.append(language);
            for (int day : days) {
                LocalDate date = today.plusDays(day);
                for (JsonElement time : template.getAsJsonArray("times")) {
                    String hhmm = time.getAsString();
                    String cinemaId = template.get("cinemaId").getAsString();
                    String sessionId = date.format(DateTimeFormatter.ofPattern("MMdd")) + hhmm.replace(":", "")
                            + String.format("%03d", template.get("screen").getAsInt());
                    JsonObject session = new JsonObject();
                    session.addProperty("id", cinemaId + "-" + sessionId);
                    session.addProperty("sessionId", sessionId);
                    session.addProperty("cinemaId", cinemaId);
                    session.addProperty("movieId", template.get("movieId").getAsString());
                    session.addProperty("screen", template.get("screen").getAsInt());
                    session.addProperty("showtime", date + "T" + hhmm + ":00");
                    session.addProperty("date", date.toString());
                    session.addProperty("time", hhmm + ":00");
                    session.addProperty("formatsAndLanguages", label.toString());
                    session.add("formats", formats.deepCopy());
                    JsonArray languages = new JsonArray();
                    languages.add(language);
                    session.add("languages", languages);
                    sessions.add(session);
                }
            }
        }
        return sessions;
    }

    static JsonObject session(Backend backend, String id) {
        for (JsonObject session : sessions(backend)) {
            if (session.get("id").getAsString().equalsIgnoreCase(id)) {
                return session;
            }
        }
        return null;
    }

    /**
     * A MovieObjectInfo: the seed movie with its formats and languages, the cinemas that show it
     * (each with its formats, session dates and sessions keyed by day) and all its sessions keyed
     * by day; only one cinema's when onlyCinemaId is given.
     */
    private static JsonObject movieInfo(Backend backend, JsonObject seedMovie, String onlyCinemaId) {
        JsonObject movie = seedMovie.deepCopy();
        String movieId = movie.get("id").getAsString();
        Map<String, List<JsonObject>> byCinema = new LinkedHashMap<>();
        for (JsonElement cinema : backend.seed("cinemas").getAsJsonArray()) {
            byCinema.put(cinema.getAsJsonObject().get("id").getAsString(), new ArrayList<>());
        }
        for (JsonObject session : sessions(backend)) {
            String cinemaId = session.get("cinemaId").getAsString();
            if (session.get("movieId").getAsString().equals(movieId)
                    && (onlyCinemaId == null || onlyCinemaId.equalsIgnoreCase(cinemaId))) {
                byCinema.get(cinemaId).add(session);
            }
        }
        JsonArray cinemas = new JsonArray();
        JsonArray movieFormats = new JsonArray();
        JsonArray movieLanguages = new JsonArray();
        Map<String, JsonArray> movieDays = new TreeMap<>();
        for (Map.Entry<String, List<JsonObject>> entry : byCinema.entrySet()) {
            if (entry.getValue().isEmpty()) {
                continue;
            }
            entry.getValue().sort((a, b) -> a.get("showtime").getAsString().compareTo(b.get("showtime").getAsString()));
            JsonObject cinema = cinema(backend, entry.getKey()).deepCopy();
            JsonArray formats = new JsonArray();
            JsonArray dates = new JsonArray();
            Map<String, JsonArray> days = new TreeMap<>();
            for (JsonObject session : entry.getValue()) {
                for (JsonElement format : session.getAsJsonArray("formats")) {
                    addOnce(formats, format);
                    addOnce(movieFormats, format);
                }
                addOnce(movieLanguages, session.getAsJsonArray("languages").get(0));
                dates.add(session.get("showtime"));
                String day = session.get("date").getAsString();
                days.computeIfAbsent(day, d -> new JsonArray()).add(session);
                movieDays.computeIfAbsent(day, d -> new JsonArray()).add(session);
            }
            JsonObject dateSession = new JsonObject();
            for (Map.Entry<String, JsonArray> day : days.entrySet()) {
                JsonObject list = new JsonObject();
                list.add("sessions", day.getValue());
                dateSession.add(day.getKey(), list);
            }
            cinema.add("formats", formats);
            cinema.add("dates", dates);
            cinema.add("dateSession", dateSession);
            cinemas.add(cinema);
        }
        JsonObject date = new JsonObject();
        movieDays.forEach(date::add);
        movie.add("formats", movieFormats);
        movie.add("languages", movieLanguages);
        movie.add("cinemas", cinemas);
        movie.add("date", date);
        return movie;
    }

    /** A cinema of the chain with the formats of all its sessions. */
    private static JsonObject cinemaInfo(Backend backend, JsonObject seedCinema) {
        JsonObject cinema = seedCinema.deepCopy();
        JsonArray formats = new JsonArray();
        for (JsonObject session : sessions(backend)) {
            if (session.get("cinemaId").getAsString().equals(cinema.get("id").getAsString())) {
                for (JsonElement format : session.getAsJsonArray("formats")) {
                    addOnce(formats, format);
                }
            }
        }
        cinema.add("formats", formats);
        return cinema;
    }

    private static void addOnce(JsonArray array, JsonElement value) {
        if (!array.contains(value)) {
            array.add(value);
        }
    }
}
