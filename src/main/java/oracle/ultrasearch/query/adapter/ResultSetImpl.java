package oracle.ultrasearch.query.adapter;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

import oracle.search.spi.SimpleResultSet;
import oracle.ultrasearch.query.Attribute;
import oracle.ultrasearch.query.Document;
import oracle.ultrasearch.query.Result;
import oracle.ultrasearch.query.StringAttribute;

/**
This class maps a <code>Result</code> and <code>ResultSetMetaData</code>
to a <code>ResultSet</code>. 
*/
class ResultSetImpl extends SimpleResultSet
{
  /**
  The <code>Result</code> object.
  */
  Result mResult;

  /**
  The current row offset.
  */
  int mRow;

  Iterator mDocIter;
  Document mCurrDoc;
  String mCacheURL;
  String mBasicSearchTerm;

  /**
  The available column names.
  */
  static final String sURL = "URL";
  static final String sID = "ID";
  static final String sContentLength = "Content Length";
  static final String sScore = "Score";
  static final String sSignature = "Signature";
  static final String sLastModifiedDate = "Last Modified Date";
  static final String sLanguage = "Language";
  static final String sExcerpt = "Excerpt";
  static final String sKwicExt = "_KWIC";
  static final String sCacheURL = "Cache URL";

  /**
  Creates a result set with the specified <code>Result</code>
  and <code>ResultSetMetaData</code>.
  */
  public ResultSetImpl(Result result, ResultSetMetaData mdata,
                       String cacheURL, String basicSearchTerm)
  {
    setResult(result);
    setMetaData(mdata);
    // Start the row counter at 0, before the first row. next() increments it before each document
    // it returns, so the first row is 1.
    setRow(0);
    mCacheURL= cacheURL;
    // Store a null search term as "" so the cache URL never contains "null" and URLEncoder.encode
    // gets a non-null argument.
    if (basicSearchTerm == null)
    {
      mBasicSearchTerm="";
    }
    else
    {
      mBasicSearchTerm= basicSearchTerm;
    }
  }

  /**
  Sets the <code>Result</code> for this result set.
  */
  public synchronized void setResult(Result result)
  {
    mResult = result;
    // Replacing the result restarts iteration. Column reads need a successful next() first, or
    // mCurrDoc is null.
    mDocIter = mResult.iterator();
    mCurrDoc= null;
  }

  /**
  Returns the current row offset. 
  */
  public synchronized int getRow() throws SQLException
  {
    return mRow;
  }

  /**
  Sets the current row offset.
  */
  public synchronized void setRow(int row)
  {
     mRow = row;
  }

  /**
  Moves the cursor forward one row from its current position. 
  A <code>ResultSet</code> cursor is initially positioned 
  before the first row; the first call to the method 
  <code>next</code> makes the first row the current row; the second call 
  makes the second row the current row, and so on. 
  @return <code>true</code> if the new current row is valid; 
  <code>false</code> if there are no more rows
  @exception <code>SQLException</code> if a database access error occurs
  */
  public synchronized boolean next() throws SQLException
  {
    // When the documents run out, the row counter is left unchanged.
    if (!mDocIter.hasNext())
      return false;

    ++mRow;
    mCurrDoc = (Document)mDocIter.next();
    return true;
  }

  public java.sql.Date getDate(int columnIndex) throws SQLException
  {
    // Values that are not java.util.Date, such as attributes of other types, return null rather
    // than throwing.
    Object o = getObject(columnIndex);
    if (o == null)
      return null;
    else if ( o instanceof java.util.Date)
    {
      long time = ((java.util.Date)o).getTime();
      return new java.sql.Date(time);
    }
    else
      return null;
  }

  public java.sql.Time getTime(int columnIndex) throws SQLException
  {
    Object o = getObject(columnIndex);
    if (o == null)
      return null;
    else if ( o instanceof java.util.Date)
    {
      long time = ((java.util.Date)o).getTime();
      return new java.sql.Time(time);
    }
    else
      return null;
  }

