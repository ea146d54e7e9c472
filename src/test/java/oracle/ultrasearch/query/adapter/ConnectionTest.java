/*
 * Exercises connections against a fresh copy of the sample instance in H2. It covers setup with
 * and without a connection manager, connection failures, property and group listing,
 * locale-dependent labels, queries built from terms, predicates and scopes, result-set access,
 * factory settings, operator checks, and error events after destroy. The helpers build queries
 * from comma lists and one-comparator predicates, and count returns only the total.
 */
package oracle.ultrasearch.query.adapter;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import example.Example;
import oracle.search.PropertyComparator;
import oracle.search.Query;
import oracle.search.QueryPredicate;
import oracle.search.QueryScope;
import oracle.search.Type;
import oracle.search.spi.SimpleConnection;
import oracle.search.spi.SimpleContainer;
import oracle.search.spi.SimpleProperty;
import oracle.search.spi.SimpleResultSet;

public class ConnectionTest
{
  ManagedConnectionFactoryImpl mMcf;
  SimpleConnection mConnection;

  @Before
  public void connect() throws Exception
  {
    mMcf = new ManagedConnectionFactoryImpl();
    mMcf.setConnectionURL(Example.url("stubs/instance.sql"));
    mMcf.setUserName("sa");
    mMcf.setPassword("");
    mMcf.setInstanceName("SampleInstance");
    mConnection = mMcf.createConnectionFactory().getConnection();
  }

  @After
  public void destroy() throws Exception
  {
    // Destroys whatever mConnection points to at the end, including a handle a test assigned in
    // its place.
    mConnection.getManagedConnection().destroy();
  }

  /**
   * Splits on commas only, so a space after a comma stays part of the next name.
   */
  static List names(String list) { return Arrays.asList(list.split(",")); }

  static QueryPredicate where(String name, String operator, Object value, int conjunction)
  {
    return new QueryPredicate(null, Collections.singletonList(new PropertyComparator(name, operator, value)),
                              conjunction);
  }

  Query query(String term, QueryPredicate p, String scope, List selected)
  {
    return new Query(term, p, (scope == null) ? null : new QueryScope(names(scope)), selected, 1, 10);
  }

  SimpleResultSet search(String term, QueryPredicate p, String scope, String selected) throws Exception
  {
    return mConnection.execute(query(term, p, scope, names(selected))).getResultSet();
  }

  int count(String term, QueryPredicate p, String scope) throws Exception
  {
    return mConnection.execute(query(term, p, scope, null)).getTotalCount();
  }

  @Test
  public void setsUpUnderAConnectionManager() throws Exception
  {
    assertEquals("Ultra Search Resource Adapter", mMcf.createConnectionFactory().getMetaData().getAdapterName());
    // Records each managed connection the manager creates, so the test can check that the handle
    // reports the same one.
    final List allocated = new java.util.ArrayList();
    ConnectionManager cm = new ConnectionManager()
    {
      public Object allocateConnection(ManagedConnectionFactory mcf, ConnectionRequestInfo info)
        throws ResourceException
      {
        ManagedConnection mc = mcf.createManagedConnection(null, info);
        allocated.add(mc);
        return mc.getConnection(null, info);
      }
    };
    SimpleConnection c = mMcf.createConnectionFactory(cm).getConnection();
    assertSame(allocated.get(0), c.getManagedConnection());
    assertEquals(2, c.getRootContainers().size());
    c.getManagedConnection().destroy();
  }

  @Test
  public void connectsAndFailsOnWrongUrlOrInstance() throws Exception
  {
    assertEquals("Oracle Ultra Search", mConnection.getMetaData().getProductName());
    assertTrue(mConnection.getMetaData().getProductVersion().startsWith("2."));
    // Changing settings on mMcf affects only connections made afterwards; the handle from @Before
    // stays usable for @After.
    mMcf.setInstanceName("NoSuchInstance");
    try
    {
      // A missing instance surfaces as ResourceException at getConnection.
      mMcf.createConnectionFactory().getConnection();
      fail();
    }
    catch (ResourceException e)
    {
    }
    mMcf.setConnectionURL("jdbc:nosuch:db");
    try
    {
      // An unknown JDBC URL fails the same way, since no driver accepts it.
      mMcf.createConnectionFactory().getConnection();
      fail();
    }
    catch (ResourceException e)
    {
    }
  }

