// Stand-in for DataFixerUpper's Codec: decodes a value from JSON (read with Gson).
package com.mojang.serialization;

import com.google.gson.JsonElement;

import java.util.*;

@FunctionalInterface
public interface Codec<A> {
    Codec<Double> DOUBLE = JsonElement::getAsDouble;
    A decode(JsonElement json);

    default Codec<List<A>> listOf() {
        return json -> {
            List<A> list = new ArrayList<>();
            json.getAsJsonArray().forEach(element -> list.add(decode(element)));
            return list;
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return object -> {
            // Throws on a missing or bad field, where the library returns a DataResult error.
            if (!object.has(name)) { throw new IllegalStateException("No key " + name + " in " + object); }
            try {
                return decode(object.get(name));
            } catch (RuntimeException exception) { throw new IllegalStateException(name + ": " + exception.getMessage(), exception); }
        };
    }
}
