// Stand-in for the search engine's query API, reading an instance from a JDBC database.
package oracle.ultrasearch.query;

import java.math.BigDecimal;
import java.util.Date;

public class LessThan extends Comparison
{
  public LessThan(NumberAttribute attribute, BigDecimal value) { super(attribute, value); }
  public LessThan(DateAttribute attribute, Date value) { super(attribute, value); }

  boolean accept(int c) { return c < 0; }
}
