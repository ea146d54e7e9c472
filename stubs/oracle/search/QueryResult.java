// Stand-in for the search framework that the adapter extends; holds only what its callers use.
package oracle.search;

import oracle.search.spi.SimpleResultSet;

public interface QueryResult
{
  SimpleResultSet getResultSet();
  int getTotalCount();
}
