package oracle.ultrasearch.query.adapter;

import java.util.ListResourceBundle;

/** This resource bundle contains the Finnish strings for
  *  property names found in Ultra Search Instances
  *  as well as error messages.
  */

public class ResourceBundle_fi extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return sContents;
  }

  /**
   * Keys must match the property names and message texts exactly. Excerpt and Cache URL have no
   * entry, so their lookup falls through to parent bundles. The {0} placeholder must stay in the
   * translation.
   */
  static Object[][] sContents =
  {
    {"URL"                  ,"URL-osoite"},
    {"ID"                   ,"Tunnus"},
    {"Content Length"       ,"Sis\u00e4ll\u00f6n pituus"},
    {"Score"                ,"Pistem\u00e4\u00e4r\u00e4"},
    {"Signature"            ,"Allekirjoitus"},
    {"Last Modified Date"   ,"Viimeisin muokkausp\u00e4iv\u00e4m\u00e4\u00e4r\u00e4"},
    {"Language"             ,"Kieli"},

    {"connection closed"                ,"yhteys suljettu"},
    {"unknown conjunction operator"     ,"tuntematon konjunktio-operaattori"},
    {"unknown query operator {0}"       ,"tuntematon kyselyoperaattori {0}"}
  };
}
