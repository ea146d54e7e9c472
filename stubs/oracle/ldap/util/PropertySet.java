// Stand-in for the directory helper that the adapter calls; holds only what its callers use.
package oracle.ldap.util;

public class PropertySet
{
  private final String mDN;

  PropertySet(String dn) { mDN = dn; }

  public String getDN() { return mDN; }
}
