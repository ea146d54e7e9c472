// Stand-in for the search framework that the adapter extends; holds only what its callers use.
package oracle.search.spi;

import java.sql.Date;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

public abstract class SimpleResultSet
{
  private ResultSetMetaData mMetaData;

  public void setMetaData(ResultSetMetaData metaData) { mMetaData = metaData; }
  public ResultSetMetaData getMetaData() { return mMetaData; }

  public abstract boolean next() throws SQLException;
  public abstract int getRow() throws SQLException;
  public abstract Object getObject(int columnIndex) throws SQLException;
  public abstract Object getObject(String columnName) throws SQLException;
  public abstract Date getDate(int columnIndex) throws SQLException;
  public abstract Time getTime(int columnIndex) throws SQLException;
  public abstract Timestamp getTimestamp(int columnIndex) throws SQLException;
}
