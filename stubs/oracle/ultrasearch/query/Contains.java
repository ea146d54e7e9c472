// Stand-in for the search engine's query API, reading an instance from a JDBC database.
package oracle.ultrasearch.query;

public class Contains extends Query
{
  private final StringAttribute mAttribute;
  final String mTerm;

  public Contains(String term, InstanceMetaData md)
  {
    this(null, term, md);
  }

  public Contains(StringAttribute attribute, String term, InstanceMetaData md)
  {
    mAttribute = attribute;
    mTerm = term;
  }

  boolean matches(Document document)
  {
    Object text = (mAttribute == null) ? document.mContent : document.getAttribute(mAttribute);
    return (text != null) && (find((String) text, mTerm, 0) >= 0);
  }

  /** Where the term next occurs in the text, case ignored; -1 for none or no term. */
  static int find(String text, String term, int from)
  {
    if ((term == null) || (term.length() == 0))
      return -1;
    for (int i = from; i + term.length() <= text.length(); i++)
    {
      if (text.regionMatches(true, i, term, 0, term.length()))
        return i;
    }
    return -1;
  }

  static int count(String text, String term)
  {
    int n = 0;
    for (int hit = find(text, term, 0); hit >= 0; hit = find(text, term, hit + term.length()))
      n++;
    return n;
  }
}
