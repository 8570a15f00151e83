/*
 * Holds one page bitmap, or null, as the mutable value that PageBitmapCache keeps for each page.
 */
package app.pdfpreview;

import android.graphics.Bitmap;

class BitmapHolder {

    private Bitmap bitmap = null;

    public void clear() {
        this.bitmap = null;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }
}
