/*
 * Parses the configuration text once and then applies each of its keys to ClientConfig by
 * reflection. Each assignment is independent, so a bad value leaves the fields already set in
 * place and moves on to the next key.
 */
package com.milalor.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellaro.dclist.ClientConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Applies the client configuration that the licence server sent (or its copy kept in the
 * database) to the runtime settings in ClientConfig.
 * <p>
 * The configuration is read as a JSON object whose keys are ClientConfig field names; each key
 * that names a public static, non-final field sets that field (hosts, merchantPath,
 * appFeatures, the show and validate flags...). A String field given a JSON object or array,
 * such as appFeatures, gets that JSON as text. Unknown keys and values of the wrong type are
 * skipped. A configuration that is not such a JSON object is not applied and ClientConfig keeps
 * its values. Nothing is thrown to the caller.
 */
public class CryptUtilClientConfig {

    private static final String TAG = "CryptUtilClientConfig";

    public static void updateClientConfig(String config) {
        // Null or blank text returns at once, without logging.
        if (config == null || config.trim().isEmpty()) {
            return;
        }
        JsonObject values;
        try {
            JsonElement element = JsonParser.parseString(config.trim());
            if (!element.isJsonObject()) {
                Log.w(TAG, "client config is not a JSON object; not applied");
                return;
            }
            values = element.getAsJsonObject();
        } catch (Exception e) {
            Log.w(TAG, "client config is in a format this build cannot read; not applied");
            return;
        }

        Gson gson = new Gson();
        for (Map.Entry<String, JsonElement> entry : values.entrySet()) {
            try {
                // getField finds only public fields, inherited ones included, so a key that
                // matches a non-public field also ends in NoSuchFieldException and is ignored.
                Field field = ClientConfig.class.getField(entry.getKey());
                int modifiers = field.getModifiers();
                // Instance fields and final constants are skipped, since only static settings can
                // be set with a null target.
                if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                    continue;
                }
                JsonElement value = entry.getValue();
                // Example: "appFeatures": {"show_categories": true} is stored as the text
                // {"show_categories":true}, ready to be parsed again later.
                if (field.getType() == String.class && (value.isJsonObject() || value.isJsonArray())) {
                    field.set(null, value.toString());
                } else {
                    // Gson converts the value to the field's declared type, generics included. A
                    // mismatch throws JsonSyntaxException, or set() throws
                    // IllegalArgumentException, for example for a JSON null on a primitive field.
                    // Both land in the catch below, and the loop goes on.
                    field.set(null, gson.fromJson(value, field.getGenericType()));
                }
            } catch (NoSuchFieldException e) {
                // a key this app version has no setting for
            } catch (Exception e) {
                Log.w(TAG, "client config value for " + entry.getKey() + " not applied: " + e);
            }
        }
    }
}
