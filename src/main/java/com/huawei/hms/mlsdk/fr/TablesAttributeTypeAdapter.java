/*
 * Serializes a tables attribute into a JSON object with just two properties, retCode and
 * tableContent.
 */
package com.huawei.hms.mlsdk.fr;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Writes a successful MLFormRecognitionTablesAttribute under its @SerializedName keys.
 */
public class TablesAttributeTypeAdapter implements JsonSerializer<MLFormRecognitionTablesAttribute> {
    @Override
    public JsonElement serialize(MLFormRecognitionTablesAttribute attribute, Type type,
        JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        json.addProperty("retCode", attribute.getRetCode());
        // The content goes through the context, so any adapters registered on the same Gson
        // instance also apply to it.
        json.add("tableContent", context.serialize(attribute.getTablesContent()));
        return json;
    }
}
