/*
 * Checks how ConnectionFactoryImpl.configure fills a ManagedConnectionFactoryImpl from a fresh
 * in-memory directory built for each test: which service it reads, which preset values survive,
 * and which directory states make it answer false.
 */
package oracle.ultrasearch.query.adapter;

import static org.junit.Assert.*;

import java.util.Collections;

import javax.naming.directory.DirContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;

import example.Example;
import oracle.search.Query;
import oracle.search.spi.SimpleConnection;
import oracle.search.spi.SimpleResultSet;

public class ConfigureTest
{
  static final String sService = "cn=sample,cn=VirtualServices,cn=Ultrasearch,cn=Services,cn=OracleContext";

  InMemoryDirectoryServer mServer;
  DirContext mContext;
  /**
   * Each test gets a new factory, and configure writes into it through the connection factory.
   */
  ManagedConnectionFactoryImpl mMcf = new ManagedConnectionFactoryImpl();

  @Before
  public void startDirectory() throws Exception
  {
    mServer = Example.startDirectory("stubs/directory.ldif");
    mContext = Example.openContext(mServer);
  }

  @After
  public void stopDirectory()
  {
    mServer.shutDown(true);
  }

  /**
   * Adds a sibling virtual service with the given status.
   */
  void addService(String name, String status) throws Exception
  {
    mServer.add("dn: cn=" + name + ",cn=VirtualServices,cn=Ultrasearch,cn=Services,cn=OracleContext",
                "objectclass: orclVirtualService", "orclstatus: " + status, "orclservicetype: ultrasearch");
  }

  void replace(String attribute, String value) throws Exception
  {
    mServer.modify(sService, new Modification(ModificationType.REPLACE, attribute, value));
  }

  @Test
  public void configuresFromTheDefaultServiceAndKeepsSettings() throws Exception
  {
    mMcf.setConnectionURL(Example.url("stubs/instance.sql"));
    // Preset before configure: the directory supplies the start tag while this end tag is kept,
    // which shows in the mixed tags asserted below.
    mMcf.setEndTag("</i>");
    ConnectionFactoryImpl cf = mMcf.createConnectionFactory();
    assertFalse(cf.isConfigured());
    assertTrue(cf.configure(mContext));
    assertTrue(cf.isConfigured());
    // configure did not overwrite the URL set beforehand but did fill the unset user, password,
    // instance and excerpt length.
    assertEquals(Example.url("stubs/instance.sql"), mMcf.getConnectionURL());
    assertEquals("wkproxy", mMcf.getUserName());
    assertEquals("samplepass", mMcf.getPassword());
    assertEquals("SampleInstance", mMcf.getInstanceName());
    assertEquals(40, mMcf.getExcerptLength());

    SimpleConnection c = cf.getConnection();
    SimpleResultSet rs = c.execute(new Query("tips", null, null,
      java.util.Arrays.asList(new String[] {"title_KWIC", "Cache URL"}), 1, 1)).getResultSet();
    assertTrue(rs.next());
    assertEquals("Search <em>tips</i>", rs.getObject(1));
    assertEquals("http://search.example.com/cache?id=2&q=tips", rs.getObject(2));
    c.getManagedConnection().destroy();

    // A factory with no URL takes the directory's, which differs from the H2 one above.
    mMcf = new ManagedConnectionFactoryImpl();
    assertTrue(mMcf.createConnectionFactory().configure(mContext));
    assertEquals("jdbc:oracle:thin:@localhost:1521:search", mMcf.getConnectionURL());
  }

  @Test
  public void readsTheNamedService() throws Exception
  {
    // With a DN given, a second default service doesn't matter.
    addService("other", "default");
    mMcf.setVirtualServiceDn(sService);
    assertTrue(mMcf.createConnectionFactory().configure(mContext));
    assertEquals("SampleInstance", mMcf.getInstanceName());
  }

  @Test
  public void answersFalseOnABadDirectory() throws Exception
  {
    ConnectionFactoryImpl cf = mMcf.createConnectionFactory();
    addService("other", "default");
    // Each case below makes configure answer false: two default services with no DN, a non-numeric
    // excerpt length, a missing cache URL, and a disabled service.
    assertFalse(cf.configure(mContext));
    mServer.delete("cn=other,cn=VirtualServices,cn=Ultrasearch,cn=Services,cn=OracleContext");
    replace("orclRAParameter;excerptLength", "forty");
    assertFalse(cf.configure(mContext));
    replace("orclRAParameter;excerptLength", "40");
    mServer.modify(sService, new Modification(ModificationType.DELETE, "orclRAParameter;cacheURL"));
    assertFalse(cf.configure(mContext));
    replace("orclstatus", "disabled");
    assertFalse(cf.configure(mContext));
    // None of the failed attempts filled the user name.
    assertNull(mMcf.getUserName());
  }
}
