/*
 * Keeps one global focus listener on the preview layout's ViewTreeObserver and points it at the
 * latest PreviewController. bind must run before focus changes can become page changes; it
 * attaches, refreshes or moves the listener depending on the layout given. findPageView maps a
 * focused view to its form page view. refreshPage asks the bound preview to show a page at once
 * and does nothing while no preview is bound.
 */
package app.pdfpreview;

import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import biz.talronix.fasp.ui.BaseFormView;

/**
 * Shared controller, reached through getInstance, that turns focus moves in the form into page
 * changes on the bound PreviewController.
 */
public class PageFocusTracker {

    private LinearLayout previewLayout;
    private ViewTreeObserver layoutObserver;
    private ViewTreeObserver.OnGlobalFocusChangeListener focusListener;

    /**
     * Null until the first bind and replaced on every bind.
     */
    PreviewController preview;

    /**
     * Package-private; other code gets the shared instance through getInstance.
     */
    PageFocusTracker() {
    }

    /**
     * Only the focused view itself and its direct parent are checked, so a view nested deeper
     * inside a page yields null.
     */
    BaseFormView findPageView(View focusedView) {
        BaseFormView result = null;
        if (focusedView instanceof BaseFormView) {
            result = (BaseFormView) focusedView;
        } else if (focusedView != null) {
            ViewParent potentialParent = focusedView.getParent();
            boolean isFormView = potentialParent != null
                    && potentialParent instanceof BaseFormView;
            if (isFormView) {
                result = (BaseFormView) potentialParent;
            }
        }
        return result;
    }

    /**
     * Records the layout and its observer together, so later binds can tell whether the layout
     * changed and whether its observer is still alive.
     */
    private void attachObserver(LinearLayout layout) {
        this.previewLayout = layout;
        this.layoutObserver = layout.getViewTreeObserver();
        this.focusListener = new FocusChangeListener(this);
        this.layoutObserver.addOnGlobalFocusChangeListener(this.focusListener);
    }

    /**
     * A ViewTreeObserver can stop being alive, for example once its view is attached to a window,
     * and adding to a dead one throws, so a fresh observer is fetched.
     */
    private void refreshObserver(LinearLayout layout) {
        boolean isObsolete = this.layoutObserver == null
                || !this.layoutObserver.isAlive();
        if (isObsolete) {
            // a listener added before the view was attached now sits in the window's observer
            layout.getViewTreeObserver().removeOnGlobalFocusChangeListener(this.focusListener);
            // attachObserver replaces focusListener with a new object, so the removal above must
            // come first or the old registration could no longer be removed.
            attachObserver(layout);
        }
    }

    /**
     * previewLayout and the listener fields stay set after detaching; bind overwrites them through
     * attachObserver.
     */
    private void detachObserver() {
        boolean isValid = this.layoutObserver != null
                && this.layoutObserver.isAlive();
        if (isValid) {
            this.layoutObserver
                    .removeOnGlobalFocusChangeListener(this.focusListener);
        }
    }

    public static PageFocusTracker getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Rebinding the same layout keeps the listener while its observer lives; a different layout
     * gets the listener moved onto its own observer.
     */
    public void bind(PreviewController preview, LinearLayout layout) {
        this.preview = preview;
        if (this.previewLayout == null) {
            attachObserver(layout);
        } else if (this.previewLayout == layout) {
            refreshObserver(layout);
        } else if (this.previewLayout != layout) {
            detachObserver();
            attachObserver(layout);
        }
    }

    /**
     * A call before the first bind, or with no preview, is ignored.
     */
    public void refreshPage(int pageNumber) {
        if (this.preview != null) {
            this.preview.showPageNow(pageNumber);
        }
    }
}
