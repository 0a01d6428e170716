/*
 * Interface for a sorted multiset ordered by a comparator. It offers entries at both ends, a
 * descending view, an element set, and head, tail and sub views bounded by elements.
 */
package unnamed;

import com.google.common.collect.BoundType;

import java.util.Comparator;
import java.util.NavigableSet;
import java.util.Set;

/**
 * Sorted multiset that can be viewed in ranges bounded by elements.
 */
public
interface SortedMultisetView extends CountingCollection, OrderedIterable {
  @Override
  Set entrySet();

  SortedMultisetView descendingMultiset();

  /**
   * Each bound comes with a Guava BoundType saying whether that end is open or closed.
   */
  SortedMultisetView headMultiset(Object upperBound, BoundType boundType);
  NavigableSet elementSet();
  @Override
  Comparator comparator();

  CountedElement lastEntry();

  CountedElement pollLastEntry();

  CountedElement firstEntry();

  CountedElement pollFirstEntry();

  SortedMultisetView subMultiset(
      Object lowerBound,
      BoundType lowerBoundType,
      Object upperBound,
      BoundType upperBoundType);

  SortedMultisetView tailMultiset(Object lowerBound, BoundType boundType);
}
