/*
 * Returns the largest value by natural ordering; an empty collection makes Collections.max throw.
 */
package biz.talronix.fasp.util;

import java.util.Collection;
import java.util.Collections;

public class MaxAggregator implements Aggregator {

   @Override
   public Double aggregate( Collection collection ) {
      return ( Double ) Collections.max( collection );
   }

}
