// Stand-in for the directory helper that the adapter calls; holds only what its callers use.
package oracle.ldap.util;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class Util
{
  public static PropertySetCollection ldapSearch(DirContext context, String base, String filter,
                                                 int scope, String[] attributes)
    throws NamingException
  {
    SearchControls controls = new SearchControls();
    controls.setSearchScope(scope);
    controls.setReturningAttributes(attributes);
    PropertySetCollection found = new PropertySetCollection();
    NamingEnumeration results = context.search(base, filter, controls);
    while (results.hasMore())
    {
      // Keeps only each hit's DN; the library's property sets also hold the returned attributes.
      found.add(new PropertySet(((SearchResult) results.next()).getNameInNamespace()));
    }
    return found;
  }
}
