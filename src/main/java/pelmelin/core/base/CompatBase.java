/*
 * Application base class that inherits all its behaviour from MultiDexApplication and adds
 * nothing.
 */
package pelmelin.core.base;

public class CompatBase  extends android.support.multidex.MultiDexApplication {
}
