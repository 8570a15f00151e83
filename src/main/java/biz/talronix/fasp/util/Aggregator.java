/*
 * Reduces a collection of Double values to a single Double result.
 */
package biz.talronix.fasp.util;

import java.util.Collection;

public interface Aggregator {
   public Double aggregate( Collection collection );
}
