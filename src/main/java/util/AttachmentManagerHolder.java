/*
 * Holds one shared ItemStore, created when this class is first initialized.
 */
package util;

class AttachmentManagerHolder {

   public static final ItemStore INSTANCE = 
         new ItemStore();
}
