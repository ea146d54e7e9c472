// Stand-in for the search framework that the adapter extends; holds only what its callers use.
package oracle.search.spi;

import oracle.search.ConnectionFactoryMetaData;

public class SimpleConnectionFactoryMetaData implements ConnectionFactoryMetaData
{
  private final String mVersion;
  private final String mVendor;
  private final String mName;
  private final String mDescription;
  private final String mSpecVersion;
  private final boolean mQueries;
  private final boolean mContainers;

  public SimpleConnectionFactoryMetaData(String version, String vendor, String name,
                                         String description, String specVersion,
                                         boolean queries, boolean containers)
  {
    mVersion = version;
    mVendor = vendor;
    mName = name;
    mDescription = description;
    mSpecVersion = specVersion;
    mQueries = queries;
    mContainers = containers;
  }

  public String getAdapterVersion() { return mVersion; }
  public String getAdapterVendorName() { return mVendor; }
  public String getAdapterName() { return mName; }
  public String getAdapterShortDescription() { return mDescription; }
  public String getSpecVersion() { return mSpecVersion; }
  public boolean supportsQueries() { return mQueries; }
  public boolean supportsContainers() { return mContainers; }
}
