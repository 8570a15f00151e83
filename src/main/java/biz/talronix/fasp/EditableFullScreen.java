/*
 * Full-screen preview that also lets the user place a signature image over the pages. It records
 * the file named in the intent before the base class builds its pager, clears it on destroy, and
 * wires an edit button to a SignatureClickListener. When a result for request code 0 comes back
 * RESULT_OK, the signature bitmap is decoded and added to the container as a view the user can
 * drag. Other results may show a dialog named by an intent extra.
 */
package biz.talronix.fasp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.App;
import app.LayoutIds;
import app.StringIds;
import app.ViewIds;

import dialog.DialogFactory;

import listener.SignatureClickListener;

public class EditableFullScreen extends FullScreenPreview {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // remember the file passed in the intent
        String name = getString(StringIds.extraFileName);
        String path = getIntent().getStringExtra(name);
        App.getInstance().setCurrentFile(path);
        // after the file is set: the pager reads it
        super.onCreate(savedInstanceState);

        setupEditButton();
    }

    private void setupEditButton() {
        ImageButton editButton = (ImageButton) findViewById(ViewIds.editButton);
        if (editButton == null) return;

        String title = getString(StringIds.editTitle);
        String signaturePath = App.getInstance().getSignaturePath("kiki");

        editButton.setOnClickListener(new SignatureClickListener(
                this, title, signaturePath));
        editButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = DialogFactory.createDialog(id, this);

        if (dialog == null) {
            // DialogFactory gets the first try at each id; any id it returns null for falls back
            // to the base Activity behaviour.
            dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    @Override
    protected void onActivityResult(int req, int res, Intent intent) {
        super.onActivityResult(req, res, intent);

        switch (req) {
            // Only request code 0 is handled; other codes get only the base class call above.
            case 0: handleResult(res, intent); break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before the base teardown, so the shared App no longer holds this activity's file
        // once it is gone.
        App.getInstance().setCurrentFile(null);
        super.onDestroy();
    }

    private void handleResult(int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                addDraggableView();
                break;
            default:
                // Other results show a dialog only when data is present. DialogFactory.createDialog may
                // return null, in which case nothing is shown.
                if (data != null) showIntentDialog(data);
                break;
        }
    }

    private void showIntentDialog(Intent intent) {
        String name = getString(StringIds.extraDialogMessage);
        String extra = intent.getStringExtra(name);

        Dialog dialog = DialogFactory.createDialog(extra, this);
        if (dialog != null) dialog.show();
    }

    private void addDraggableView() {

        LayoutInflater inflater = getInflater();
        ViewGroup container = getContainer();

        final GridLayout draggable = (GridLayout) inflater.inflate(
                LayoutIds.draggableItem, container, false);

        ImageView image = (ImageView) draggable.findViewById(
                ViewIds.draggableImage);
        // The bitmap is decoded from the same signature path the edit button was given.
        image.setImageBitmap(loadBitmap());

        draggable.setOnTouchListener(new View.OnTouchListener() {

            // Per-listener state: startPoint is the touch position inside the view at ACTION_DOWN,
            // and lastPoint is the view's position after the last move.
            PointF startPoint = new PointF();
            PointF lastPoint = new PointF();

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startPoint.set(event.getX(), event.getY());
                        lastPoint.set(draggable.getX(), draggable.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Event coordinates are relative to the view, which moves with the finger,
                        // so each move adds the finger's offset from the grab point. Example: the
                        // view is at x=100 and grabbed at local x=10; the finger moves 5px right,
                        // local x reads 15, and the new x = 100+15-10 = 105. The next 5px move
                        // again reads local 15 from the moved view, giving 110. The cast drops
                        // fractional pixels.
                        draggable.setX((int)(lastPoint.x + event.getX() - startPoint.x));
                        draggable.setY((int)(lastPoint.y + event.getY() - startPoint.y));
                        lastPoint.set(draggable.getX(), draggable.getY());
                        break;
                }
                // Consuming every event, ACTION_DOWN included, keeps the following MOVE events
                // coming to this view.
                return true;
            }
        });

        container.addView(draggable);
    }

    private Bitmap loadBitmap() {
        String path = App.getInstance().getSignaturePath("kiki");
        Options o = new Options();
        // ARGB_8888 keeps a full alpha channel and full colour depth in the decoded signature.
        o.inPreferredConfig = Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, o);
    }

    private LayoutInflater getInflater() {
        return (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    private RelativeLayout getContainer() {
        return (RelativeLayout) findViewById(ViewIds.container);
    }
}
