/*
 * A checked exception that carries only a message string.
 */
package biz.talronix.fasp.exception;

public class FormException extends Exception {

    public FormException(final String string) {

        super(string);
    }
}
