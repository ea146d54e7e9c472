// Stand-in for the search framework that the adapter extends; holds only what its callers use.
package oracle.search;

public interface Property
{
  String getName();
  String getDisplayName();
  Type getType();
}
