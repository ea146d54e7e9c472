package oracle.ultrasearch.query.adapter;

import java.util.ListResourceBundle;

/** This resource bundle contains the Dutch strings for
  *  property names found in Ultra Search Instances
  *  as well as error messages.
  */

public class ResourceBundle_nl extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return sContents;
  }

  /**
   * Keys must equal the property names and message texts. Excerpt and Cache URL have no entry and
   * come from parent bundles. Each translation must keep {0}.
   */
  static Object[][] sContents =
  {
    {"URL"                  ,"URL"},
    {"ID"                   ,"ID"},
    {"Content Length"       ,"Lengte van inhoud"},
    {"Score"                ,"Score"},
    {"Signature"            ,"Handtekening"},
    {"Last Modified Date"   ,"Datum laatste wijziging"},
    {"Language"             ,"Taal"},

    {"connection closed"                ,"verbinding is gesloten"},
    {"unknown conjunction operator"     ,"onbekende samenwerkingsoperator"},
    {"unknown query operator {0}"       ,"onbekende zoekvraagoperator {0}"}
  };
}
