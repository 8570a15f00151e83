/*
 * Multiplies all values starting from 1.0, so an empty collection gives 1.0, e.g. 2, 3, 4 give
 * 24.0.
 */
package biz.talronix.fasp.util;

import java.util.Collection;
import java.util.Iterator;

public class ProductAggregator implements Aggregator {

   @Override
   public Double aggregate( Collection collection ) {
      Iterator i = collection.iterator();

      double product = 1.0;

      while ( i.hasNext() ) {
         product *= ( Double ) i.next();
      }

      return product;
   }

}
