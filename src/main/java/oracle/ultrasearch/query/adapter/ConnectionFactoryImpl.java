/*
 * Fills in the settings of the managed connection factory from a directory and hands client-facing
 * connections out through the superclass. `configure` reads the log writer and an optional service
 * entry DN. If no DN is set, it finds a default entry by a subtree search. It then reads tag,
 * excerpt, cache and database values from that entry and from entries it links to. Each value is
 * copied into the managed factory only where that factory still holds null, an empty string or
 * zero. The log writer and DN use synchronized accessors and should be set before `configure`
 * runs; `isConfigured` defers entirely to the managed factory.
 */
package oracle.ultrasearch.query.adapter;

import java.io.PrintWriter;

import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;

import oracle.ldap.util.PropertySet;
import oracle.ldap.util.PropertySetCollection;
import oracle.search.ConnectionFactoryMetaData;
import oracle.search.spi.SimpleConnectionFactory;
import oracle.search.spi.SimpleConnectionFactoryMetaData;

/** This class present a connection to the resource adaptor to the
  * outside world.
  */

public class ConnectionFactoryImpl extends SimpleConnectionFactory
{
  /**
   * Shared with the superclass constructor; `configure` writes settings into it and `isConfigured`
   * reads its state back.
   */
  ManagedConnectionFactoryImpl mMCFactoryImpl = null;
  /**
   * When null or empty, `configure` searches the directory for a default entry instead of reading
   * a known one.
   */
  String mVirtualServiceDn = null;
  /**
   * May stay null, in which case every logging step in `configure` is skipped.
   */
  PrintWriter mLogWriter = null;

  ConnectionFactoryImpl(ManagedConnectionFactoryImpl mcfImpl, 
                        ConnectionManager cm)
  {
    super(mcfImpl, cm);
    mMCFactoryImpl = mcfImpl;
  }

  /** Returns an instance of ConnectionFactoryMetaData. */
  public ConnectionFactoryMetaData getMetaData()
         throws ResourceException
  {
    // Fixed descriptive values; nothing here depends on configuration or the directory.
    return new SimpleConnectionFactoryMetaData("9.0.4",
                                               "Oracle Corp.",
                                               "Ultra Search Resource Adapter",
                                               "A resource adapter to conduct search via Ultra Search",
                                               "1.2",
                                               true,
                                               true);
  }

  /** Returns true if ConnectionFactory is successfully configured,
      false if the configuration could not be read; any exception while
      reading it is written to the log writer and yields false.
      Values already set on the managed connection factory are kept.
      @param context 
      a JNDI DirContext which contains configuration information for
      this ConnectionFactory. 
      */
  
