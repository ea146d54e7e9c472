/*
 * Supplies the base strings the adapter looks up by key: the labels of special properties, which
 * QueryResultImpl uses as column labels, and message texts. Locale bundles of the same base name
 * override entries, and missing keys fall back here.
 */
package oracle.ultrasearch.query.adapter;

import java.util.ListResourceBundle;

/** This resource bundle contains the base (English) strings for
  *  property names found in Ultra Search Instances
  *  as well as error messages.
  */

public class ResourceBundle extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return sContents;
  }

  /**
   * Keys must equal the special property names exactly.
   */
  static Object[][] sContents =
  {
    {"URL"                  ,"URL"},
    {"ID"                   ,"ID"},
    {"Content Length"       ,"Content Length"},
    {"Score"                ,"Score"},
    {"Signature"            ,"Signature"},
    {"Last Modified Date"   ,"Last Modified Date"},
    {"Language"             ,"Language"},
    {"Excerpt"              ,"Excerpt"},
    {"Cache URL"            ,"Cache URL"},

    {"connection closed"                ,"connection closed"},
    {"unknown conjunction operator"     ,"unknown conjunction operator"},
    {"unknown query operator {0}"       ,"unknown query operator {0}"}
  };
}
