/*
 * An IOException whose cause is the IOException it was built from.
 */
package biz.talronix.fasp.exception;

import java.io.IOException;

public class WrappedIOException extends IOException {

    public WrappedIOException(final IOException e) {

        super(e);
    }
}
