/*
 * Opens the App's current file once with PdfRenderer in the constructor. Each pager position is
 * then served as an ImageView showing that page rendered into a bitmap. getCount gates the pager:
 * with no renderer it reports zero pages, so instantiateItem is never reached without one.
 */
package preview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import app.App;

import biz.talronix.fasp.activity.fullscreenpreview.CustomViewPager;

import java.io.File;
import java.io.IOException;

/**
 * One page of the current file per pager item, rendered by the platform's PdfRenderer.
 */
public class PreviewPagerAdapter extends PagerAdapter {

    private final Activity activity;

    /** Null when the current file cannot be opened: the pager then has no pages. */
    private PdfRenderer renderer;

    public PreviewPagerAdapter(Activity activity, CustomViewPager pager) {
        this.activity = activity;
        String path = App.getInstance().getCurrentFile();
        // A null current file makes new File throw NullPointerException, and a file that is not a
        // readable PDF makes PdfRenderer throw IOException. Both cases land in the catch and leave
        // the pager with no pages.
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(path),
                    ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (IOException | RuntimeException e) {
            renderer = null;
        }
    }

    @Override
    public int getCount() {
        return renderer == null ? 0 : renderer.getPageCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PdfRenderer.Page page = renderer.openPage(position);
        // Page width and height are in points, so the bitmap has one pixel per point. A 612 x 792
        // page at four bytes per pixel needs 1,938,816 bytes.
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(),
                Bitmap.Config.ARGB_8888);
        // Without the white fill, any area the page does not paint would stay transparent.
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        // PdfRenderer allows only one open page at a time; closing it here lets the next openPage
        // succeed.
        page.close();

        ImageView view = new ImageView(activity);
        view.setImageBitmap(bitmap);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so the test is identity.
        return view == object;
    }
}
