/*
 * On every global focus change, finds the form page that holds the newly focused view through the
 * tracker. It then asks the tracker's preview, if one is set, to show that page after a delay.
 */
package app.pdfpreview;

import android.view.View;
import android.view.ViewTreeObserver;

import biz.talronix.fasp.ui.BaseFormView;

class FocusChangeListener implements ViewTreeObserver.OnGlobalFocusChangeListener {

    final PageFocusTracker controller;

    FocusChangeListener(PageFocusTracker controller) {
        this.controller = controller;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        BaseFormView pageView = this.controller.findPageView(newFocus);

        boolean isInPage = pageView != null;
        if (isInPage) {
            int pageNumber = pageView.getPageNumber();
            if (this.controller.preview != null) {
                this.controller.preview.showPageDelayed(pageNumber);
            }
        }
    }
}
