// Stand-in for the search framework that the adapter extends; holds only what its callers use.
package oracle.search.spi;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ManagedConnectionFactory;

public class SimpleConnectionFactory
{
  private final ManagedConnectionFactory mManagedConnectionFactory;
  private final ConnectionManager mConnectionManager;

  public SimpleConnectionFactory(ManagedConnectionFactory mcf, ConnectionManager cm)
  {
    mManagedConnectionFactory = mcf;
    mConnectionManager = cm;
  }

  public SimpleConnection getConnection() throws ResourceException
  {
    return (SimpleConnection) mConnectionManager.allocateConnection(mManagedConnectionFactory, null);
  }
}
