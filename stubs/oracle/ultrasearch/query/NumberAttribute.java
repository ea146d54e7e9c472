// Stand-in for the search engine's query API, reading an instance from a JDBC database.
package oracle.ultrasearch.query;

import java.math.BigDecimal;

public class NumberAttribute extends Attribute
{
  NumberAttribute(String name, String displayName) { super(name, displayName); }

  Object toValue(String text) { return new BigDecimal(text); }
}
