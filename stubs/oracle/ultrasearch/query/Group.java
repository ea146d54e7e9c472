// Stand-in for the search engine's query API, reading an instance from a JDBC database.
package oracle.ultrasearch.query;

public class Group
{
  private final String mName;
  final String mDisplayName;

  Group(String name, String displayName)
  {
    mName = name;
    mDisplayName = displayName;
  }

  public String getName() { return mName; }
}
