/*
 * Holds one attachment path, whether it is selected, and the ItemStore it belongs to.
 */
package util;

class AttachmentItem {

   final ItemStore owner;

   String path;

   boolean selected;

   public AttachmentItem( ItemStore owner, String path,
         boolean selected ) {
      this.owner = owner;
      this.path = path;
      this.selected = selected;
   }
}
