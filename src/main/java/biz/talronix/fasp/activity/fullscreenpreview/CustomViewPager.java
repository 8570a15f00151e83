/*
 * A ViewPager whose swiping can be switched off at run time; while swipeEnabled is false it
 * neither intercepts nor handles touch events, so dragging no longer changes pages.
 */
package biz.talronix.fasp.activity.fullscreenpreview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    private boolean swipeEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When disabled the short-circuit skips super entirely, so child views keep receiving
        // their touches and no drag is ever started.
        return swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeEnabled && super.onTouchEvent(event);
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }
}
