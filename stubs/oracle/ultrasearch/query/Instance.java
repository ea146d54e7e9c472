// Stand-in for the search engine's query API, reading an instance from a JDBC database.
package oracle.ultrasearch.query;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Instance
{
  private final Connection mConnection;

  public Instance(Connection connection, String instanceName) throws SQLException
  {
    connection.setSchema(instanceName);
    mConnection = connection;
  }

  public InstanceMetaData getMetaData() throws SQLException
  {
    InstanceMetaData md = new InstanceMetaData();
    Statement st = mConnection.createStatement();
    try
    {
      ResultSet rs = st.executeQuery("SELECT name, type, display_name FROM attributes");
      while (rs.next())
      {
        String name = rs.getString(1);
        String type = rs.getString(2);
        Attribute attribute;
        if ("NUMBER".equals(type))
          attribute = new NumberAttribute(name, rs.getString(3));
        else if ("DATE".equals(type))
          attribute = new DateAttribute(name, rs.getString(3));
        else
          attribute = new StringAttribute(name, rs.getString(3));
        md.mAttributes.put(name, attribute);
      }
      rs = st.executeQuery("SELECT name, display_name FROM doc_groups");
      while (rs.next())
      {
        md.mGroups.put(rs.getString(1), new Group(rs.getString(1), rs.getString(2)));
      }
    }
    finally
    {
      st.close();
    }
    return md;
  }

  public Result getResult(Request request) throws SQLException
  {
    InstanceMetaData md = getMetaData();
    Map documents = new LinkedHashMap();
    Statement st = mConnection.createStatement();
    try
    {
      ResultSet rs = st.executeQuery("SELECT id, url, group_name, language, last_modified, content"
                                     + " FROM documents ORDER BY id");
      while (rs.next())
      {
        documents.put(Long.valueOf(rs.getLong(1)),
                      new Document(rs.getLong(1), rs.getString(2), rs.getString(3),
                                   new Locale(rs.getString(4)), rs.getTimestamp(5),
                                   rs.getString(6), request));
      }
      rs = st.executeQuery("SELECT doc_id, name, value FROM doc_attributes");
      while (rs.next())
      {
        Document document = (Document) documents.get(Long.valueOf(rs.getLong(1)));
        Attribute attribute = md.getAttribute(rs.getString(2));
        if ((document != null) && (attribute != null))
          document.mValues.put(attribute.getUniqueName(), attribute.toValue(rs.getString(3)));
      }
    }
    finally
    {
      st.close();
    }

    List matches = new ArrayList();
    for (Iterator i = documents.values().iterator(); i.hasNext(); )
    {
      Document document = (Document) i.next();
      if (Query.test(request.mQuery, document) && Query.test(request.mFilter, document))
        matches.add(document);
    }
    // A stable sort keeps equal scores in id order.
    Collections.sort(matches, new Comparator()
    {
      public int compare(Object a, Object b)
      {
        return ((Document) b).getScore() - ((Document) a).getScore();
      }
    });
    if (request.mRemoveDuplicates)
    {
      Set signatures = new HashSet();
      for (Iterator i = matches.iterator(); i.hasNext(); )
      {
        if (!signatures.add(Long.valueOf(((Document) i.next()).getSignature())))
          i.remove();
      }
    }
    int from = Math.min(Math.max(request.mStartIndex, 1) - 1, matches.size());
    int to = Math.min(matches.size(), from + request.mDocsRequested);
    return new Result(matches.subList(from, to), matches.size());
  }
}