  @Test
  public void listsProperties() throws Exception
  {
    assertEquals(13, mConnection.getProperties(null).size());
    assertEquals(Type.NUMBER, mConnection.getProperty("pages").getType());
    assertEquals(Type.DATE, mConnection.getProperty("published").getType());
    // getProperty finds attributes, their KWIC variants and special properties alike.
    SimpleProperty kwic = (SimpleProperty) mConnection.getProperty("title_KWIC");
    assertEquals("Title", kwic.getDisplayName());
    // A KWIC variant can be fetched but not searched on, and shares its attribute's display name.
    assertTrue(kwic.isSelectable() && !kwic.isSearchable());
    assertEquals("Score", mConnection.getProperty("Score").getDisplayName());
  }

  @Test
  public void displayNamesFollowTheLocale() throws Exception
  {
    Locale saved = Locale.getDefault();
    // Set before getConnection because the handle takes the default locale when it is created.
    Locale.setDefault(new Locale("fi"));
    try
    {
      SimpleConnection c = mMcf.createConnectionFactory().getConnection();
      assertEquals("Pistem\u00e4\u00e4r\u00e4", c.getProperty("Score").getDisplayName());
      // A key without a translation falls back to the base bundle's English string.
      assertEquals("Excerpt", c.getProperty("Excerpt").getDisplayName());
      c.getManagedConnection().destroy();
    }
    finally
    {
      Locale.setDefault(saved);
    }
  }

  @Test
  public void browsesGroups() throws Exception
  {
    Iterator i = mConnection.getRootContainers().iterator();
    SimpleContainer c = (SimpleContainer) i.next();
    assertEquals("manuals", c.getPath());
    assertEquals("Manuals", c.getDisplayName());
    assertEquals("news", ((SimpleContainer) i.next()).getPath());
  }

  @Test
  public void searches() throws Exception
  {
    // Two comparators joined with conjunction 1; conjunction 3 is rejected, as
    // rejectsUnknownOperators shows.
    QueryPredicate p = new QueryPredicate(null, Arrays.asList(new PropertyComparator[] {
      new PropertyComparator("pages", "greater than", new BigDecimal(5)),
      new PropertyComparator("published", "greater than", Date.valueOf("2026-05-01"))}), 1);
    // The window starts at 2, so of the two matching hits only the second is returned, while
    // getTotalCount still reports both.
    Query q = new Query("search", p, new QueryScope(names("manuals,news")),
                        names("URL,Score,title_KWIC,Excerpt,Last Modified Date"), 2, 5);
    oracle.search.QueryResult result = mConnection.execute(q);
    assertEquals(2, result.getTotalCount());
    SimpleResultSet rs = result.getResultSet();
    assertTrue(rs.next());
    assertEquals("http://news.example.com/ranking.html", rs.getObject("URL"));
    assertEquals(1, ((BigDecimal) rs.getObject("Score")).intValue());
    assertEquals("New ranking", rs.getObject("title_KWIC"));
    // Without factory tags, highlighting uses the handle's default <B> and </B>.
    assertEquals("Release notes: the <B>search</B> now ranks fresher pages first.", rs.getObject("Excerpt"));
    assertEquals(Date.valueOf("2026-05-20"), rs.getDate(5));
    assertFalse(rs.next());
  }

  @Test
  public void readsRowsByIndex() throws Exception
  {
    SimpleResultSet rs = search("search", null, null, "published,title");
    // Row numbers are 0 before the first next and count up from 1.
    assertEquals(0, rs.getRow());
    assertTrue(rs.next());
    assertEquals(1, rs.getRow());
    assertEquals("Installing the search server", rs.getObject(2));
    // A date column reads as the same instant through getTimestamp and getTime; getDate on the
    // text column gives null.
    assertEquals(Date.valueOf("2026-03-01").getTime(), rs.getTimestamp(1).getTime());
    assertEquals(Date.valueOf("2026-03-01").getTime(), rs.getTime(1).getTime());
    assertNull(rs.getDate(2));
    assertTrue(rs.next());
    assertEquals(2, rs.getRow());
  }

