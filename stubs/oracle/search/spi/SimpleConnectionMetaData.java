// Stand-in for the search framework that the adapter extends; holds only what its callers use.
package oracle.search.spi;

import oracle.search.ConnectionMetaData;

public class SimpleConnectionMetaData implements ConnectionMetaData
{
  private final String mProductName;
  private final String mProductVersion;

  public SimpleConnectionMetaData(String productName, String productVersion)
  {
    mProductName = productName;
    mProductVersion = productVersion;
  }

  public String getProductName() { return mProductName; }
  public String getProductVersion() { return mProductVersion; }
}