  public java.sql.Timestamp getTimestamp(int columnIndex) throws SQLException
  {
    Object o = getObject(columnIndex);
    if (o == null)
      return null;
    else if ( o instanceof java.util.Date)
    {
      long time = ((java.util.Date)o).getTime();
      return new java.sql.Timestamp(time);
    }
    else
      return null;
  }

  /**
  Returns the value for the specified column as an <code>Object</code>.
  @return The column data value, or <code>null</code>.
  @exception <code>SQLException</code> if a database access error occurs
  */
  public Object getObject(int col) throws SQLException
  {
    // The index is resolved to a name through the metadata, so column numbering follows the
    // metadata's order.
    return getObject(getMetaData().getColumnName(col));
  }

  /**
  Returns the value for the specified column as an <code>Object</code>.
  @return The column data value, or <code>null</code>.
  @exception <code>SQLException</code> if a database access error occurs
  */
  public Object getObject(String columnName) throws SQLException
  {
    // The fixed column names are checked before attribute names. An attribute whose unique name
    // equals one of them, such as "URL", can never be reached.
    if (sID.equals(columnName))
    {
      // Numeric columns are returned as BigDecimal built from a double.
      return new BigDecimal((double)mCurrDoc.getId());
    }
    else if (sScore.equals(columnName))
    {
      return new BigDecimal((double)mCurrDoc.getScore());
    }
    else if (sURL.equals(columnName))
    {
      return mCurrDoc.getUrl();
    }
    else if (sLastModifiedDate.equals(columnName))
    {
      return mCurrDoc.getLastModified();
    }
    else if (sContentLength.equals(columnName))
    {
      return new BigDecimal((double)mCurrDoc.getContentLength());
    }
    else if (sSignature.equals(columnName))
    {
      return new BigDecimal((double)mCurrDoc.getSignature());
    }
    else if (sLanguage.equals(columnName))
    {
      return mCurrDoc.getLanguage().toString();
    }
    else if (sExcerpt.equals(columnName))
    {
      return mCurrDoc.getExcerpt();
    }
    else if (sCacheURL.equals(columnName))
    {

      try
      {
        // The stored cache URL must already end in a separator such as "?", because "id=" is
        // appended directly. For example, id 42 and term "a b" add "id=42&q=a+b".
        return new StringBuffer().
              append(mCacheURL).
              append("id=").
              append(mCurrDoc.getId()).
              append('&').
              append("q=").
              append(URLEncoder.encode(mBasicSearchTerm,"UTF8")).toString();
      }
      catch(UnsupportedEncodingException e)
      {
        // Falls back to the unencoded term if the charset is rejected.
        return new StringBuffer().
              append(mCacheURL).
              append("id=").
              append(mCurrDoc.getId()).
              append('&').
              append("q=").
              append(mBasicSearchTerm).toString();
      }
    }
    else if (columnName.endsWith(sKwicExt))
    {
      // "Title_KWIC" is looked up as "Title" among the highlight attributes. A match must be a
      // StringAttribute, and no match returns null.
      Collection hiliteAttributes = mCurrDoc.getHiliteAttributes();
      Iterator aIter = hiliteAttributes.iterator();
      columnName = columnName.substring(0,
                               columnName.length() - sKwicExt.length());
      while (aIter.hasNext())
      {
        Attribute attr = (Attribute)aIter.next();
        if (columnName.equals(attr.getUniqueName()))
          return mCurrDoc.getHiliteAttribute((StringAttribute)attr);
      }
    }
    else //check in available attributes
    {
      // The first available attribute with the same unique name wins. Unknown names return null.
      Iterator aIter = mCurrDoc.getAvailableAttributes().iterator();
      while (aIter.hasNext())
      {
        Attribute attr = (Attribute)aIter.next();
        if (columnName.equals(attr.getUniqueName()))
        {
          return mCurrDoc.getAttribute(attr);
        }
      }
    }
    return null;
  }
}
