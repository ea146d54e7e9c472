// Stand-in for the search engine's query API, reading an instance from a JDBC database.
package oracle.ultrasearch.query;

import java.math.BigDecimal;
import java.util.Date;

public class Equals extends Comparison
{
  public Equals(NumberAttribute attribute, BigDecimal value) { super(attribute, value); }
  public Equals(DateAttribute attribute, Date value) { super(attribute, value); }
  public Equals(StringAttribute attribute, String value) { super(attribute, value); }

  boolean accept(int c) { return c == 0; }
}
