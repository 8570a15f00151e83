/*
 * Every lookup goes through bitmapHolderFor, which inserts an empty holder for an unknown page.
 * Because of this, even reads add entries.
 */
package app.pdfpreview;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;

/**
 * A cache for page bitmaps, keyed by page number.
 */
public class PageBitmapCache extends LinkedHashMap<Integer, BitmapHolder> {

    private BitmapHolder bitmapHolderFor(int pageNumber) {
        BitmapHolder bitmapHolder = this.get(pageNumber);
        if (bitmapHolder == null) {
            bitmapHolder = new BitmapHolder();
            this.put(pageNumber, bitmapHolder);
        }
        return bitmapHolder;
    }

    /**
     * Keeps the entry but empties it, so the next getPageBitmap returns null and PreviewController
     * renders the page again.
     */
    public void clearPage(int pageNumber) {
        BitmapHolder bitmapHolder = bitmapHolderFor(pageNumber);
        bitmapHolder.clear();
    }

    public Bitmap getPageBitmap(int pageNumber) {
        BitmapHolder bitmapHolder = bitmapHolderFor(pageNumber);
        Bitmap bitmap = bitmapHolder.getBitmap();
        return bitmap;
    }

    public void putPageBitmap(int pageNumber, Bitmap bitmap) {
        BitmapHolder bitmapHolder = bitmapHolderFor(pageNumber);
        bitmapHolder.setBitmap(bitmap);
    }
}
