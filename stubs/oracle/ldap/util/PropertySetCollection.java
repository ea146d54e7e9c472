// Stand-in for the directory helper that the adapter calls; holds only what its callers use.
package oracle.ldap.util;

import java.util.ArrayList;
import java.util.List;

public class PropertySetCollection
{
  private final List mSets = new ArrayList();

  void add(PropertySet set) { mSets.add(set); }

  public int size() { return mSets.size(); }
  public PropertySet getPropertySet(int i) { return (PropertySet) mSets.get(i); }
}
