/*
 * Supplies one shared Gson configured with custom serializers for Score.DetailScore and
 * BannerResponse and a factory that maps every enum to and from its toString text. The instance is
 * created on the first getGsonInstance call and reused afterwards.
 */
package com.valdara.tsm.data.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.valdara.tsm.data.network.model.BannerResponse;
import com.valdara.tsm.data.network.model.Score;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GsonFactory {

    private static Gson gson;

    public static Gson getGsonInstance() {
        if (gson != null) {
            return gson;
        } else {
            gson = new GsonBuilder()
                    .registerTypeAdapter(Score.DetailScore.class, new Score.DetailScore.DetailScoreSerializer())
                    .registerTypeAdapter(BannerResponse.class, new BannerResponse.BannerResponseSerializer())
                    .registerTypeAdapterFactory(new EnumTypeAdapterFactory())
                    .create();
            return gson;
        }
    }

    static private class EnumTypeAdapterFactory implements TypeAdapterFactory {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<T> rawType = (Class<T>) type.getRawType();
            // Returning null tells Gson this factory does not handle the type, so the next
            // registered or built-in adapter is used.
            if (!rawType.isEnum()) {
                return null;
            }

            // Keys are each constant's toString rather than its name, so reading matches what
            // write produces; if two constants share a string, the later one wins.
            final Map<String, T> lowercaseToConstant = new HashMap<String, T>();
            for (T constant : rawType.getEnumConstants()) {
                lowercaseToConstant.put(constant.toString(), constant);
            }

            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                    } else {
                        out.value(value.toString());
                    }
                }

                @Override
                public T read(JsonReader reader) throws IOException {
                    // JSON null is consumed so the reader moves past it, and maps to a null value.
                    if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull();
                        return null;
                    }
                    // A string matching no constant yields null rather than an exception.
                    return lowercaseToConstant.get(reader.nextString());
                }
            };
        }
    }

}
