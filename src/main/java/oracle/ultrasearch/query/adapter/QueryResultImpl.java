/*
 * Builds the column metadata for a query's hits and wraps the hits in a ResultSetImpl that reads
 * rows from the Result. Columns are numbered from 1 in the order attributes, highlighted
 * attributes, special properties; for example two attributes, one highlighted attribute and one
 * special property give columns 1 and 2, then 3, then 4.
 */
package oracle.ultrasearch.query.adapter;

import java.sql.SQLException;
import java.util.Locale;
import java.util.MissingResourceException;

import javax.sql.rowset.RowSetMetaDataImpl;

import oracle.search.QueryResult;
import oracle.search.spi.SimpleResultSet;
import oracle.ultrasearch.query.Attribute;
import oracle.ultrasearch.query.InstanceMetaData;
import oracle.ultrasearch.query.Result;
import oracle.ultrasearch.query.StringAttribute;

/** The result of a query: its total count and a result set whose
  * columns are the fetched attributes, the highlighted attributes and
  * the special properties, in that order.
  */

class QueryResultImpl implements QueryResult
{
  Result mResult;
  ResultSetImpl mResultSet;

  QueryResultImpl(Result result, Attribute[] attributes, StringAttribute[] hiliteAttributes,
                  String[] specialProperties, InstanceMetaData md, Locale locale,
                  String cacheURL, String basicSearchTerm)
    throws SQLException
  {
    mResult = result;

    RowSetMetaDataImpl mdata = new RowSetMetaDataImpl();
    int columns = attributes.length + hiliteAttributes.length + specialProperties.length;
    // The metadata refuses a count of 0; without columns it stays empty.
    if (columns > 0)
      mdata.setColumnCount(columns);
    int col = 1;

    for (int i = 0; i < attributes.length; i++, col++)
    {
      mdata.setColumnName(col, attributes[i].getUniqueName());
      mdata.setColumnLabel(col, md.getDisplayName(attributes[i], locale));
    }

    for (int i = 0; i < hiliteAttributes.length; i++, col++)
    {
      // Highlighted columns take the attribute's unique name plus the KWIC suffix, while the label
      // is the plain attribute's display name.
      mdata.setColumnName(col, hiliteAttributes[i].getUniqueName() + ConnectionImpl.sKwicExt);
      mdata.setColumnLabel(col, md.getDisplayName(hiliteAttributes[i], locale));
    }

    // Labels for special properties come from the adapter's own bundle in the query locale,
    // falling back to the base English strings when a locale has no entry.
    java.util.ResourceBundle resBun =
      java.util.ResourceBundle.getBundle("oracle.ultrasearch.query.adapter.ResourceBundle", locale);

    for (int i = 0; i < specialProperties.length; i++, col++)
    {
      mdata.setColumnName(col, specialProperties[i]);
      try
      {
        mdata.setColumnLabel(col, resBun.getString(specialProperties[i]));
      }
      catch (MissingResourceException mre)
      {
        // An unknown special property keeps an empty label, and its values are null.
      }
    }

    mResultSet = new ResultSetImpl(result, mdata, cacheURL, basicSearchTerm);
  }

  public SimpleResultSet getResultSet() { return mResultSet; }
  /**
   * The full count of hits, not the number of rows in the result set.
   */
  public int getTotalCount() { return mResult.getCount(); }
}
