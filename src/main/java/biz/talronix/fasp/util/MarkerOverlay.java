package biz.talronix.fasp.util;

import biz.talronix.drawing.Bounds;
import biz.talronix.drawing.TextLabel;
import biz.talronix.drawing.TextStyle;
import biz.talronix.drawing.canvas.Drawing;
import biz.talronix.drawing.canvas.PaintStyle;
import biz.talronix.drawing.canvas.Renderer;
import biz.talronix.drawing.canvas.Scene;
import biz.talronix.drawing.canvas.Shape;
import biz.talronix.fasp.App;
import biz.talronix.fasp.R;

public class MarkerOverlay {

	/*
	 * Unless this is the full version, draws the application name
	 * semi-transparently and rotated by 45 degrees in the middle of each page.
	 */
	public static void drawOverlay( Drawing d, Scene s ) {

		// Pages are numbered from 1 to getCount inclusive, both for scene bounds and for drawing
		// shapes.
		if ( !App.getInstance().isFullVersion() ) {
			TextStyle ts     = new TextStyle( 1, 52f, 1 );
			String description = App.getInstance().getString( R.string.app_name );
			TextLabel textLabel      = new TextLabel( description, ts );
			PaintStyle ps    = new PaintStyle();

			// The mark is drawn at 15% opacity over the page.
			ps.setOpacity( 0.15f );

			int n = s.getCount();
			for ( int i = 1; i <= n; i++ ) {

				Bounds b  = s.getBounds( i );
				// x and y are the centre of the page bounds, where the label is drawn rotated 45
				// degrees.
				float x  = ( b.getLeft() + b.getRight() ) / 2;
				float y  = ( b.getBottom() + b.getTop() ) / 2;

				Shape shape = d.getShape( i );
				shape.saveState();
				shape.setPaintStyle( ps );

				Renderer.drawText( shape, 1, textLabel, x, y, 45 );
			}
		}
	}
}
