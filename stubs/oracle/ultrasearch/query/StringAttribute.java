// Stand-in for the search engine's query API, reading an instance from a JDBC database.
package oracle.ultrasearch.query;

public class StringAttribute extends Attribute
{
  StringAttribute(String name, String displayName) { super(name, displayName); }

  Object toValue(String text) { return text; }
}
