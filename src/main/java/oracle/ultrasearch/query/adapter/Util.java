/*
 * Small helpers for turning SQL failures into connector exceptions and for testing whether a
 * string setting was given.
 */
package oracle.ultrasearch.query.adapter;

import java.sql.SQLException;

import javax.resource.ResourceException;

/** Helpers shared by the adapter's classes. */

class Util
{
  /** Throws a ResourceException carrying the SQL message, error code and cause. */
  static void rethrowException(SQLException e)
    throws ResourceException
  {
    ResourceException re = new ResourceException(e.getMessage(), e);
    // The SQL vendor code becomes a decimal string, for example 942 becomes "942".
    re.setErrorCode(String.valueOf(e.getErrorCode()));
    throw re;
  }

  /** A setting counts as set when it is neither null nor empty. */
  static boolean isSet(String s)
  {
    return (s != null) && (s.length() != 0);
  }
}
