/*
 * A checked exception with no message; the ChoiceField constructor throws it when given a null
 * options array.
 */
package biz.talronix.fasp.exception;

public class MissingOptionsException extends Exception {

}
