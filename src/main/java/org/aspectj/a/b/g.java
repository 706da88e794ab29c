package org.aspectj.a.b;

import java.util.StringTokenizer;

abstract class g implements org.aspectj.lang.d {
    /**
     * Static, so one failure to create the cache turns caching off for every signature.
     */
    private static boolean a = true;

    // Formats with sm and caches the result per cache key while caching works.
    String b(k sm) {
		String result = null;

		if (a) {
			// The first call only creates the cache; its result is formatted below and then
			// stored.
			if (i == null) {
				try {
					i = new i();
				} catch (Throwable t) {
					a = false;
				}
			} else {
				result = i.a(sm.i);
			}
		}

		if (result == null) {
			result = a(sm);
		}
		
		if (a) {
			i.a(sm.i, result);
		}
		
		return result;
    }

    public final String toString() {
		return b(k.k);
    }

    protected abstract String a(k sm);

    static String[] k_3 = new String[0];
    static Class[] l = new Class[0];

    g(int modifiers, String name, Class declaringType) {
        this.e = modifiers;
        this.f = name;
        this.h = declaringType;
    }

    int e = -1;
    String f = null;
    String g = null;
    h i = null;

    Class h = null;
    private String b_3 = null;
    ClassLoader j = null;

    // general routines for getting at components of the signature by parsing it (when the fields above are null).

    // the index is "how many dashes should we pass over".  So a(2) should be the declaring type.
    public int d() { 
        // -1 marks modifiers not yet parsed; field 0 is read as hex.
        if (e == -1) e = b(0);
        return e;
    }
    
    public String e() {
        if (f == null) f = a(1);
        return f;
    }

    public Class f() { 
        if (h == null) h = c(2);
        return h;
    }
    
    public String g() { 
        if (g == null) g = f().getName();
        return g;
    }

    private ClassLoader a() {
        if (j == null) j = getClass().getClassLoader();
        return j;
    }
    
    String a(int i) {
        int dash = 0;
        // Returns the field after i dashes, and the last field runs to the end. For "1-foo-X",
        // a(1) is "foo" and a(2) is "X".
        int nextDash = b_3.indexOf('-');
        while (i-- > 0) {
            dash = nextDash+1;
            nextDash = b_3.indexOf('-', dash);
        }
        if (nextDash == -1) nextDash = b_3.length();
        return b_3.substring(dash, nextDash);

    }

    int b(int i) {
        return Integer.parseInt(a(i), 16);
    }

    Class c(int i) {
        // "*" gives null here, and unknown names give ClassNotFoundException's class rather than
        // an exception.
        return b.a(a(i), a());
    }

    Class[] d(int i) {
        String tok = a(i);
        StringTokenizer st = new StringTokenizer(tok, ":");
        int ntoks = st.countTokens();
        Class[] ret = new Class[ntoks];
        for (int j = 0; j < ntoks; j++) {
            ret[j] = b.a(st.nextToken(), a());
        }
        return ret;
    }
}
