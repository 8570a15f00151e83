/*
 * Subtracts each later value from the first in iteration order, e.g. 10, 3, 2 give 5.0; the
 * collection must not be empty.
 */
package biz.talronix.fasp.util;

import java.util.Collection;

public class DifferenceAggregator implements Aggregator {

   @Override
   public Double aggregate( Collection collection ) {
      Double[] array = ( Double[] ) collection.toArray( new Double[ 0 ] );

      double difference = array[ 0 ];

      for ( int i = 1; i < array.length; i++ ) {
         difference -= array[ i ];
      }

      return difference;
   }

}
