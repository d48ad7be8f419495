/*
 * Orders PumpCandidateResult items by efficiency with the two arguments swapped. The result is the
 * reverse of IntCompare's own order, so if IntCompare ranks ascending, higher efficiency sorts
 * first.
 */
package app.chart;

import java.util.Comparator;

import app.pump.PumpCandidateResult;

import app.sorting.IntCompare;

public final class ItemValueComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      return IntCompare.compare(((PumpCandidateResult)second).getEfficiency(), ((PumpCandidateResult)first).getEfficiency());
   }
}
