package com.google.gson.b.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Wraps a delegate adapter and, when writing, may switch to the adapter for the value's runtime
 * class.
 */
final class x<T> extends TypeAdapter<T> {
    private final Gson a;
    private final TypeAdapter<T> b;
    private final Type c;

    x(Gson gson, TypeAdapter<T> delegate, Type declaredType) {
        this.a = gson;
        this.b = delegate;
        this.c = declaredType;
    }

    @Override
    public T read(JsonReader in) throws IOException {
        // Reading has no value to inspect, so the delegate always handles it.
        return b.read(in);
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        // Use the adapter for the value's runtime type, unless that one is an r adapter
        // while the delegate is not.
        TypeAdapter chosen = b;
        // Reference comparison: a returns c itself unless the runtime class replaces it.
        Type runtimeType = a(c, value);
        if (runtimeType != c) {
            TypeAdapter runtimeTypeAdapter = a.getAdapter(TypeToken.get(runtimeType));
            // Example: declared type Number and value Integer select Integer's adapter, unless
            // that one is an r and the delegate is not.
            if (!(runtimeTypeAdapter instanceof r)
                    || (b instanceof r)) {
                chosen = runtimeTypeAdapter;
            }
        }

        chosen.write(out, value);
    }

    /**
     * Returns the value's runtime class when the declared type is Object, a type variable or a class.
     */
    private Type a(Type declaredType, Object value) {
        // A null value keeps the declared type, so nulls always go to the delegate. Parameterized
        // and array types are also kept as declared.
        if (value != null
                && (declaredType == Object.class || declaredType instanceof TypeVariable<?> || declaredType instanceof Class<?>)) {
            return value.getClass();
        }
        return declaredType;
    }
}
