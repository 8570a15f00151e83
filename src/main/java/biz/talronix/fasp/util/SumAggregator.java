/*
 * Adds all values starting from 0, so an empty collection gives 0.0; every element must be a
 * Double.
 */
package biz.talronix.fasp.util;

import java.util.Collection;
import java.util.Iterator;

public class SumAggregator implements Aggregator {

   @Override
   public Double aggregate( Collection collection ) {
      Iterator i = collection.iterator();

      double sum = 0;

      while ( i.hasNext() ) {
         sum += ( Double ) i.next();
      }

      return sum;
   }

}
