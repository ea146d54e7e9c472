// Stand-in for the search framework that the adapter extends; holds only what its callers use.
package oracle.search;

import java.util.Collection;

public class Query
{
  private final String mBasicSearchTerm;
  private final QueryPredicate mPredicate;
  private final QueryScope mScope;
  private final Collection mSelectedPropertyNames;
  private final int mRowStart;
  private final int mRowLimit;

  public Query(String basicSearchTerm, QueryPredicate predicate, QueryScope scope,
               Collection selectedPropertyNames, int rowStart, int rowLimit)
  {
    mBasicSearchTerm = basicSearchTerm;
    mPredicate = predicate;
    mScope = scope;
    mSelectedPropertyNames = selectedPropertyNames;
    mRowStart = rowStart;
    mRowLimit = rowLimit;
  }

  public String getBasicSearchTerm() { return mBasicSearchTerm; }
  public QueryPredicate getPredicate() { return mPredicate; }
  public QueryScope getScope() { return mScope; }
  public Collection getSelectedPropertyNames() { return mSelectedPropertyNames; }
  public int getRowStart() { return mRowStart; }
  public int getRowLimit() { return mRowLimit; }
}
