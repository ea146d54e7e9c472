// Stand-in for the search engine's query API, reading an instance from a JDBC database.
package oracle.ultrasearch.query;

public class And extends Query
{
  private final Query[] mQueries;

  public And(Query left, Query right)
  {
    this(new Query[] { left, right });
  }

  public And(Query[] queries)
  {
    mQueries = queries;
  }

  boolean matches(Document document)
  {
    for (int i = 0; i < mQueries.length; i++)
    {
      if (!test(mQueries[i], document))
        return false;
    }
    return true;
  }
}
