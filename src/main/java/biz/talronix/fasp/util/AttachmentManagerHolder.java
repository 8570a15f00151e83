package biz.talronix.fasp.util;

/**
 * The manager, and its preference loading, is created on the first getInstance call.
 */
class AttachmentManagerHolder {

   public static final AttachmentManager INSTANCE = 
         new AttachmentManager();
}
