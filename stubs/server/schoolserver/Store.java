/*
 * Part of the school-server stand-in (stubs/): the server's data, tables of rows keyed by the field
 * names the app reads. Loaded from the JSON files of the data folder ({"table": [{"Field": "value"}]}),
 * in which "{server}" stands for the server's own base URL; what the app sends is kept in the same tables.
 */
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
    private final Map<String, List<Map<String, String>>> tables;
    private int nextId = 1000;

    /** Loads every *.json file of the data folder, in name order; tables of the same name are joined. */
    public Store(Path dataFolder, String baseUrl) throws IOException {
        tables = new LinkedHashMap<>();
        List<Path> files = new ArrayList<>();
        try (DirectoryStream<Path> found = Files.newDirectoryStream(dataFolder, "*.json")) {
            found.forEach(files::add);
        }
        Collections.sort(files);
        for (Path file : files) {
            String json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("{server}", baseUrl);
            Map<String, List<Map<String, String>>> more = new Gson().fromJson(json,
                    new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, String>>>>() { }.getType());
            more.forEach((table, rows) -> rows(table).addAll(rows));
        }
    }

    /** The live rows of a table (created empty when the data file has none). */
    public synchronized List<Map<String, String>> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    /** Rows whose fields equal the given field/value pairs; a null value matches anything. */
    public synchronized List<Map<String, String>> where(String table, String... fieldValues) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : rows(table)) {
            boolean match = true;
            for (int i = 0; i < fieldValues.length && match; i += 2) {
                match = fieldValues[i + 1] == null || fieldValues[i + 1].equals(row.get(fieldValues[i]));
            }
            if (match) {
                found.add(row);
            }
        }
        return found;
    }

    public Map<String, String> first(String table, String... fieldValues) {
        List<Map<String, String>> found = where(table, fieldValues);
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized Map<String, String> add(String table, Map<String, String> row) {
        rows(table).add(row);
        return row;
    }

    public synchronized boolean remove(String table, String... fieldValues) {
        return rows(table).removeAll(where(table, fieldValues));
    }

    /** A fresh id for a stored row. */
    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** A copy of the row with only the named fields, in that order; absent ones are empty. */
    public static Map<String, String> pick(Map<String, String> row, String... fields) {
        Map<String, String> picked = new LinkedHashMap<>();
        for (String field : fields) {
            picked.put(field, row.getOrDefault(field, ""));
        }
        return picked;
    }

    public static List<Map<String, String>> pick(List<Map<String, String>> rows, String... fields) {
        List<Map<String, String>> picked = new ArrayList<>();
        for (Map<String, String> row : rows) {
            picked.add(pick(row, fields));
        }
        return picked;
    }

    public static Map<String, String> row(String... fieldValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < fieldValues.length; i += 2) {
            row.put(fieldValues[i], fieldValues[i + 1] == null ? "" : fieldValues[i + 1]);
        }
        return row;
    }
}
