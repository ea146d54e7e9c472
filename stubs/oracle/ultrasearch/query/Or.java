// Stand-in for the search engine's query API, reading an instance from a JDBC database.
package oracle.ultrasearch.query;

public class Or extends Query
{
  private final Query[] mQueries;

  public Or(Query[] queries)
  {
    mQueries = queries;
  }

  boolean matches(Document document)
  {
    for (int i = 0; i < mQueries.length; i++)
    {
      if (test(mQueries[i], document))
        return true;
    }
    return false;
  }
}
