/*
 * Refuses to convert java.lang.Class values. Only null passes through in either direction; any
 * other value throws UnsupportedOperationException, whose message hints at registering an adapter.
 */
package com.google.gson.b.a;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class z extends TypeAdapter<Class> {

    @Override
    public void write(JsonWriter out, Class value) throws IOException {
        if (value != null) {
            throw new UnsupportedOperationException("Attempted to serialize java.lang.Class: "
                    + value.getName() + ". Forgot to register a type adapter?");
        }
        // A null Class still writes JSON null, so fields holding null need no custom adapter.
        out.nullValue();
    }

    @Override
    public Class read(JsonReader in) throws IOException {
        // Reading checks the next token before consuming anything, and only a JSON null is
        // accepted.
        if (in.peek() != JsonToken.NULL) {
            throw new UnsupportedOperationException(
                    "Attempted to deserialize a java.lang.Class. Forgot to register a type adapter?");
        }
        in.nextNull();
        return null;
    }
}
