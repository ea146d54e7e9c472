// Stand-in for the search framework that the adapter extends; holds only what its callers use.
package oracle.search;

import java.util.Collection;

public class QueryScope
{
  private final Collection mContainerPaths;

  public QueryScope(Collection containerPaths) { mContainerPaths = containerPaths; }

  public Collection getContainerPaths() { return mContainerPaths; }
}
