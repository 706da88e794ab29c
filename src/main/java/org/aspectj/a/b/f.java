/*
 * Formats a signature as modifiers, an optional return type, the declaring type, a dot and the
 * name, followed by the parts that sm appends.
 */
package org.aspectj.a.b;

/**
 * Method signature with a return type besides the parameter types and names.
 */

class f extends a_2
                                       implements org.aspectj.lang.reflect.c {

  // constructor
  f(int modifiers,
				  String name,
				  Class declaringType,
				  Class[] parameterTypes,
				  String[] parameterNames,
				  Class[] exceptionTypes,
				  Class returnType) {
    super(modifiers, name, declaringType, parameterTypes, parameterNames, exceptionTypes);
    this.d = returnType;
  }

  // fields
  Class d = null;

  public Class c() { 
    // When the constructor got no return type, c(6) supplies it once and d caches it.
    if (d == null) 
      d = c(6);
    return d;
  }
  
  protected String a(k sm) {
    StringBuffer buf = new StringBuffer();
    buf.append(sm.a(d()));
    // The return type and the space after it appear only when sm.b is set.
    if (sm.b) {
       buf.append(sm.a(c())); 
    }
    if (sm.b) buf.append(" ");
    buf.append(sm.a(f(), g()));
    buf.append(".");
    buf.append(e());
    sm.b(buf, a());
    sm.c(buf, b());
    return buf.toString();
  }
}
