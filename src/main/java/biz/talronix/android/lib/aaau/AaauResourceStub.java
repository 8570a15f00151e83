/*
 * Declares an empty final class with no fields or methods.
 */
package biz.talronix.android.lib.aaau;

public final class AaauResourceStub {
}
