// Stand-in for the search engine's query API, reading an instance from a JDBC database.
package oracle.ultrasearch.query;

public abstract class Query
{
  abstract boolean matches(Document document);

  /** A null query sets no condition. */
  static boolean test(Query query, Document document)
  {
    return (query == null) || query.matches(document);
  }
}
