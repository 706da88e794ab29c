/*
 * Hands out a new v adapter only when the requested raw type is exactly java.sql.Time, so
 * subclasses don't match, and returns null for every other type.
 */
package com.google.gson.b.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.sql.Time;

final class w implements TypeAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        return type.getRawType() == Time.class
                ? (TypeAdapter<T>) new v()
                : null;
    }
}
