/*
 * Supplies Swedish text for English column headings and error messages through one static
 * key-value table returned by getContents.
 */
package oracle.ultrasearch.query.adapter;

import java.util.ListResourceBundle;

public class ResourceBundle_sv extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return sContents;
  }
  /**
   * Keep the {0} placeholder in translated text so the formatted argument still appears.
   */
  static Object[][] sContents =
  {
    {"URL","URL-adress"}, 
    {"ID", "Id"},
    {"Content Length","Innehållslängd"},
    {"Score", "Poäng"},
    {"Signature", "Signatur"},
    {"Last Modified Date", "Senaste ändringsdatum"},
    {"Language", "Språk"},
    {"connection closed", "anslutningen stängdes"},
    {"unknown conjunction operator", "okänd konjunktionsoperator"},
    {"unknown query operator {0}", "okänd frågeoperator {0}"}
  };
}
