// Stand-in for the search framework that the adapter extends; holds only what its callers use.
package oracle.search.spi;

import java.util.Collection;

import javax.resource.ResourceException;
import javax.resource.spi.ManagedConnection;

import oracle.search.ConnectionMetaData;
import oracle.search.Property;
import oracle.search.Query;
import oracle.search.QueryResult;

public abstract class SimpleConnection
{
  private final ManagedConnection mManagedConnection;
  private boolean mClosed = false;

  public SimpleConnection(ManagedConnection mc) { mManagedConnection = mc; }

  public ManagedConnection getManagedConnection() { return mManagedConnection; }

  public synchronized void close() throws ResourceException
  {
    // Only sets the flag; unlike a JCA connection handle's close, it tells neither the managed
    // connection nor the connection manager.
    mClosed = true;
  }

  protected synchronized void assertNotClosed() throws ResourceException
  {
    if (mClosed)
      throw new ResourceException("connection closed");
  }

  public abstract ConnectionMetaData getMetaData() throws ResourceException;
  public abstract Property getProperty(String name) throws ResourceException;
  public abstract Collection getProperties(Collection perspectiveIds) throws ResourceException;
  public abstract QueryResult execute(Query query) throws ResourceException;
  public abstract Collection getRootContainers() throws ResourceException;
}
