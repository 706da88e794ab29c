/*
 * Resolves type names to Class objects and builds signature and location objects for one source
 * class. Every name goes through a(String, ClassLoader), which checks a primitive-name table
 * before calling Class.forName with the source class's loader. The constructor captures the class
 * name, the source class, its loader and a counter starting at 0, and that counter numbers each d
 * it creates.
 */
package org.aspectj.a.b;

import java.util.Hashtable;
import java.util.StringTokenizer;

public final class b {

  static Hashtable e = new Hashtable();

  static {
    // Class.forName cannot resolve primitive keywords such as "int", so these nine map straight to
    // their Class objects.
    e.put("void", void.class);
    e.put("boolean", boolean.class);
    e.put("byte", byte.class);
    e.put("char", char.class);
    e.put("short", short.class);
    e.put("int", int.class);
    e.put("long", long.class);
    e.put("float", float.class);
    e.put("double", double.class);
  }

  // "*" stands for no class; a class that cannot be found resolves to ClassNotFoundException's class.
  static Class a(String name, ClassLoader classLoader) {
    if (name.equals("*")) {
      return null;
    } else {
      Class c = (Class)e.get(name);
      if (c == null) {
	try {
	  if (classLoader == null) {
	    c = Class.forName(name);
	  } else {
	    // Loads the class without initialising it, whereas the one-argument forName above
	    // initialises it.
	    c = Class.forName(name, false, classLoader);
	  }
	} catch (ClassNotFoundException e) {
	  if (f == null) {
	    f = a("java.lang.ClassNotFoundException");
	    return f;
	  } else {
	    return f;
	  }
	}
      }
      return c;
    }
  }

  static Class f;

  static Class a(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // Turns the checked exception into an unchecked error, so callers need no throws clause.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public b(String className, Class sourceClass) {
    this.c = className;
    this.a = sourceClass;
    this.d = 0;
    this.b = sourceClass.getClassLoader();
  }

  String c;
  Class  a;
  int    d;
  ClassLoader b;
  
  public org.aspectj.lang.b a(String kind, org.aspectj.lang.d sig, int line) {
    // The post-increment gives the first call id 0 and the next id 1, and this call always passes
    // -1 as the column.
    return new d(d++, kind, sig, a(line, -1));
  }

  public static org.aspectj.lang.a_2 a(org.aspectj.lang.b staticPart, Object _this, Object target) {
    return new c(staticPart, _this, target, g);
  }

  public static org.aspectj.lang.a_2 a(org.aspectj.lang.b staticPart, Object _this, Object target, Object a0) {
    return new c(staticPart, _this, target, new Object[]{a0});
  }

  private static Object[] g = new Object[0];

  public org.aspectj.lang.reflect.c a(String modifiers,
				  String name,
				  String declaringTypeName,
				  String paramTypes,
				  String paramNames,
				  String exceptionTypes,
				  String returnType) {
    // Modifiers arrive in hex, so "1a" parses to 26, and a non-hex string throws
    // NumberFormatException.
    int modifiersInt = Integer.parseInt(modifiers, 16);
    Class declaringType = a(declaringTypeName, b);

    StringTokenizer st = new StringTokenizer(paramTypes, ":");
    int ntoks = st.countTokens();
    Class[] paramTypesCs = new Class[ntoks];
    // StringTokenizer skips empty tokens, so "" yields an empty array and "int:java.lang.String"
    // yields two entries.
    for (int i = 0; i < ntoks; i++) paramTypesCs[i] = a(st.nextToken(), b);

    st = new StringTokenizer(paramNames, ":");
    ntoks = st.countTokens();
    String[] paramNamesCs = new String[ntoks];
    for (int i = 0; i < ntoks; i++) paramNamesCs[i] = st.nextToken();

    st = new StringTokenizer(exceptionTypes, ":");
    ntoks = st.countTokens();
    Class[] exceptionTypesCs = new Class[ntoks];
    for (int i = 0; i < ntoks; i++) exceptionTypesCs[i] = a(st.nextToken(), b);

    Class returnTypeC = a(returnType, b);
    return new f(modifiersInt, name, declaringType, paramTypesCs, paramNamesCs, exceptionTypesCs, returnTypeC);
  }

  public org.aspectj.lang.reflect.d a(int line, int column) {
    return new j(a, c, line);
  }
}
