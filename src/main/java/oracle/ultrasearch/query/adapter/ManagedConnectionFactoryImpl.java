/*
 * Holds the adapter's settings and turns them into connection factories and JDBC-backed managed
 * connections. A ConnectionFactoryImpl made here keeps a reference to this object, so its
 * configure call fills these same fields. Every later createManagedConnection reads the URL, user,
 * password and instance name as they are at that moment. With a host ConnectionManager the host
 * decides when to create or reuse managed connections, while the no-argument factory opens a new
 * one per handle. Strings left null or empty and an excerpt length of 0 count as unset.
 */
package oracle.ultrasearch.query.adapter;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.security.auth.Subject;

import oracle.ultrasearch.query.Instance;

/** The class a host creates and configures: it holds the settings of
  * the adapter and creates the connection factory and the managed
  * connections to an Ultra Search instance.
  */

public class ManagedConnectionFactoryImpl implements ManagedConnectionFactory
{
  String mConnectionURL;
  String mUserName;
  String mPassword;
  String mInstanceName;
  String mStartTag;
  String mEndTag;
  String mEllipsisMark;
  int mExcerptLength;
  String mCacheURL;
  String mVirtualServiceDn;
  /**
   * Transient because a ManagedConnectionFactory is Serializable and a PrintWriter is not.
   */
  transient PrintWriter mLogWriter;

  public String getConnectionURL() { return mConnectionURL; }
  public void setConnectionURL(String s) { mConnectionURL = s; }
  public String getUserName() { return mUserName; }
  public void setUserName(String s) { mUserName = s; }
  public String getPassword() { return mPassword; }
  public void setPassword(String s) { mPassword = s; }
  public String getInstanceName() { return mInstanceName; }
  public void setInstanceName(String s) { mInstanceName = s; }
  public String getStartTag() { return mStartTag; }
  public void setStartTag(String s) { mStartTag = s; }
  public String getEndTag() { return mEndTag; }
  public void setEndTag(String s) { mEndTag = s; }
  public String getEllipsisMark() { return mEllipsisMark; }
  public void setEllipsisMark(String s) { mEllipsisMark = s; }
  public int getExcerptLength() { return mExcerptLength; }
  public void setExcerptLength(int i) { mExcerptLength = i; }
  public String getCacheURL() { return mCacheURL; }
  public void setCacheURL(String s) { mCacheURL = s; }
  public String getVirtualServiceDn() { return mVirtualServiceDn; }
  public void setVirtualServiceDn(String s) { mVirtualServiceDn = s; }
  public PrintWriter getLogWriter() { return mLogWriter; }
  public void setLogWriter(PrintWriter lw) { mLogWriter = lw; }

  /**
   * Only null counts as missing, so an empty password, as ConnectionTest uses, still passes
   * isConfigured.
   */
  public boolean isPasswordConfigured() { return mPassword != null; }

  /** True when the URL, user, password and instance name are set. */
  public boolean isConfigured()
  {
    return Util.isSet(mConnectionURL) && Util.isSet(mUserName) &&
      isPasswordConfigured() && Util.isSet(mInstanceName);
  }

  public ConnectionFactoryImpl createConnectionFactory(ConnectionManager cm)
  {
    ConnectionFactoryImpl cf = new ConnectionFactoryImpl(this, cm);
    // Only the log writer and service DN are handed to the new factory here; tags, excerpt length
    // and cache URL reach handles through mFactory when each handle is made.
    cf.setLogWriter(mLogWriter);
    cf.setVirtualServiceDn(mVirtualServiceDn);
    return cf;
  }

  /** For use without an application server: each connection gets a
    * managed connection of its own.
    */
  public ConnectionFactoryImpl createConnectionFactory()
  {
    return createConnectionFactory(new ConnectionManager()
    {
      public Object allocateConnection(ManagedConnectionFactory mcf,
                                       ConnectionRequestInfo info)
        throws ResourceException
      {
        // No pooling: every allocation opens a fresh JDBC connection, and only destroy on the
        // handle's managed connection closes it.
        return mcf.createManagedConnection(null, info).getConnection(null, info);
      }
    });
  }

  public ManagedConnection createManagedConnection(Subject subject,
                                                   ConnectionRequestInfo info)
    throws ResourceException
  {
    try
    {
      // Opens a new physical connection per call with the current settings; a bad URL or an
      // instance that can't be read ends up as a ResourceException.
      Connection connection = DriverManager.getConnection(mConnectionURL, mUserName, mPassword);
      return new ManagedConnectionImpl(this, connection, new Instance(connection, mInstanceName));
    }
    catch (SQLException e)
    {
      Util.rethrowException(e);
      // Unreachable, since rethrowException always throws; it only satisfies Java's rule that a
      // value be returned.
      return null;
    }
  }

  public ManagedConnection matchManagedConnections(Set connections, Subject subject,
                                                   ConnectionRequestInfo info)
  {
    for (Iterator i = connections.iterator(); i.hasNext(); )
    {
      Object next = i.next();
      // Any connection made by this factory matches, whatever the subject and request info; null
      // tells the manager to create a new one.
      if ((next instanceof ManagedConnectionImpl) &&
          (((ManagedConnectionImpl) next).mFactory == this))
        return (ManagedConnection) next;
    }
    return null;
  }
}