  public boolean configure(DirContext context)
    throws ResourceException
  { 
    // Read once into a local, so one call logs to a single writer even if another thread replaces
    // it meanwhile.
    PrintWriter myLogWriter = getLogWriter();

    String vsRdn = "cn=VirtualServices,cn=Ultrasearch,cn=Services,cn=OracleContext";
    // The filter matches only entries marked as the default service of this type; the search
    // covers the whole subtree under `vsRdn`, relative to the given context.
    String filter = 
      "(&(orclstatus=default)(orclservicetype=ultrasearch)(objectclass=orclVirtualService))";

    String virtualServiceDn = getVirtualServiceDn();

    try
    {
      if ((virtualServiceDn == null) || 
          ("".equals(virtualServiceDn)))
      {
        PropertySetCollection psc = oracle.ldap.util.Util.ldapSearch(context,
                                                              vsRdn,
                                                              filter,
                                                              SearchControls.SUBTREE_SCOPE,
                                                              null);
        // Exactly one match is required: zero hits and several candidate defaults both fail,
        // rather than one being picked.
        if ((psc == null) || (psc.size() != 1)) 
        {
          if (myLogWriter != null)
              myLogWriter.println("no default ultra search virtual service found");
          return false;
        }
      
        PropertySet ps = psc.getPropertySet(0);
        if (ps == null)
        {
          if (myLogWriter != null)
            myLogWriter.println("error reading property set");
          return false;
        }

        virtualServiceDn = ps.getDN();

        if (myLogWriter != null)
        {
          myLogWriter.println("found default ultra search virtual service at");
          myLogWriter.println(virtualServiceDn);
        }
      }
      else
      {
        if (myLogWriter != null)
        {
          myLogWriter.println("using ultra search virtual service at");
          myLogWriter.println(virtualServiceDn);
        }
      }

      // Every directory read comes before the first setter below, so a failed read leaves the
      // managed factory unchanged.
      Attributes vsAttrs = context.getAttributes(virtualServiceDn);
      
      String instanceName = (String) vsAttrs.get("orclRAParameter;instanceName").get();
      String startTag = (String) vsAttrs.get("orclRAParameter;startTag").get();
      String endTag = (String) vsAttrs.get("orclRAParameter;endTag").get();
      String ellipsisMark = (String) vsAttrs.get("orclRAParameter;ellipsisMark").get();
      // A non-numeric excerpt length throws `NumberFormatException`, which also ends in the catch
      // and a false result.
      int excerptLength = Integer.parseInt((String)vsAttrs.get("orclRAParameter;excerptLength").get());
      String cacheURL = (String) vsAttrs.get("orclRAParameter;cacheURL").get();
      // The database is reached in two hops: the entry's associated DB DN, then that entry's
      // `seealso` DN. Its net descriptor string becomes the host part of a thin JDBC URL, e.g.
      // descriptor "h:1521:s" gives "jdbc:oracle:thin:@h:1521:s".
      String dbDn = (String) vsAttrs.get("orclAssocDB").get();
      String seealsoDn = (String) context.getAttributes(dbDn).get("seealso").get();  
      Attributes dbAttrs = context.getAttributes(seealsoDn);
      String url = "jdbc:oracle:thin:@" + (String) dbAttrs.get("orclnetdescstring").get();
      String user = "wkproxy";
      // The password is read from a child entry named `DB_Properties` under the database DN, not
      // from the service entry.
      Attributes aliasAttrs = context.getAttributes("orclResourceName=DB_Properties," + dbDn);
      String password = (String) aliasAttrs.get("orclPasswordAttribute").get();

      // Logs each resolved value except the password.
      if (myLogWriter != null)
      {
        myLogWriter.println(instanceName);
        myLogWriter.println(startTag);
        myLogWriter.println(endTag);
        myLogWriter.println(ellipsisMark);
        myLogWriter.println(excerptLength);
        myLogWriter.println(url);
        myLogWriter.println(user);
        myLogWriter.println(cacheURL);
        myLogWriter.flush();
      }

      // Each setting is applied only when the managed factory has none yet, so values set earlier
      // take precedence over the directory. A second successful `configure` leaves already-filled
      // values alone.
      String currentUrl = mMCFactoryImpl.getConnectionURL();
      if ((currentUrl == null) || ("".equals(currentUrl)))
        mMCFactoryImpl.setConnectionURL(url);
      String currentUser = mMCFactoryImpl.getUserName();
      if ((currentUser == null) || ("".equals(currentUser)))
        mMCFactoryImpl.setUserName(user);
      // The password is checked by a configured flag, not by an empty test, so a password set
      // earlier is never overwritten.
      if (!mMCFactoryImpl.isPasswordConfigured())
        mMCFactoryImpl.setPassword(password);
      String currentInstanceName = mMCFactoryImpl.getInstanceName();
      if ((currentInstanceName == null) || ("".equals(currentInstanceName)))
        mMCFactoryImpl.setInstanceName(instanceName);
      String currentStartTag = mMCFactoryImpl.getStartTag();
      if ((currentStartTag == null) || ("".equals(currentStartTag)))
        mMCFactoryImpl.setStartTag(startTag);
      String currentEndTag = mMCFactoryImpl.getEndTag();
      if ((currentEndTag == null) || ("".equals(currentEndTag)))
        mMCFactoryImpl.setEndTag(endTag);
      String currentEllipsisMark = mMCFactoryImpl.getEllipsisMark();
      if ((currentEllipsisMark == null) || ("".equals(currentEllipsisMark)))
        mMCFactoryImpl.setEllipsisMark(ellipsisMark);
      // Zero counts as unset here, so an excerpt length explicitly set to 0 is replaced by the
      // directory value.
      int currentExcerptLength = mMCFactoryImpl.getExcerptLength();
      if (currentExcerptLength == 0)
        mMCFactoryImpl.setExcerptLength(excerptLength);
      String currentCacheURL = mMCFactoryImpl.getCacheURL();
      if ((currentCacheURL == null) || ("".equals(currentCacheURL)))
        mMCFactoryImpl.setCacheURL(cacheURL);
    }
    catch (Exception e)
    {
      // Search, attribute and parsing errors all end here; the stack trace goes to the log writer
      // if present, and the caller only sees false.
      if (myLogWriter != null)
      {
        e.printStackTrace(myLogWriter);
        myLogWriter.flush();
      }

      return false;
    }

    return true;
  }
  
  public boolean isConfigured()
    throws ResourceException
  {
    return mMCFactoryImpl.isConfigured();
  }

  /**
   * The log writer and DN accessors share this object's lock; `configure` reads each of them only
   * once, at its start.
   */
  synchronized void setLogWriter(PrintWriter lw)
  {
    mLogWriter = lw;
  }

  synchronized PrintWriter getLogWriter()
  {
    return mLogWriter;
  }

  synchronized String getVirtualServiceDn()
  {
    return mVirtualServiceDn;
  }

  synchronized void setVirtualServiceDn(String vsSearchBase)
  {
    mVirtualServiceDn = vsSearchBase;
  }
}
