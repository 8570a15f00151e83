/*
 * Full-screen activity with no title bar that pages through previews with a CustomViewPager and
 * shows a "current/total" indicator. onCreate builds the adapter and records its page count once;
 * onStart then jumps to the page given in the launching intent. The indicator is set directly on
 * start and by a page-change listener as the user swipes. A close button finishes the activity.
 */
package biz.talronix.fasp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.LayoutIds;
import app.StringIds;
import app.ViewIds;

import biz.talronix.fasp.activity.fullscreenpreview.CustomViewPager;

import preview.PreviewPagerAdapter;

public class FullScreenPreview extends Activity {

    private CustomViewPager pager;
    private int pageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView; Android throws if a feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.fullScreenPreview);

        pager = (CustomViewPager) findViewById(
                ViewIds.viewPager);

        PreviewPagerAdapter adapter = new PreviewPagerAdapter(
                this, pager);

        // The count is read once, so the indicator's total does not follow later changes to the
        // adapter.
        pageCount = adapter.getCount();

        pager.addOnPageChangeListener(new PageChangeListener());
        pager.setAdapter(adapter);

        setupCloseButton();
    }

    @Override
    protected void onStart() {
        super.onStart();

        String key = getString(
                StringIds.extraPosition);

        Intent intent = getIntent();
        // onStart runs again each time the activity returns to the foreground, so the pager goes
        // back to the intent's page each time; a missing extra means page 0.
        int position = intent.getIntExtra(key, 0);

        // Set here as well as by the listener, so the start page shows at once.
        updatePageIndicator(position);
        pager.setCurrentItem(position);
    }

    private void setupCloseButton() {
        ImageButton closeButton = (ImageButton) findViewById(ViewIds.closeButton);
        if (closeButton == null) return;

        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void updatePageIndicator(final int currentPage) {

        TextView view = (TextView) findViewById(ViewIds.pageIndicator);
        // Pages are 0-based and the indicator is 1-based: page 0 of 5 shows "1/5".
        view.setText((currentPage + 1) + "/" + pageCount);
    }

    /**
     * Forwards the page number it receives to the indicator.
     */
    private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int page) {
            updatePageIndicator(page);
        }
    }
}
