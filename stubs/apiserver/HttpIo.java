// Request parsing for ApiServer: query strings, urlencoded, multipart (text fields and file parts) and flat JSON bodies, read as UTF-8.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class HttpIo {
    private HttpIo() {
    }

    /** A file part of a multipart body. */
    static final class Part {
        final String name;
        final String filename;
        final String contentType;
        final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** One parsed request. */
    static final class Request {
        final String method;
        final String path;             // below the API prefix, e.g. "article/12/detail"
        final Map<String, String> query;
        final Map<String, String> form; // urlencoded / multipart text fields / JSON fields
        final List<Part> files;
        final String authorization;
        final boolean multipart;

        Request(String method, String path, Map<String, String> query, Map<String, String> form,
                List<Part> files, String authorization, boolean multipart) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.form = form;
            this.files = files;
            this.authorization = authorization;
            this.multipart = multipart;
        }

        /** A form field, else a query parameter; null when absent. */
        String param(String key) {
            String v = form.get(key);
            return v != null ? v : query.get(key);
        }

        boolean has(String key) {
            return form.containsKey(key) || query.containsKey(key);
        }

        List<Part> files(String... names) {
            List<Part> out = new ArrayList<>();
            for (Part p : files) {
                for (String n : names) {
                    if (n.equals(p.name)) {
                        out.add(p);
                        break;
                    }
                }
            }
            return out;
        }
    }

    static final class TooLarge extends IOException {
        private static final long serialVersionUID = 1L;

        TooLarge() {
            super("request body too large");
        }
    }

    static byte[] readBody(InputStream in, long max) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        long total = 0;
        int n;
        while ((n = in.read(buf)) > 0) {
            total += n;
            if (total > max) {
                throw new TooLarge();
            }
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseUrlEncoded(String s) {
        Map<String, String> out = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return out;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(decode(k), decode(v));
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /**
     * Fills {@code form} and {@code files} from the body according to its content type. Returns
     * true when the body was multipart.
     */
    static boolean parseBody(String contentType, byte[] body, Map<String, String> form, List<Part> files) {
        String ct = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (ct.startsWith("multipart/")) {
            String boundary = headerParam(contentType, "boundary");
            if (boundary == null || boundary.isEmpty()) {
                throw new IllegalArgumentException("multipart body without boundary");
            }
            parseMultipart(body, boundary, form, files);
            return true;
        }
        if (body.length == 0) {
            return false;
        }
        String text = new String(body, StandardCharsets.UTF_8);
        if (ct.startsWith("application/json") || (ct.isEmpty() && text.trim().startsWith("{"))) {
            JsonElement el = JsonParser.parseString(text);
            if (el.isJsonObject()) {
                JsonObject o = el.getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    JsonElement v = e.getValue();
                    if (v == null || v.isJsonNull()) {
                        continue;
                    }
                    form.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
            return false;
        }
        form.putAll(parseUrlEncoded(text.trim()));
        return false;
    }

    /** A parameter such as boundary=… or name="…" from a header value. */
    static String headerParam(String header, String key) {
        if (header == null) {
            return null;
        }
        int i = 0;
        String lower = header.toLowerCase(Locale.ROOT);
        String k = key.toLowerCase(Locale.ROOT) + "=";
        while (true) {
            int at = lower.indexOf(k, i);
            if (at < 0) {
                return null;
            }
            // must start a parameter: preceded by ';', ' ' or start
            if (at > 0) {
                char before = header.charAt(at - 1);
                if (before != ';' && before != ' ' && before != '\t') {
                    i = at + 1;
                    continue;
                }
            }
            int start = at + k.length();
            if (start < header.length() && header.charAt(start) == '"') {
                StringBuilder sb = new StringBuilder();
                int p = start + 1;
                while (p < header.length()) {
                    char c = header.charAt(p);
                    if (c == '\\' && p + 1 < header.length()) {
                        sb.append(header.charAt(p + 1));
                        p += 2;
                        continue;
                    }
                    if (c == '"') {
                        break;
                    }
                    sb.append(c);
                    p++;
                }
                return sb.toString();
            }
            int end = start;
            while (end < header.length() && header.charAt(end) != ';') {
                end++;
            }
            return header.substring(start, end).trim();
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> form, List<Part> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        if (pos < 0) {
            throw new IllegalArgumentException("multipart boundary not found");
        }
        while (true) {
            int afterDelim = pos + delim.length;
            if (afterDelim + 1 < body.length && body[afterDelim] == '-' && body[afterDelim + 1] == '-') {
                return; // closing delimiter
            }
            // skip to the end of the delimiter line
            int lineEnd = indexOf(body, new byte[]{'\r', '\n'}, afterDelim);
            if (lineEnd < 0) {
                return;
            }
            int headersStart = lineEnd + 2;
            int headersEnd = indexOf(body, new byte[]{'\r', '\n', '\r', '\n'}, headersStart);
            int dataStart;
            String headerText;
            if (headersEnd < 0) {
                return;
            }
            headerText = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            dataStart = headersEnd + 4;
            byte[] nextDelim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int next = indexOf(body, nextDelim, dataStart);
            if (next < 0) {
                throw new IllegalArgumentException("multipart part not terminated");
            }
            String disposition = null;
            String partType = null;
            for (String line : headerText.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String hn = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                String hv = line.substring(colon + 1).trim();
                if (hn.equals("content-disposition")) {
                    disposition = hv;
                } else if (hn.equals("content-type")) {
                    partType = hv;
                }
            }
            String name = headerParam(disposition, "name");
            String filename = headerParam(disposition, "filename");
            byte[] data = new byte[next - dataStart];
            System.arraycopy(body, dataStart, data, 0, data.length);
            if (name != null) {
                if (filename != null) {
                    files.add(new Part(name, filename, partType, data));
                } else {
                    form.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2; // points at "--boundary"
        }
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        if (needle.length == 0) {
            return from;
        }
        byte first = needle[0];
        int max = hay.length - needle.length;
        outer:
        for (int i = Math.max(0, from); i <= max; i++) {
            if (hay[i] != first) {
                continue;
            }
            for (int j = 1; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static List<Part> noFiles() {
        return Collections.emptyList();
    }
}
