// Stand-in for the search framework that the adapter extends; holds only what its callers use.
package oracle.search;

import java.util.Collection;

public class QueryPredicate
{
  private final Collection mSubQueryPredicates;
  private final Collection mPropertyComparators;
  private final int mConjunctionOperator;

  public QueryPredicate(Collection subQueryPredicates, Collection propertyComparators,
                        int conjunctionOperator)
  {
    mSubQueryPredicates = subQueryPredicates;
    mPropertyComparators = propertyComparators;
    mConjunctionOperator = conjunctionOperator;
  }

  public Collection getSubQueryPredicates() { return mSubQueryPredicates; }
  public Collection getPropertyComparators() { return mPropertyComparators; }
  public int getConjunctionOperator() { return mConjunctionOperator; }
}
