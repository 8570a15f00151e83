/*
 * In the free version, stamps the app name over the existing content of every page. The reader
 * supplies each page's size and the stamper its over-content layer, so both must wrap the same
 * document. Premium returns without touching the stamper.
 */
package app.document;

import app.App;
import app.exception.StampException;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfGState;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import biz.talronix.fasp.R;

public class FormStamper {

	/*
	 * Unless this is the full version, draws the application name
	 * semi-transparently and rotated by 45 degrees in the middle of each page.
	 */
	public static void apply( PdfStamper d, PdfReader s ) throws StampException {

		// Pages are numbered from 1 to getCount inclusive, both for scene bounds and for drawing
		// shapes.
		if ( !App.getInstance().isPremium() ) {
			Font ts     = new Font( Font.HELVETICA, 52f, Font.BOLD );
			String description = App.getInstance().getString( R.string.app_name );
			Phrase textLabel      = new Phrase( description, ts );
			PdfGState ps    = new PdfGState();

			// The mark is drawn at 15% opacity over the page.
			ps.setFillOpacity( 0.15f );

			int n = s.getNumberOfPages();
			for ( int i = 1; i <= n; i++ ) {

				Rectangle b  = s.getPageSize( i );
				// x and y are the centre of the page bounds, where the label is drawn rotated 45
				// degrees.
				float x  = ( b.getLeft() + b.getRight() ) / 2;
				// Example: a 612 x 792 page with its origin at 0,0 gives x 306 and y 396.
				float y  = ( b.getBottom() + b.getTop() ) / 2;

				PdfContentByte shape = d.getOverContent( i );
				// saveState and restoreState keep the 15% opacity from leaking into other
				// over-content drawing on this page.
				shape.saveState();
				shape.setGState( ps );

				// Alignment 1 centres the text horizontally on x.
				ColumnText.showTextAligned( shape, 1, textLabel, x, y, 45 );
				shape.restoreState();
			}
		}
	}
}
