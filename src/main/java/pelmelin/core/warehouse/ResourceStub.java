/*
 * An empty final class that declares no fields or methods.
 */
package pelmelin.core.warehouse;

public final class ResourceStub {
}
