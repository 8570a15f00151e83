package app.exception;

/**
 * The filled form could not be stamped (FormStamper); unchecked, as OpenPDF's own ExceptionConverter.
 */
public class StampException extends RuntimeException {
}
