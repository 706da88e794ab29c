/*
 * Converts java.sql.Time to and from JSON strings using the pattern "hh:mm:ss a". In an English
 * locale, 14:05:09 is written as "02:05:09 PM". The field a exposes a factory that hands out this
 * adapter.
 */
package com.google.gson.b.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class v extends TypeAdapter<Time> {

    public static final TypeAdapterFactory a = new w();

    /**
     * SimpleDateFormat keeps mutable parsing state, so read and write are synchronized on the
     * adapter while they share this one instance.
     */
    private final DateFormat b = new SimpleDateFormat("hh:mm:ss a");

    @Override
    public synchronized Time read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        try {
            Date date = b.parse(in.nextString());
            return new Time(date.getTime());
        } catch (ParseException e) {
            // A string that doesn't match the pattern surfaces as JsonSyntaxException rather than
            // ParseException.
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public synchronized void write(JsonWriter out, Time value) throws IOException {
        out.value(value == null ? null : b.format(value));
    }

}
