// Stand-in for the search engine's query API, reading an instance from a JDBC database.
package oracle.ultrasearch.query;

abstract class Comparison extends Query
{
  private final Attribute mAttribute;
  private final Object mValue;

  Comparison(Attribute attribute, Object value)
  {
    mAttribute = attribute;
    mValue = value;
  }

  boolean matches(Document document)
  {
    Comparable value = (Comparable) document.getAttribute(mAttribute);
    return (value != null) && accept(value.compareTo(mValue));
  }

  abstract boolean accept(int comparison);
}
