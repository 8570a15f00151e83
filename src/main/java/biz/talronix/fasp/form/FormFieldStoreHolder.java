/*
 * Holds the single FormFieldStore instance that all of the store's static methods share.
 */
package biz.talronix.fasp.form;

class FormFieldStoreHolder {

    static final FormFieldStore instance = new FormFieldStore();
}
