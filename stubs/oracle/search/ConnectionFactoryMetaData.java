// Stand-in for the search framework that the adapter extends; holds only what its callers use.
package oracle.search;

public interface ConnectionFactoryMetaData
{
  String getAdapterVersion();
  String getAdapterVendorName();
  String getAdapterName();
  String getAdapterShortDescription();
  String getSpecVersion();
  boolean supportsQueries();
  boolean supportsContainers();
}
