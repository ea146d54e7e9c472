// Stand-in for the search engine's query API, reading an instance from a JDBC database.
package oracle.ultrasearch.query;

public class From extends Query
{
  private final Group mGroup;

  public From(Group group)
  {
    mGroup = group;
  }

  boolean matches(Document document)
  {
    return mGroup.getName().equals(document.mGroup);
  }
}
