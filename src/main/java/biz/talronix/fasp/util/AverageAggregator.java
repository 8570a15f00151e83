/*
 * Divides the SumAggregator total by the element count, e.g. 2, 4, 9 give 15 / 3 = 5.0.
 */
package biz.talronix.fasp.util;

import java.util.Collection;

public class AverageAggregator implements Aggregator {

   @Override
   public Double aggregate( Collection collection ) {
      SumAggregator aggregator = new SumAggregator();

      Double sum = aggregator.aggregate( collection );
      Double count = ( double ) collection.size();

      return sum / count;
   }

}
