package oracle.ultrasearch.query.adapter;

import java.util.ListResourceBundle;

/** This resource bundle contains the Italian strings for
  *  property names found in Ultra Search Instances
  *  as well as error messages.
  */

public class ResourceBundle_it extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return sContents;
  }

  /**
   * Keys must equal the property names and message texts. Excerpt and Cache URL are missing, so
   * they are looked up in parent bundles. Keep {0} in every translation.
   */
  static Object[][] sContents =
  {
    {"URL"                  ,"URL"},
    {"ID"                   ,"ID"},
    {"Content Length"       ,"Lunghezza del contenuto"},
    {"Score"                ,"Livello"},
    {"Signature"            ,"Firma"},
    {"Last Modified Date"   ,"Data dell'ultima modifica"},
    {"Language"             ,"Lingua"},

    {"connection closed"                ,"connessione chiusa"},
    {"unknown conjunction operator"     ,"operatore di congiunzione sconosciuto"},
    {"unknown query operator {0}"       ,"operatore di query {0} sconosciuto"}
  };
}