  @Test
  public void factorySettingsReachTheConnection() throws Exception
  {
    mMcf.setStartTag("[");
    mMcf.setEndTag("]");
    mMcf.setEllipsisMark("~");
    mMcf.setExcerptLength(20);
    mMcf.setCacheURL("cache?");
    // A new handle is needed because factory settings are applied to a handle only when it is
    // created.
    mConnection = mMcf.createConnectionFactory().getConnection();
    SimpleResultSet rs = search("search server", null, null, "title_KWIC,Excerpt,Cache URL");
    assertTrue(rs.next());
    assertEquals("Installing the [search server]", rs.getObject(1));
    // The text "he search server: un" is exactly 20 characters; the tags and the two ellipsis
    // marks for the cut ends come on top.
    assertEquals("~he [search server]: un~", rs.getObject(2));
    // The cache URL is the factory prefix plus the hit's id and the query term, with the space
    // encoded as +.
    assertEquals("cache?id=1&q=search+server", rs.getObject(3));
  }

  @Test
  public void joinsPredicateAndScope() throws Exception
  {
    QueryPredicate p = where("title", "equals", "Search tips", 2);
    assertEquals(1, count(null, p, null));
    assertEquals(2, count(null, null, "news"));
    // Predicate and scope are combined, so the title match outside the news group gives 0.
    assertEquals(0, count(null, p, "news"));
    // An unknown group matches nothing rather than failing.
    assertEquals(0, count(null, null, "nosuchgroup"));
  }

  @Test
  public void resolvesKwicNames() throws Exception
  {
    SimpleResultSet rs = search("tips", null, null, "title_KWIC,nosuch_KWIC,Score");
    // The unknown nosuch_KWIC produces no column, leaving the KWIC title at 1 and Score, a special
    // property placed after highlighted columns, at 2.
    assertEquals(2, rs.getMetaData().getColumnCount());
    assertTrue(rs.next());
    assertEquals("Search <B>tips</B>", rs.getObject(1));
    assertEquals("Score", rs.getMetaData().getColumnName(2));
  }

  @Test
  public void predicateOnUnknownAttribute() throws Exception
  {
    // A comparator on an unknown attribute doesn't fail: equals leaves all 4 hits, contains finds
    // 1.
    assertEquals(4, count(null, where("nosuch", "equals", "x", 2), null));
    assertEquals(1, count(null, where("nosuch", "contains", "office", 2), null));
  }

  @Test
  public void rejectsUnknownOperators() throws Exception
  {
    // In order: an unknown operator, greater than on a text attribute, conjunction 3, and contains
    // on a number attribute; each throws NotSupportedException.
    QueryPredicate[] bad = {
      where("title", "like", "x", 2), where("title", "greater than", "x", 2), where("title", "equals", "x", 3),
      where("pages", "contains", "5", 2)};
    for (int i = 0; i < bad.length; i++)
    {
      try
      {
        count(null, bad[i], null);
        fail();
      }
      catch (NotSupportedException e)
      {
      }
    }
  }

  @Test
  public void closesAndReportsFailures() throws Exception
  {
    final List events = new java.util.ArrayList();
    mConnection.getManagedConnection().addConnectionEventListener(new ConnectionEventListener()
    {
      public void connectionErrorOccurred(ConnectionEvent e) { events.add(e); }
      public void connectionClosed(ConnectionEvent e) { }
      public void localTransactionStarted(ConnectionEvent e) { }
      public void localTransactionCommitted(ConnectionEvent e) { }
      public void localTransactionRolledback(ConnectionEvent e) { }
    });
    mConnection.getManagedConnection().destroy();
    try
    {
      // After destroy, each failing call raises ResourceException and sends one error event, hence
      // 2 events for these two calls.
      count("search", null, null);
      fail();
    }
    catch (ResourceException e)
    {
    }
    try
    {
      mConnection.getRootContainers();
      fail();
    }
    catch (ResourceException e)
    {
    }
    assertEquals(2, events.size());
    ConnectionEvent event = (ConnectionEvent) events.get(0);
    assertEquals(ConnectionEvent.CONNECTION_ERROR_OCCURRED, event.getId());
    // The event names the handle that failed, not just the managed connection.
    assertSame(mConnection, event.getConnectionHandle());
    assertNotNull(event.getException());

    mConnection.close();
    try
    {
      mConnection.getProperty("Score");
      fail();
    }
    catch (ResourceException e)
    {
      // Once the handle is closed, calls fail with the bundle's connection closed message.
      assertEquals("connection closed", e.getMessage());
    }
  }
}
