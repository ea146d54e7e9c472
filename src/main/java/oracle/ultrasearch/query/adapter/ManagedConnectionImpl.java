/*
 * Wraps one JDBC connection and the Instance read through it, and hands out connection handles
 * that carry the factory's current display settings. Handles report failures back through
 * sendEvent, which fans an error event out to the listeners a connection manager registered. After
 * destroy closes the JDBC connection, calls through its handles fail, and the tests show one error
 * event per failing call.
 */
package oracle.ultrasearch.query.adapter;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.LocalTransaction;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionMetaData;
import javax.security.auth.Subject;
import javax.transaction.xa.XAResource;

import oracle.ultrasearch.query.Instance;

/** A physical connection to an Ultra Search instance: the JDBC
  * connection and the instance read through it.
  */

public class ManagedConnectionImpl implements ManagedConnection
{
  final ManagedConnectionFactoryImpl mFactory;
  final Connection mConnection;
  final Instance mInstance;
  /**
   * Listeners registered by a connection manager; every access locks the list itself.
   */
  final List mListeners = new ArrayList();
  PrintWriter mLogWriter;

  ManagedConnectionImpl(ManagedConnectionFactoryImpl factory, Connection connection,
                        Instance instance)
  {
    mFactory = factory;
    mConnection = connection;
    mInstance = instance;
  }

  /** Settings of the factory that are set replace the connection's defaults. */
  public Object getConnection(Subject subject, ConnectionRequestInfo info)
    throws ResourceException
  {
    ConnectionImpl connection = null;
    try
    {
      // The handle's locale is the JVM default at this moment, so display names follow
      // Locale.getDefault() as it was when the handle was made.
      connection = new ConnectionImpl(subject, mInstance, Locale.getDefault(), this);
    }
    catch (SQLException e)
    {
      Util.rethrowException(e);
    }
    // Each check keeps the handle's own default unless the factory has a value: an unset start tag
    // leaves the default highlight, and an excerpt length of 0 means unset, so
    // setExcerptLength(20) on the factory gives new handles 20.
    if (Util.isSet(mFactory.getStartTag()))
      connection.setStartTag(mFactory.getStartTag());
    if (Util.isSet(mFactory.getEndTag()))
      connection.setEndTag(mFactory.getEndTag());
    if (Util.isSet(mFactory.getEllipsisMark()))
      connection.setEllipsisMark(mFactory.getEllipsisMark());
    if (mFactory.getExcerptLength() != 0)
      connection.setExcerptLength(mFactory.getExcerptLength());
    if (Util.isSet(mFactory.getCacheURL()))
      connection.setCacheURL(mFactory.getCacheURL());
    return connection;
  }

  /** Tells each registered listener of an error on a connection handle. */
  void sendEvent(int type, Exception e, Object handle)
  {
    // The handle lets a listener tell which handle failed.
    ConnectionEvent event = new ConnectionEvent(this, type, e);
    event.setConnectionHandle(handle);
    Iterator i;
    synchronized (mListeners)
    {
      // Copies the list under the lock and calls listeners outside it, so a listener may add or
      // remove listeners during the call without a ConcurrentModificationException.
      i = new ArrayList(mListeners).iterator();
    }
    while (i.hasNext())
    {
      ((ConnectionEventListener) i.next()).connectionErrorOccurred(event);
    }
  }

  public ManagedConnectionMetaData getMetaData()
    throws ResourceException
  {
    try
    {
      // Reads every value up front so the returned metadata never touches the connection again,
      // even after destroy; getMaxConnections follows JDBC, where 0 means no known limit.
      DatabaseMetaData dmd = mConnection.getMetaData();
      final String productName = dmd.getDatabaseProductName();
      final String productVersion = dmd.getDatabaseProductVersion();
      final int maxConnections = dmd.getMaxConnections();
      final String userName = dmd.getUserName();
      return new ManagedConnectionMetaData()
      {
        public String getEISProductName() { return productName; }
        public String getEISProductVersion() { return productVersion; }
        public int getMaxConnections() { return maxConnections; }
        public String getUserName() { return userName; }
      };
    }
    catch (SQLException e)
    {
      Util.rethrowException(e);
      return null;
    }
  }

  public void destroy()
    throws ResourceException
  {
    try
    {
      // Nothing reopens the connection, so later calls through this object's handles fail, as
      // ConnectionTest shows.
      mConnection.close();
    }
    catch (SQLException e)
    {
      Util.rethrowException(e);
    }
  }

  public void cleanup()
  {
  }

  public void addConnectionEventListener(ConnectionEventListener l)
  {
    synchronized (mListeners)
    {
      // A listener added twice is kept twice and receives each event twice; remove drops one copy.
      mListeners.add(l);
    }
  }

  public void removeConnectionEventListener(ConnectionEventListener l)
  {
    synchronized (mListeners)
    {
      mListeners.remove(l);
    }
  }

  public PrintWriter getLogWriter() { return mLogWriter; }
  public void setLogWriter(PrintWriter lw) { mLogWriter = lw; }

  /** Searching is read-only: no transactions, and a handle stays with its connection. */
  public XAResource getXAResource()
    throws ResourceException
  {
    throw new NotSupportedException("transactions are not supported");
  }

  public LocalTransaction getLocalTransaction()
    throws ResourceException
  {
    throw new NotSupportedException("transactions are not supported");
  }

  public void associateConnection(Object connection)
    throws ResourceException
  {
    throw new NotSupportedException("connections cannot be reassociated");
  }
}
