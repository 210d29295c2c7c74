// Stand-in for the bank's server, which can't be had: small JSON helpers for its requests and
// answers (Gson trees with the wire names of the app's Request and Response model classes).
package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

final class Json {
    private Json() {
    }

    /** An object from key, value pairs; null values are left out. */
    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            put(o, (String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String key, Object value) {
        JsonElement e = el(value);
        if (e != null) {
            o.add(key, e);
        }
    }

    static JsonElement el(Object value) {
        if (value == null) return null;
        if (value instanceof JsonElement) return (JsonElement) value;
        if (value instanceof String) return new JsonPrimitive((String) value);
        if (value instanceof Number) return new JsonPrimitive((Number) value);
        if (value instanceof Boolean) return new JsonPrimitive((Boolean) value);
        if (value instanceof List) return arr((List<?>) value);
        return new JsonPrimitive(value.toString());
    }

    static JsonArray arr(List<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            JsonElement e = el(item);
            if (e != null) a.add(e);
        }
        return a;
    }

    /** A GenericDataHolder row: a label and its value. */
    static JsonObject row(String key, String value) {
        return obj("DataKey", key, "DataValueString", value);
    }

    /** A GenericDataHolder list item: a label, its number and its text. */
    static JsonObject item(String key, int number, String value) {
        return obj("DataKey", key, "DataValueInt", number, "DataValueString", value);
    }

    /** The text of o.key, or null when absent, null or empty. */
    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key)) return null;
        JsonElement e = o.get(key);
        if (e == null || e instanceof JsonNull || !e.isJsonPrimitive()) return null;
        String s = e.getAsString().trim();
        return s.isEmpty() ? null : s;
    }

    static JsonObject child(JsonObject o, String key) {
        if (o == null || !o.has(key) || !o.get(key).isJsonObject()) return new JsonObject();
        return o.getAsJsonObject(key);
    }

    /**
     * base overlaid with the fields of top that carry a value (the app sends 0 for numbers it
     * leaves unset, so 0 counts as no value).
     */
    static JsonObject merge(JsonObject base, JsonObject top) {
        JsonObject m = base == null ? new JsonObject() : base.deepCopy();
        for (String k : top.keySet()) {
            JsonElement e = top.get(k);
            if (e.isJsonNull()) continue;
            if (e.isJsonPrimitive()) {
                String s = e.getAsString().trim();
                if (s.isEmpty() || (e.getAsJsonPrimitive().isNumber() && e.getAsDouble() == 0)) continue;
            }
            m.add(k, e);
        }
        return m;
    }
}
