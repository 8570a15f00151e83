/*
 * Divides the first value by each later one in iteration order, e.g. 100, 5, 2 give 10.0; needs at
 * least one value.
 */
package biz.talronix.fasp.util;

import java.util.Collection;

public class QuotientAggregator implements Aggregator {

   @Override
   public Double aggregate( Collection collection ) {
      Double[] array = ( Double[] ) collection.toArray( new Double[ 0 ] );

      double quotient = array[ 0 ];

      for ( int i = 1; i < array.length; i++ ) {
         quotient /= array[ i ];
      }

      return quotient;
   }

}
