// Stand-in for the search framework that the adapter extends; holds only what its callers use.
package oracle.search;

public class PropertyComparator
{
  private final String mPropertyName;
  private final String mOperatorName;
  private final Object mValue;

  public PropertyComparator(String propertyName, String operatorName, Object value)
  {
    mPropertyName = propertyName;
    mOperatorName = operatorName;
    mValue = value;
  }

  public String getPropertyName() { return mPropertyName; }
  public String getOperatorName() { return mOperatorName; }
  public Object getValue() { return mValue; }
}
