// Stand-in for the search engine's query API, reading an instance from a JDBC database.
package oracle.ultrasearch.query;

import java.sql.Date;

public class DateAttribute extends Attribute
{
  DateAttribute(String name, String displayName) { super(name, displayName); }

  Object toValue(String text) { return Date.valueOf(text); }
}
