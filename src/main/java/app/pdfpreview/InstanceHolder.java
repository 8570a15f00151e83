package app.pdfpreview;

/**
 * Holds the single PageFocusTracker instance.
 */
class InstanceHolder {

    /**
     * Built once, on the first getInstance call; the JVM runs class initialization only once.
     */
    static final PageFocusTracker instance = new PageFocusTracker();
}
