/*
 * Gives one session a typed view of a search instance and runs queries against it. The constructor
 * builds an immutable property map from a fixed list of selectable properties, with names
 * localized from a resource bundle. It adds one property per string, number or date attribute,
 * plus a non-searchable highlight twin with the `_KWIC` suffix for each string attribute.
 * `execute` turns a generic Query into the instance's Request through the overloaded `compile`
 * methods for predicates, scopes and comparators. It fetches a Result and wraps it with the tag,
 * excerpt and cache settings held in this object's fields. The query and metadata methods first
 * assert the connection is open; SQL failures send a connection-error event to the managed
 * connection before being rethrown.
 */
package oracle.ultrasearch.query.adapter;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.security.auth.Subject;

import oracle.search.ConnectionMetaData;
import oracle.search.Property;
import oracle.search.PropertyComparator;
import oracle.search.Query;
import oracle.search.QueryPredicate;
import oracle.search.QueryResult;
import oracle.search.QueryScope;
import oracle.search.Type;
import oracle.search.spi.SimpleConnection;
import oracle.search.spi.SimpleConnectionMetaData;
import oracle.search.spi.SimpleContainer;
import oracle.search.spi.SimpleProperty;
import oracle.ultrasearch.query.And;
import oracle.ultrasearch.query.Attribute;
import oracle.ultrasearch.query.Contains;
import oracle.ultrasearch.query.DateAttribute;
import oracle.ultrasearch.query.Equals;
import oracle.ultrasearch.query.From;
import oracle.ultrasearch.query.GreaterThan;
import oracle.ultrasearch.query.Group;
import oracle.ultrasearch.query.Instance;
import oracle.ultrasearch.query.InstanceMetaData;
import oracle.ultrasearch.query.LessThan;
import oracle.ultrasearch.query.NumberAttribute;
import oracle.ultrasearch.query.Or;
import oracle.ultrasearch.query.Request;
import oracle.ultrasearch.query.Result;
import oracle.ultrasearch.query.StringAttribute;

/** Concrete implementation of a connection to Ultra Search. */

