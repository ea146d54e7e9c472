// Stand-in for the search engine's query API, reading an instance from a JDBC database.
package oracle.ultrasearch.query;

import java.util.Iterator;
import java.util.List;

public class Result
{
  private final List mDocuments;
  private final int mCount;

  Result(List documents, int count)
  {
    mDocuments = documents;
    mCount = count;
  }

  public int getCount() { return mCount; }
  public Iterator iterator() { return mDocuments.iterator(); }
}
