package biz.talronix.fasp.fill;

/**
 * Holds the single PreviewController instance.
 */
class InstanceHolder {

    /**
     * Built once, on the first getInstance call; the JVM runs class initialization only once.
     */
    static final PreviewController instance = new PreviewController();
}
