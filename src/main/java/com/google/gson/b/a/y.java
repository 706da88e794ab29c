/*
 * Holds one shared adapter per basic JDK type, created once when the class initializes. Most
 * adapters are wrapped right away by one of the helper methods at the bottom. Those helpers pair
 * the adapter with a single class, a TypeToken, a primitive and boxed pair, or a superclass,
 * optionally with a subclass. The helpers only construct factory objects; deciding which type a
 * factory answers for happens inside those objects.
 */
package com.google.gson.b.a;

import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.util.BitSet;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.UUID;

/**
 * Type adapters for basic types.
 */
@SuppressWarnings("rawtypes")
public final class y {

    /**
     * Each adapter sits above the factory that reads it. Java rejects reading a static field by
     * simple name before its declaration, and static initializers run in textual order.
     */
    public static final TypeAdapter<Class> a = new z();
    public static final TypeAdapterFactory b = a(Class.class, a);

    public static final TypeAdapter<BitSet> c = new ak();
    public static final TypeAdapterFactory d = a(BitSet.class, c);

    public static final TypeAdapter<Boolean> e = new aw();
    public static final TypeAdapter<Boolean> f = new ba();
    /**
     * The factory uses e, not f, for both boolean.class and Boolean.class.
     */
    public static final TypeAdapterFactory g = a(boolean.class, Boolean.class, e);

    public static final TypeAdapter<Number> h = new bb();
    /**
     * h is a TypeAdapter<Number>. The ? super TT bound still accepts it here, because TT is
     * inferred as Byte and Number is a supertype of Byte.
     */
    public static final TypeAdapterFactory i = a(byte.class, Byte.class, h);

    public static final TypeAdapter<Number> j = new bc();
    public static final TypeAdapterFactory k = a(short.class, Short.class, j);

    public static final TypeAdapter<Number> l = new bd();
    public static final TypeAdapterFactory m = a(int.class, Integer.class, l);

    public static final TypeAdapter<Number> n = new be();
    public static final TypeAdapter<Number> o = new bf();
    public static final TypeAdapter<Number> p = new aa();

    public static final TypeAdapter<Number> q = new ab();
    public static final TypeAdapterFactory r = a(Number.class, q);

    public static final TypeAdapter<Character> s = new ac();
    public static final TypeAdapterFactory t = a(char.class, Character.class, s);

    public static final TypeAdapter<String> u = new ad();
    public static final TypeAdapter<BigDecimal> v = new ae();
    public static final TypeAdapter<BigInteger> w = new af();
    public static final TypeAdapterFactory x = a(String.class, u);

    public static final TypeAdapter<StringBuilder> y = new ag();
    public static final TypeAdapterFactory z = a(StringBuilder.class, y);

    public static final TypeAdapter<StringBuffer> A = new ah();
    public static final TypeAdapterFactory B = a(StringBuffer.class, A);

    public static final TypeAdapter<URL> C = new ai();
    public static final TypeAdapterFactory D = a(URL.class, C);

    public static final TypeAdapter<URI> E = new aj();
    public static final TypeAdapterFactory F = a(URI.class, E);

    public static final TypeAdapter<InetAddress> G = new al();
    /**
     * Built through b rather than a, so InetAddress goes to an ay factory instead of an au
     * factory.
     */
    public static final TypeAdapterFactory H = b(InetAddress.class, G);

    public static final TypeAdapter<UUID> I = new am();
    public static final TypeAdapterFactory J = a(UUID.class, I);

    public static final TypeAdapterFactory K = new an();

    public static final TypeAdapter<Calendar> L = new ap();
    /**
     * Passes Calendar as the superclass argument and GregorianCalendar as the subclass argument of
     * the three-argument b.
     */
    public static final TypeAdapterFactory M = b(Calendar.class, GregorianCalendar.class, L);

    public static final TypeAdapter<Locale> N = new aq();
    public static final TypeAdapterFactory O = a(Locale.class, N);

    public static final TypeAdapter<JsonElement> P = new ar();
    public static final TypeAdapterFactory Q = b(JsonElement.class, P);

    /**
     * R comes from a(), which builds a new as object on every call, so R is one fixed instance.
     */
    public static final TypeAdapterFactory R = a();

    public static TypeAdapterFactory a() {
        return new as();
    }

    public static <TT> TypeAdapterFactory a(final TypeToken<TT> type, final TypeAdapter<TT> typeAdapter) {
        return new at(type, typeAdapter);
    }

    /**
     * Overloads are told apart by parameter types. Two arguments starting with a TypeToken reach
     * at, with a Class reach au, and the two-argument b reaches ay.
     */
    public static <TT> TypeAdapterFactory a(final Class<TT> type, final TypeAdapter<TT> typeAdapter) {
        return new au(type, typeAdapter);
    }

    /**
     * The adapter may be typed for any supertype of TT, which is how the Number adapters serve
     * byte, short and int.
     */
    public static <TT> TypeAdapterFactory a(final Class<TT> primitiveType, final Class<TT> boxedType,
            final TypeAdapter<? super TT> typeAdapter) {
        return new av(primitiveType, boxedType, typeAdapter);
    }

    public static <TT> TypeAdapterFactory b(final Class<TT> typeSuperclass,
            final Class<? extends TT> typeSubclass, final TypeAdapter<? super TT> typeAdapter) {
        return new ax(typeSuperclass, typeSubclass, typeAdapter);
    }

    public static <TT> TypeAdapterFactory b(final Class<TT> typeSuperclass,
            final TypeAdapter<TT> typeAdapter) {
        return new ay(typeSuperclass, typeAdapter);
    }
}
