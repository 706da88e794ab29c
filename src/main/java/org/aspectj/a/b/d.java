/*
 * Holds a name, signature, source location and numeric id fixed at construction, and toString
 * renders it in the k.k style.
 */
package org.aspectj.a.b;

class d implements org.aspectj.lang.b {
  String a;
  org.aspectj.lang.d b;
  org.aspectj.lang.reflect.d c;
  private int d;

  public d(int id, String name, org.aspectj.lang.d signature,
			     org.aspectj.lang.reflect.d sourceLocation) {
    this.a = name;
    this.b = signature;
    this.c = sourceLocation;
    this.d = id;
  }

  public String a() { return a;}
  
  public org.aspectj.lang.d b() { return b; }

  /** @return the name followed by the formatted signature in parentheses
   */

  String a(k sm) {
    StringBuffer buf = new StringBuffer();
    buf.append(sm.a(a()));
    buf.append("(");
    // Casts the signature to g, so it must be a g subclass or this throws ClassCastException.
    buf.append(((g)b()).b(sm));
    buf.append(")");
    return buf.toString();
  }

  public final String toString() {
    return a(k.k);
  }
}
