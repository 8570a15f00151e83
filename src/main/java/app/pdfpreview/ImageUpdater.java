package app.pdfpreview;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Runnable posted to the UI thread by PreviewController.showBitmap. It puts a rendered bitmap into
 * the preview image, and skips this when the view can't be found.
 */
class ImageUpdater implements Runnable {

    final PreviewController owner;
    private final Bitmap bitmap;

    ImageUpdater(PreviewController owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ImageView imageView = this.owner.getImageView();
        boolean isVisible = imageView != null;
        if (isVisible) {
            imageView.setImageBitmap(this.bitmap);
        }
    }
}
