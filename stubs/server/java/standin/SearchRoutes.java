/*
 * Stand-in for the CMS's search (GET .../search?language=..&query=..): searches the content of the
 * other tables, the dynamic module's items (dynamic_level.tsv), the webcams (common_webcam.tsv) and
 * the web pages (web_pages.tsv). An item matches when its title and text hold every word of the
 * query, case and accents aside. A result carries what opens it (type, subType, id, args) and its
 * type's label in the requested language (search_types.tsv, French by default).
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SearchRoutes {

    private static final Pattern ARGS = Pattern.compile("\"args\":(\\{[^}]*\\})");
    private static final Pattern ID = Pattern.compile("\"id\":(\\d+)");
    private static final Pattern H1 = Pattern.compile("<h1>(.*?)</h1>");
    private static final Pattern ESCAPE = Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)");

    static void register(StandInServer server) {
        server.route("GET", ".*/search", r -> {
            Map<String, String> params = new HashMap<String, String>();
            for (String pair : String.valueOf(r.query).split("&")) {
                String[] keyValue = pair.split("=", 2);
                params.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
            }
            List<String> words = new ArrayList<String>();
            for (String word : normalize(params.getOrDefault("query", "")).split("[^\\p{L}\\p{N}]+")) {
                if (!word.isEmpty()) {
                    words.add(word);
                }
            }
            String language = params.getOrDefault("language", "fr");
            StandInServer.Table types = server.table("search_types");
            List<String> results = new ArrayList<String>();
            for (String[] item : rows(server, "dynamic_level")) {
                String args = find(ARGS, item[1]);
                add(results, words, types, language, field(item[1], "type"), field(item[1], "name"), null,
                        field(item[1], "subType"), field(args, "id"), args);
            }
            for (String[] webcam : rows(server, "common_webcam")) {
                add(results, words, types, language, "WEBCAM", field(webcam[1], "name"), null, null, find(ID, webcam[1]), null);
            }
            for (String[] page : rows(server, "web_pages")) {
                add(results, words, types, language, "URL", strip(find(H1, page[1])), strip(page[1].replaceFirst("<h1>.*</h1>", "")),
                        null, null, "{\"url\":\"http://" + page[0] + "\"}");
            }
            return StandInServer.cms("[" + String.join(",", results) + "]");
        });
    }

    private static void add(List<String> results, List<String> words, StandInServer.Table types, String language,
                            String type, String title, String text, String subType, String id, String args) {
        String content = normalize(title + " " + (text == null ? "" : text));
        for (String word : words) {
            if (!content.contains(word)) {
                return;
            }
        }
        String labels = types.get(type);
        String label = labels == null ? type : field(labels, field(labels, language) != null ? language : "fr");
        if (!words.isEmpty()) {
            results.add("{\"category\":" + quote(label) + ",\"title\":" + quote(title) + ",\"text\":" + quote(text)
                    + ",\"type\":" + quote(type) + ",\"subType\":" + quote(subType) + ",\"id\":" + id + ",\"args\":" + args + "}");
        }
    }

    /** The data lines of data/NAME.tsv: {key, json}. */
    private static List<String[]> rows(StandInServer server, String name) throws IOException {
        List<String[]> rows = new ArrayList<String[]>();
        for (String line : Files.readAllLines(new File(server.data, name + ".tsv").toPath(), StandardCharsets.UTF_8)) {
            if (line.indexOf('\t') > 0 && !line.startsWith("#")) {
                rows.add(line.split("\t", 2));
            }
        }
        return rows;
    }

    private static String find(Pattern pattern, String text) {
        Matcher matcher = pattern.matcher(String.valueOf(text));
        return matcher.find() ? matcher.group(1) : null;
    }

    /** The JSON string value of the key, unescaped; null without it. */
    private static String field(String json, String key) {
        String value = find(Pattern.compile("\"" + key + "\":\"((?:[^\"\\\\]|\\\\.)*)\""), json);
        if (value == null) {
            return null;
        }
        Matcher escape = ESCAPE.matcher(value);
        StringBuffer unescaped = new StringBuffer();
        while (escape.find()) {
            String code = escape.group(1);
            escape.appendReplacement(unescaped, Matcher.quoteReplacement(code.length() > 1
                    ? String.valueOf((char) Integer.parseInt(code.substring(1), 16)) : code));
        }
        return escape.appendTail(unescaped).toString();
    }

    private static String quote(String text) {
        return text == null ? "null" : "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String strip(String html) {
        return html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
    }

    private static String normalize(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }
}
