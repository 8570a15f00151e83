package biz.talronix.fasp.util;

/**
 * One attachment path; selected decides whether clear deletes its file.
 */
class AttachmentItem {

   final AttachmentManager owner;

   String path;

   boolean selected;

   public AttachmentItem( AttachmentManager owner, String path,
         boolean selected ) {
      this.owner = owner;
      this.path = path;
      this.selected = selected;
   }
}
