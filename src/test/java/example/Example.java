/*
 * Runs the adapter end to end without an application server, against an in-memory LDAP directory
 * and an in-memory H2 database, both built from files. Only the JDBC URL and log writer are set by
 * hand; configure then reads the remaining settings from the directory. The program then prints
 * the adapter and product metadata, the properties and groups, and the rows of one query. The
 * tests reuse url, startDirectory and openContext to get the same fixtures.
 */
package example;

import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import oracle.search.ConnectionFactoryMetaData;
import oracle.search.ConnectionMetaData;
import oracle.search.Property;
import oracle.search.Query;
import oracle.search.QueryResult;
import oracle.search.spi.SimpleConnection;
import oracle.search.spi.SimpleContainer;
import oracle.search.spi.SimpleResultSet;
import oracle.ultrasearch.query.adapter.ConnectionFactoryImpl;
import oracle.ultrasearch.query.adapter.ManagedConnectionFactoryImpl;

/** Uses the adapter without an application server: configures it from a
  * directory, connects, lists properties and groups and runs a query.
  * Arguments: LDIF file, instance SQL script, search term, selected property names.
  */

public class Example
{
  public static void main(String[] args) throws Exception
  {
    String ldif = (args.length > 0) ? args[0] : "stubs/directory.ldif";
    String script = (args.length > 1) ? args[1] : "stubs/instance.sql";
    String term = (args.length > 2) ? args[2] : "search";
    // Every argument after the third is a selected property name; Math.min keeps subList valid
    // when fewer than three arguments are given.
    List selected = new ArrayList(Arrays.asList(args).subList(Math.min(3, args.length), args.length));
    if (selected.isEmpty())
      selected.addAll(Arrays.asList(new String[] {"URL", "Score", "Excerpt", "Cache URL", "title_KWIC"}));

    InMemoryDirectoryServer server = startDirectory(ldif);
    try
    {
      ManagedConnectionFactoryImpl mcf = new ManagedConnectionFactoryImpl();
      mcf.setConnectionURL(url(script));
      mcf.setLogWriter(new PrintWriter(System.out, true));
      // Without a connection manager, each getConnection below opens its own JDBC connection.
      ConnectionFactoryImpl cf = mcf.createConnectionFactory();
      // configure answers false instead of throwing when the directory can't supply a usable
      // service, so the result is printed rather than checked.
      System.out.println("configure: " + cf.configure(openContext(server)) +
                         ", configured: " + cf.isConfigured());
      ConnectionFactoryMetaData fmd = cf.getMetaData();
      System.out.println("adapter: " + fmd.getAdapterName() + " " + fmd.getAdapterVersion() + ", " +
                         fmd.getAdapterVendorName() + ", " + fmd.getAdapterShortDescription() +
                         ", spec " + fmd.getSpecVersion());

      SimpleConnection connection = cf.getConnection();
      ConnectionMetaData cmd = connection.getMetaData();
      System.out.println("connected: " + cmd.getProductName() + " " + cmd.getProductVersion());
      for (Iterator i = connection.getProperties(null).iterator(); i.hasNext(); )
      {
        Property p = (Property) i.next();
        System.out.println("property: " + p.getName() + " | " + p.getDisplayName() + " | " + p.getType());
      }
      for (Iterator i = connection.getRootContainers().iterator(); i.hasNext(); )
      {
        SimpleContainer c = (SimpleContainer) i.next();
        System.out.println("group: " + c.getPath() + " | " + c.getDisplayName());
      }

      // Runs the term with no predicate or scope, fetching the selected properties for the window
      // given by the last two arguments.
      QueryResult result = connection.execute(new Query(term, null, null, selected, 1, 10));
      System.out.println("total: " + result.getTotalCount());
      SimpleResultSet rs = result.getResultSet();
      while (rs.next())
      {
        StringBuffer line = new StringBuffer("row " + rs.getRow());
        for (Iterator i = selected.iterator(); i.hasNext(); )
        {
          String name = (String) i.next();
          // Columns are read by name, matching the column names QueryResultImpl assigns.
          line.append(" | ").append(name).append(": ").append(rs.getObject(name));
        }
        System.out.println(line);
      }
      connection.close();
    }
    finally
    {
      // Shuts the directory down even when the adapter throws, closing any open client
      // connections.
      server.shutDown(true);
    }
  }

  /** A fresh in-memory database made from the script. */
  public static String url(String script)
  {
    // An unnamed H2 in-memory database is private to each JDBC connection, and INIT runs the
    // script on every connect, so each managed connection starts from the same fresh data.
    return "jdbc:h2:mem:;INIT=RUNSCRIPT FROM '" + script + "'";
  }

  /** The directory: an in-memory LDAP server on a free loopback port. */
  public static InMemoryDirectoryServer startDirectory(String ldif) throws Exception
  {
    InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("cn=OracleContext");
    // A null schema turns off schema checking, so the LDIF can use object classes and attributes
    // the server doesn't define.
    config.setSchema(null);
    // Port 0 lets the system pick a free port, read back later through getListenPort.
    config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap",
                              InetAddress.getLoopbackAddress(), 0, null));
    InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
    // true clears any existing entries before the import.
    server.importFromLDIF(true, ldif);
    server.startListening();
    return server;
  }

  public static DirContext openContext(InMemoryDirectoryServer server) throws NamingException
  {
    Hashtable env = new Hashtable();
    env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
    env.put(Context.PROVIDER_URL, "ldap://localhost:" + server.getListenPort());
    return new InitialDirContext(env);
  }
}
