package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The replacement for the app's backend: its state in memory, seeded from seed.json (class path,
 * next to this class) at every start, with the lookups and the JSON views the endpoints answer
 * with. Rows are Gson objects; photos are kept as file names and shown as URLs under /files/.
 */
final class Store {
    final String base;
    final Path uploads;
    final Map<String, JsonObject> tokens = new HashMap<>();
    final JsonObject options;
    final JsonObject print;
    final JsonObject update;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private int uploaded;

    Store(String base, Path uploads) throws IOException {
        this.base = base;
        this.uploads = uploads;
        JsonObject seed;
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        options = seed.getAsJsonObject("options");
        print = seed.getAsJsonObject("print");
        update = seed.getAsJsonObject("update");
        for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
            if (table.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                table.getValue().getAsJsonArray().forEach(row -> rows.add(row.getAsJsonObject()));
                tables.put(table.getKey(), rows);
            }
        }
        for (Map.Entry<String, JsonElement> grow : seed.getAsJsonObject("grow").entrySet()) {
            grow(rows(grow.getKey()), grow.getValue().getAsJsonArray());
        }
        long now = now();
        for (List<JsonObject> rows : tables.values()) {
            for (JsonObject row : rows) {
                for (String key : row.keySet()) {
                    if (isTime(key) && row.get(key).getAsJsonPrimitive().isNumber()) {
                        row.addProperty(key, now + Math.round(row.get(key).getAsDouble() * 86400));
                    }
                }
            }
        }
    }

    /**
     * Lengthens a table to the given count with copies of its rows, round by round: each copy
     * gets the next id, lies step days further back and may get the round number on a field.
     */
    private static void grow(List<JsonObject> rows, JsonArray how) {
        int seeded = rows.size();
        for (int i = seeded; i < how.get(0).getAsInt(); i++) {
            JsonObject copy = rows.get(i % seeded).deepCopy();
            int round = i / seeded;
            if (copy.has("id")) {
                copy.addProperty("id", nextId(rows));
            }
            if (how.size() > 2) {
                copy.addProperty(how.get(2).getAsString(), text(copy, how.get(2).getAsString()) + "（" + (round + 1) + "）");
            }
            for (String key : copy.keySet()) {
                if (isTime(key) && copy.get(key).getAsJsonPrimitive().isNumber()) {
                    copy.addProperty(key, copy.get(key).getAsDouble() - round * how.get(1).getAsDouble());
                }
            }
            rows.add(copy);
        }
    }

    /**
     * One more than the highest id of the rows (1 for none).
     */
    private static int nextId(List<JsonObject> rows) {
        return rows.stream().mapToInt(r -> integer(r, "id")).max().orElse(0) + 1;
    }

    private static boolean isTime(String key) {
        return key.equals("time") || key.endsWith("_time");
    }

    /**
     * The wall clock in seconds. Not System.currentTimeMillis(): under Robolectric, which
     * instruments this class when a test starts the server, that call gives the paused test clock.
     */
    static long now() {
        return Instant.now().getEpochSecond();
    }

    static String date(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    static String text(JsonObject row, String key) {
        JsonElement value = row == null ? null : row.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static long number(JsonObject row, String key) {
        String value = text(row, key);
        try {
            return value.isEmpty() ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int integer(JsonObject row, String key) {
        return (int) number(row, key);
    }

    List<JsonObject> rows(String table) {
        return tables.get(table);
    }

    List<JsonObject> where(String table, Predicate<JsonObject> test) {
        return rows(table).stream().filter(test).collect(Collectors.toList());
    }

    JsonObject first(String table, String key, String value) {
        return rows(table).stream().filter(r -> text(r, key).equals(value)).findFirst().orElse(null);
    }

    JsonObject byId(String table, long id) {
        return first(table, "id", String.valueOf(id));
    }

    /**
     * The row with that id, or a 404 naming what was missing.
     */
    JsonObject need(String table, long id, String what) {
        JsonObject row = byId(table, id);
        if (row == null) {
            throw new Fail(404, what + "不存在");
        }
        return row;
    }

    JsonObject add(String table, JsonObject row) {
        if (!row.has("id")) {
            row.addProperty("id", nextId(rows(table)));
        }
        rows(table).add(row);
        return row;
    }

    // ---- files ----

    String url(String name) {
        return base + "files/" + name;
    }

    JsonArray urls(JsonElement names) {
        JsonArray urls = new JsonArray();
        if (names != null && names.isJsonArray()) {
            names.getAsJsonArray().forEach(name -> urls.add(url(name.getAsString())));
        }
        return urls;
    }

    /**
     * Keeps an uploaded file under a new name (its extension kept) and gives that name.
     */
    String keep(Request.Upload upload) throws IOException {
        String ext = upload.filename.replaceAll(".*?(\\.[A-Za-z0-9]{1,5})?$", "$1");
        String name = "u" + (++uploaded) + "_" + now() + ext.toLowerCase();
        Files.write(uploads.resolve(name), upload.data);
        return name;
    }

    /**
     * A stored file: an upload, or a seeded picture in files/ beside seed.json; null if none.
     */
    InputStream open(String name) throws IOException {
        if (!name.matches("[A-Za-z0-9._-]+")) {
            return null;
        }
        Path file = uploads.resolve(name);
        return Files.isRegularFile(file) ? Files.newInputStream(file) : Store.class.getResourceAsStream("files/" + name);
    }

    boolean exists(String name) throws IOException {
        try (InputStream in = open(name)) {
            return in != null;
        }
    }

    // ---- plates ----

    boolean blacklisted(String plate) {
        return rows("blacklist").stream().anyMatch(b -> text(b, "car_number").equals(plate) && integer(b, "status") == 1);
    }

    boolean everBlacklisted(String plate) {
        return rows("blacklist").stream().anyMatch(b -> text(b, "car_number").equals(plate));
    }

    int violations(String plate) {
        return where("illegal", r -> text(r, "car_number").equals(plate)).size();
    }

    /**
     * The plate's parking score: 100 less the points its records took (score1), never below 0.
     */
    int score(String plate) {
        int taken = where("illegal", r -> text(r, "car_number").equals(plate)).stream().mapToInt(r -> integer(r, "score1")).sum();
        return Math.max(0, 100 - taken);
    }

    // ---- views ----

    private static final String[] RECORD_TEXTS = {"car_number", "remark", "deal_type", "verify_status", "lat", "lng",
            "address", "deal_user", "deal_name", "deal_option", "mobile_remark", "score1", "score2",
            "unlock_user", "unlock_remark"};

    /**
     * An illegal-parking record as HistoryRecordBean.ListBean reads it: every text present.
     */
    JsonObject record(JsonObject row) {
        JsonObject view = photos(row);
        for (String key : RECORD_TEXTS) {
            view.addProperty(key, text(row, key));
        }
        for (String key : new String[]{"complaint_id", "deal_status", "deal_time", "unlock_time"}) {
            view.addProperty(key, number(row, key));
        }
        view.addProperty("new_is_lock", row.has("new_is_lock") ? integer(row, "new_is_lock") : -1);
        if (!row.has("type")) {
            view.add("type", new JsonArray());
        }
        String plate = text(row, "car_number");
        view.addProperty("times", violations(plate));
        view.addProperty("in_black", blacklisted(plate) ? "1" : "0");
        view.addProperty("number_black", everBlacklisted(plate) ? "1" : "0");
        view.addProperty("now_score", String.valueOf(score(plate)));
        view.addProperty("qrcode_url", base + "api/illegal/detail?id=" + integer(row, "id"));
        return view;
    }

    /**
     * A copy of a row (complaint, check-in, space record) with its photo names as URLs.
     */
    JsonObject photos(JsonObject row) {
        JsonObject view = row.deepCopy();
        view.add("photo", urls(row.get("photo")));
        return view;
    }

    JsonObject car(JsonObject row) {
        JsonObject view = photos(row);
        view.addProperty("illegal_times", violations(text(row, "car_number")));
        view.addProperty("now_score", String.valueOf(score(text(row, "car_number"))));
        return view;
    }

    JsonObject lease(JsonObject row) {
        JsonObject view = row.deepCopy();
        JsonObject place = byId("places", number(row, "place_id"));
        view.addProperty("place_number", text(place, "number"));
        view.addProperty("position", text(place, "position"));
        return view;
    }

    /**
     * The signed-in user as UserBean reads it, with the token to send as X-Token.
     */
    JsonObject user(JsonObject account, String token) {
        JsonObject view = account.deepCopy();
        view.remove("password");
        view.remove("disabled");
        view.addProperty("token", token);
        return view;
    }
}