public class ConnectionImpl 
  extends SimpleConnection
{
  /** Creates this simple implementation. 
      @param user the JAAS Subject of the Connection.
      @param in the Ultra Search instance
      @param locale the locale for the Connection.
      @param mci the managed connection associated with this Connection.
      */

  public ConnectionImpl(Subject user, 
			Instance in,
			Locale locale,
			ManagedConnectionImpl mci)
    throws SQLException, ResourceException
  {
    super(mci);

    mUser = user;
    mInstance = in;
    mLocale = locale;

    // Standard bundle lookup for the connection's locale, falling back to less specific bundles
    // and then the base bundle.
    mResBun = java.util.ResourceBundle.getBundle("oracle.ultrasearch.query.adapter.ResourceBundle",
					       mLocale);

    Map map = new HashMap();

    Iterator it = sSelectablePropertyList.iterator();
    String lName = null;
    
    SimpleProperty nextProperty;

    while (it.hasNext())
    {
      nextProperty = (SimpleProperty) it.next();
      lName = null;
      
      // A name without a bundle entry keeps a null display name instead of failing construction.
      try
      {
	lName = mResBun.getString(nextProperty.getName());
      }
      catch(MissingResourceException mre)
      {
      }
      
      // A fresh property is built per connection, so localizing the name never changes the shared
      // static list.
      SimpleProperty lProperty = 
	new SimpleProperty(nextProperty.getName(),lName,
			   nextProperty.getType(),
			   nextProperty.isSearchable(),
			   nextProperty.isSelectable(),
			   nextProperty.isSortable(),
			   nextProperty.isMultiValued(),
			   nextProperty.isLOVConstrained(),
			   nextProperty.getLOV());
      
      map.put(lProperty.getName(),lProperty);
    }

    Property property;

    InstanceMetaData md = mInstance.getMetaData();

    Collection attributes = md.getAttributes();

    for (Iterator i = attributes.iterator(); i.hasNext(); )
    {
      Attribute attribute = (Attribute) i.next();

      property = getProperty(attribute,md);

      // Attributes of unsupported type give null and are skipped. An attribute whose unique name
      // equals a fixed name replaces the fixed entry, because it is put later.
      if (property != null)
	map.put(property.getName(),property);
      
      if (attribute instanceof StringAttribute)
      {
	// Only string attributes get a highlight twin, so this call never sees a null from
	// `getProperty`.
	property = getHiliteProperty((StringAttribute) attribute,md);

	map.put(property.getName(),property);
      }
    }

    // Frozen once built; `getProperties` therefore hands out a read-only view.
    propMap = Collections.unmodifiableMap(map);
  }

  public ConnectionMetaData getMetaData()
    throws ResourceException
  {
    assertNotClosed();
    // The product version comes from the managed connection's metadata; the product name is fixed.
    ManagedConnectionImpl managedConnection = (ManagedConnectionImpl) getManagedConnection();
    return new SimpleConnectionMetaData("Oracle Ultra Search",
					managedConnection.getMetaData().getEISProductVersion());
  }

  public Property getProperty(String name)
    throws ResourceException
  {
    assertNotClosed();
    // Returns null for a name that is neither a fixed, attribute nor highlight property.
    return (Property)propMap.get(name);
  }
  
  /**
   * Maps the attribute's class to a Type and marks the property searchable, selectable, not
   * sortable and multi-valued, with no value list. Returns null for any other attribute class.
   */
  private SimpleProperty getProperty(Attribute attribute, InstanceMetaData md)
    throws SQLException
  {
    Type type;

    if (attribute instanceof StringAttribute)
    {
      type = Type.STRING;
    }
    else if (attribute instanceof NumberAttribute)
    {
      type = Type.NUMBER;
    }
    else if (attribute instanceof DateAttribute)
    {
      type = Type.DATE;
    }
    else
    {
      // Unsupported data type in ultra search
      return null;
    }

    String displayName = md.getDisplayName(attribute,mLocale);

    return new SimpleProperty(attribute.getUniqueName(),
			      displayName,
			      type,
			      true,    // searchable
			      true,
			      false,
			      true,
			      false,
			      Collections.EMPTY_LIST);
  }

  private Property getHiliteProperty(StringAttribute sAttribute, 
				     InstanceMetaData md)
    throws SQLException
  {
    SimpleProperty hilite = getProperty(sAttribute,md);

    // E.g. "TITLE" becomes "TITLE_KWIC", the form `compile` strips back when the name is selected.
    hilite.setName(hilite.getName() + sKwicExt);

    // Highlight properties can be selected but never used in a predicate.
    hilite.setSearchable(false);

    return hilite;
  }

  public Collection getProperties(Collection perspectiveIds)
    throws ResourceException
  {
    assertNotClosed();
    // `perspectiveIds` is not consulted; every property is returned.
    return propMap.values();
  }

  public QueryResult execute(Query query)
    throws ResourceException
  {
    assertNotClosed();

    QueryResultImpl queryResult = null;

    try
    {
      InstanceMetaData md = mInstance.getMetaData();

      List specialProperties = new ArrayList();

      // `compile` fills `specialProperties` with selected names that match neither an attribute
      // nor a highlight name; they reach the result as a String array.
      Request request = compile(query,md,specialProperties);

      Result result = mInstance.getResult(request);
      
      String[] sps = (String[]) specialProperties.toArray(new String[0]);
      
      Attribute[] attributes = request.getAttributesFetched();

      StringAttribute[] hiliteAttributes = request.getHiliteAttributes();

      queryResult = new QueryResultImpl(result, attributes, hiliteAttributes, sps, 
					md, mLocale, getCacheURL(),
					query.getBasicSearchTerm());
    }
    catch(SQLException e)
    {
      ((ManagedConnectionImpl) getManagedConnection()).sendEvent(ConnectionEvent.CONNECTION_ERROR_OCCURRED,e,this);
      Util.rethrowException(e);
    }

    return queryResult;
  }

  /**
   * Builds a Request: the basic search term becomes a Contains query, and the predicate and scope
   * become the filter.
   */
  Request compile(Query query, InstanceMetaData md, List specialProperties)
    throws NotSupportedException
  {
    Request request = new Request();

    String basicSearchTerm = query.getBasicSearchTerm();

    if (basicSearchTerm != null)
    {
      request.setQuery(new Contains(basicSearchTerm, md));
    }
    else
    {
      request.setQuery(null);
    }

    oracle.ultrasearch.query.Query propQuery = compile(query.getPredicate(), md);
    oracle.ultrasearch.query.Query scopeQuery = compile(query.getScope(), md);

    // Both parts give And(prop, scope); scope alone is used as is; otherwise the predicate query,
    // possibly null, is the filter.
    if (scopeQuery != null)
    {
      if (propQuery != null)
      {
        request.setFilter(new And(propQuery, scopeQuery));
      }
      else
      {
        request.setFilter(scopeQuery);
      }
    }
    else
    {
      request.setFilter(propQuery);
    }

    List attributes = new ArrayList();

    List hiliteAttributes = new ArrayList();

    // Each selected name is sorted three ways. A real attribute is fetched. A name such as
    // "TITLE_KWIC" with no attribute of that name loses its 5-character suffix to give "TITLE", a
    // highlight attribute. Anything else, such as "Score", is a special property.
    if (query.getSelectedPropertyNames() != null)
    {
      Iterator i = query.getSelectedPropertyNames().iterator();

      while (i.hasNext())
      {
        String name = (String) i.next();
        Attribute attribute = md.getAttribute(name);

        // The direct attribute lookup runs first, so an attribute whose own name ends in the
        // suffix is fetched, not highlighted.
        if (attribute != null)
        {
          attributes.add(attribute);
        }
        else if (name.endsWith(sKwicExt))
        {
          String realName = name.substring(0, name.length()-
                                           sKwicExt.length());

          StringAttribute hiliteAttribute = (StringAttribute)md.getAttribute(realName);

          if (hiliteAttribute!= null)
          {
            hiliteAttributes.add(hiliteAttribute);
          }
        }
        else
        {
          specialProperties.add(name);
        }
      }
    }

    request.setQueryLanguage(mLocale);

    // Row start and limit pass through unchanged; duplicate removal and a total count are always
    // requested.
    request.setStartIndex(query.getRowStart());
    request.setDocsRequested(query.getRowLimit());
    request.setRemoveDuplicates(true);
    request.setWithCount(true);

    request.setAttributesFetched((Attribute[])attributes.toArray(new Attribute[] {}));
    request.setHiliteAttributes((StringAttribute[])hiliteAttributes.toArray(new StringAttribute[] {}));

    // The excerpt length is sent only when "Excerpt" was selected, while tags and ellipsis are
    // always set.
    if (specialProperties.contains(sExcerpt))
    {
      request.setExcerptLength(getExcerptLength());
    }
      
    request.setStartTag(getStartTag());
    request.setEndTag(getEndTag());

    request.setEllipsisMark(getEllipsisMark());

    return request;
  }

  /**
   * Defaults used until the setters are called; `compile` reads them through the getters at
   * request time.
   */
  String startTag = "<B>";
  public String getStartTag() { return startTag; }
  public void setStartTag(String s) { startTag = s; }

  String endTag   = "</B>";
  public void setEndTag(String s)   {endTag = s; }
  public String getEndTag() {return endTag; }

  int excerptLength = 200;
  public int getExcerptLength() { return excerptLength; }
  public void setExcerptLength(int eLength) { excerptLength = eLength; }

  String ellipsisMark = " ... ";
  public void setEllipsisMark(String s) { ellipsisMark = s; }
  public String getEllipsisMark() {return ellipsisMark; }

  String cacheURL = "cached.jsp?";
  public String getCacheURL() { return cacheURL; }
  public void setCacheURL(String rawCacheURL) { cacheURL = rawCacheURL; }

  /**
   * Each container path is looked up as a group and unknown paths are dropped. A HashSet collects
   * the From queries, so their order inside the Or is not kept. Returns null when there is no
   * scope or no path collection.
   */
  oracle.ultrasearch.query.Query compile(QueryScope scope, InstanceMetaData md)
    throws NotSupportedException
  {
    Or toReturn = null;

    if ((scope != null) && (scope.getContainerPaths() != null))
    {
      Iterator i = scope.getContainerPaths().iterator();

      Set queries = new HashSet();

      while (i.hasNext())
      {
        String path = (String) i.next();

        Group group = md.getGroup(path);

        if (group != null)
          queries.add(new From(group));
      }

      toReturn = new Or((oracle.ultrasearch.query.Query[])
                                            queries.toArray(new oracle.ultrasearch.query.Query[queries.size()]));
    }

    return toReturn;
  }

  /** First all the sub-querypredicates and property comparators are translated
   *  into Ultra Search Querys. And then they are packaged into exactly one
   *  Query object as indicated by the conjunction operator of this querypredicate.
   */

  oracle.ultrasearch.query.Query compile(QueryPredicate qp, InstanceMetaData md)
    throws NotSupportedException
  {
    // Recursive: sub-predicates are compiled first, then comparators, into one array sized by both
    // counts. E.g. 2 sub-predicates and 3 comparators give 5 slots, with the sub-predicates at 0
    // and 1.
    oracle.ultrasearch.query.Query toReturn = null;

    int numQueries = 0;

    if (qp == null)
      return null;

    Collection subQueryPredicates = qp.getSubQueryPredicates();

    if (subQueryPredicates != null)
      numQueries = numQueries + subQueryPredicates.size();

    Collection propertyComparators = qp.getPropertyComparators();

    if (propertyComparators != null)
      numQueries = numQueries + propertyComparators.size();

    // A predicate with no sub-predicates and no comparators means no filter, reported as null.
    if (numQueries <= 0)
      return null;
    
    oracle.ultrasearch.query.Query[] querys = new oracle.ultrasearch.query.Query[numQueries];

    int current = 0;
    Iterator it;

    if (subQueryPredicates != null)
    {
      it = subQueryPredicates.iterator();

      while (it.hasNext())
      {
        querys[current] = compile((QueryPredicate) it.next(), md);
        current++;
      }
    }

    if (propertyComparators != null)
    {
      it = propertyComparators.iterator();

      while (it.hasNext())
      {
        querys[current] = compile((PropertyComparator) it.next(), md);
        current++;
      }
    }
    
    // Operator value 1 combines the parts with Or, 2 with And; any other value throws.
    switch(qp.getConjunctionOperator())
    {
    case 1:
      toReturn = new Or(querys);
      break;
    case 2:
      toReturn = new And(querys);
      break;
    default:
      throw new NotSupportedException("unknown conjunction operator");
    }

    return toReturn;
  }
  
  /** Constructs Ultra Search query predicate to be used in requests. */

  oracle.ultrasearch.query.Query compile(PropertyComparator pc, 
                                         InstanceMetaData md)
    throws NotSupportedException
  {
    oracle.ultrasearch.query.Query toReturn = null;

    // Null when the name is not an instance attribute; only "contains" accepts that case.
    Attribute attribute = md.getAttribute(pc.getPropertyName());

    String operatorName = pc.getOperatorName();

    // Cast by attribute type to BigDecimal, Date or String, so a value of another class raises
    // ClassCastException.
    Object value = pc.getValue();

    if ("equals".equals(operatorName))
    {
      // For an unknown property these comparisons return null rather than throwing.
      if (attribute == null)
        return null;

      if (attribute instanceof NumberAttribute)
      {
        toReturn = new Equals((NumberAttribute)attribute, (BigDecimal)value);
      }
      else if (attribute instanceof DateAttribute)
      {
        toReturn = new Equals((DateAttribute)attribute, (Date)value);
      }
      else if (attribute instanceof StringAttribute)
      {
        toReturn = new Equals((StringAttribute)attribute, (String)value);
      }
    }
    else if ("greater than".equals(operatorName))
    {
      if (attribute == null)
        return null;

      if (attribute instanceof NumberAttribute)
      {
        toReturn = new GreaterThan((NumberAttribute)attribute, (BigDecimal)value);
      }
      else if (attribute instanceof DateAttribute)
      {
        toReturn = new GreaterThan((DateAttribute)attribute, (Date)value);
      }
    }
    else if ("less than".equals(operatorName))
    {
      if (attribute == null)
        return null;

      if (attribute instanceof NumberAttribute)
      {
        toReturn = new LessThan((NumberAttribute)attribute, (BigDecimal)value);
      }
      else if (attribute instanceof DateAttribute)
      {
        toReturn = new LessThan((DateAttribute)attribute, (Date)value);
      }
    }
    else if ("contains".equals(operatorName))
    {
      if (attribute == null)
      {
        // Without a known attribute, "contains" takes the same form as the basic search term.
        toReturn = new Contains((String)value, md);
      }
      else if (attribute instanceof StringAttribute)
      {
        toReturn = new Contains((StringAttribute)attribute, (String)value, md);
      }
    }

    // Also reached when the attribute type does not support the operator, for example "greater
    // than" on a string attribute or "contains" on a number.
    if (toReturn == null)
      throw new NotSupportedException("unknown query operator " + operatorName);

    return toReturn;
  }

  /**
   * Returns one flat container per group of the instance, built from the group's name and
   * localized display name.
   */
  public Collection getRootContainers()
    throws ResourceException
  {
    assertNotClosed();

    Collection roots = new ArrayList();

    try
    {
      InstanceMetaData md = mInstance.getMetaData();

      for (Iterator i = md.getGroups().iterator(); i.hasNext(); )
      {
        Group group = (Group) i.next();

        SimpleContainer container = new SimpleContainer(null,
                                                        group.getName(),
                                                        md.getDisplayName(group,mLocale),
                                                        group.getName(),
                                                        md.getDisplayName(group,mLocale),
                                                        Collections.EMPTY_LIST);

        roots.add(container);
      }
    }
    catch(SQLException e)
    {
      ((ManagedConnectionImpl) getManagedConnection()).sendEvent(ConnectionEvent.CONNECTION_ERROR_OCCURRED,e,this);
      Util.rethrowException(e);
    }

    return roots;
  }

  public void close()
    throws ResourceException
  {
    // The superclass closes first; clearing the instance then drops this connection's reference to
    // it.
    super.close();

    mInstance = null;
  }

  Instance mInstance;

  final Subject    mUser;
  final Locale     mLocale;
  java.util.ResourceBundle mResBun;
  /**
   * Built once in the constructor and never changed afterwards.
   */
  final Map propMap;

  // 'Special' properties
  static final String sURL           = "URL";
  /**
   * Selected names are matched against these strings exactly; `sExcerpt` also turns on the excerpt
   * length in `compile`.
   */
  static final String sID            = "ID";
  static final String sContentLength = "Content Length";
  static final String sScore         = "Score";
  static final String sSignature     = "Signature";
  static final String sLastModifiedDate = "Last Modified Date";
  static final String sLanguage      = "Language";
  static final String sExcerpt       = "Excerpt";
  static final String sCacheURL      = "Cache URL";
  /**
   * Suffix for highlight property names, appended in `getHiliteProperty` and stripped in
   * `compile`.
   */
  static final String sKwicExt       = "_KWIC";

  
  /**
   * Fixed properties offered for every instance: none searchable, all selectable, and only "Score"
   * sortable.
   */
  static final List sSelectablePropertyList =
    Arrays.asList(new SimpleProperty[]{
      new SimpleProperty("URL",                  null,Type.STRING,false,true,false,false,false,Collections.EMPTY_LIST),
      new SimpleProperty("ID",                   null,Type.NUMBER,false,true,false,false,false,Collections.EMPTY_LIST),
      new SimpleProperty("Content Length",       null,Type.NUMBER,false,true,false,false,false,Collections.EMPTY_LIST),
      new SimpleProperty("Score",                null,Type.NUMBER,false,true,true ,false,false,Collections.EMPTY_LIST),
      new SimpleProperty("Signature",            null,Type.NUMBER,false,true,false,false,false,Collections.EMPTY_LIST),
      new SimpleProperty("Last Modified Date",   null,Type.DATE  ,false,true,false,false,false,Collections.EMPTY_LIST),
      new SimpleProperty("Language",             null,Type.STRING,false,true,false,false,false,Collections.EMPTY_LIST),
      new SimpleProperty("Excerpt",              null,Type.STRING,false,true,false,false,false,Collections.EMPTY_LIST),
      new SimpleProperty("Cache URL",            null,Type.STRING,false,true,false,false,false,Collections.EMPTY_LIST)
    });
}
