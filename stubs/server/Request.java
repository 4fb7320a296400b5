/*
 * Reads the X-Token header, the query string and a url-encoded or multipart body into one
 * parameter map, where repeated names are joined by commas and values are trimmed on read, and
 * keeps multipart files apart as uploads.
 */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The replacement for the app's backend: one request as its endpoints read it. Query string,
 * url-encoded form and the fields of a multipart form all land in one parameter map; the files of
 * a multipart form are kept apart.
 */
final class Request {
    final String token;
    final List<Upload> files = new ArrayList<>();
    /**
     * The signed-in account, set once the token is checked.
     */
    JsonObject user;
    private final Map<String, String> params = new HashMap<>();

    static final class Upload {
        final String field;
        final String filename;
        final byte[] data;

        Upload(String field, String filename, byte[] data) {
            this.field = field;
            this.filename = filename;
            this.data = data;
        }
    }

    Request(HttpExchange exchange) throws IOException {
        token = exchange.getRequestHeaders().getFirst("X-Token");
        parseForm(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null) {
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (boundary.find()) {
                parseMultipart(body, ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
    }

    /**
     * The parameter, trimmed, or "" when absent.
     */
    String get(String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }

    boolean has(String name) {
        return !get(name).isEmpty();
    }

    /**
     * The parameter as a number; absent gives the default, anything else not a number is a 400.
     */
    long number(String name, long absent) {
        if (!has(name)) {
            return absent;
        }
        try {
            return Long.parseLong(get(name));
        } catch (NumberFormatException e) {
            throw new Fail(400, name + " 不是数字");
        }
    }

    int integer(String name, int absent) {
        return (int) number(name, absent);
    }

    private void put(String name, String value) {
        // a repeated field keeps every value, joined by ","
        params.merge(name, value, (a, b) -> a + "," + b);
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] body, byte[] delimiter) {
        byte[] headEnd = {'\r', '\n', '\r', '\n'};
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            // "--" after the delimiter closes the form
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                return;
            }
            int head = indexOf(body, headEnd, start);
            int next = head < 0 ? -1 : indexOf(body, delimiter, head);
            if (next < 0) {
                return;
            }
            String headers = new String(body, start + 2, head - start - 2, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, head + 4, next - 2);
            String name = attribute(headers, "name");
            String filename = attribute(headers, "filename");
            if (filename != null) {
                files.add(new Upload(name, filename, data));
            } else if (name != null) {
                put(name, new String(data, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
