// Stand-in for the search engine's query API, reading an instance from a JDBC database.
package oracle.ultrasearch.query;

public abstract class Attribute
{
  private final String mName;
  final String mDisplayName;

  Attribute(String name, String displayName)
  {
    mName = name;
    mDisplayName = displayName;
  }

  public String getUniqueName() { return mName; }

  abstract Object toValue(String text);
}
