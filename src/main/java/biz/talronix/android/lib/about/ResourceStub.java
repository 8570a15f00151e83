/*
 * Declares an empty final class with no fields or methods.
 */
package biz.talronix.android.lib.about;

public final class ResourceStub {
}
