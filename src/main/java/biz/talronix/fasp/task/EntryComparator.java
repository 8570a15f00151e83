package biz.talronix.fasp.task;

import com.lowagie.text.pdf.AcroFields;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders field entries by the page of their first widget, then by its tab order; only index
 * 0 is read.
 */
class EntryComparator implements Comparator {

   @Override
   public int compare( Object object1, Object object2 ) {
      return compareEntries(
            ( Map.Entry ) object1,
            ( Map.Entry ) object2 );
   }

   public int compareEntries( Map.Entry entry1, Map.Entry entry2 ) {
      AcroFields.Item item1 = ( AcroFields.Item ) entry1.getValue();
      AcroFields.Item item2 = ( AcroFields.Item ) entry2.getValue();

      // The sign of the difference decides order: page 2 against page 5 gives -3, so page 2 comes
      // first.
      int page = item1.getPage( 0 ) - item2.getPage( 0 );

      // fields on different pages are ordered by page
      if ( page != 0 ) {
         return page;
      }

      // the pages are the same, return based on the tab order
      return item1.getTabOrder( 0 ) - item2.getTabOrder( 0 );
   }

}
