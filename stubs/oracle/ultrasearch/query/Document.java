// Stand-in for the search engine's query API, reading an instance from a JDBC database.
package oracle.ultrasearch.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Document
{
  private final long mId;
  private final String mUrl;
  final String mGroup;
  private final Locale mLanguage;
  private final Date mLastModified;
  final String mContent;
  private final Request mRequest;
  private final String mTerm;
  private final int mScore;
  final Map mValues = new HashMap();

  Document(long id, String url, String group, Locale language, Date lastModified,
           String content, Request request)
  {
    mId = id;
    mUrl = url;
    mGroup = group;
    mLanguage = language;
    mLastModified = lastModified;
    mContent = content;
    mRequest = request;
    mTerm = request.getTerm();
    mScore = Contains.count(content, mTerm);
  }

  public long getId() { return mId; }
  public String getUrl() { return mUrl; }
  public Date getLastModified() { return mLastModified; }
  public Locale getLanguage() { return mLanguage; }
  public int getContentLength() { return mContent.length(); }
  public long getSignature() { return mContent.hashCode(); }
  public int getScore() { return mScore; }
  public Object getAttribute(Attribute attribute) { return mValues.get(attribute.getUniqueName()); }
  public Collection getAvailableAttributes() { return having(mRequest.mAttributesFetched); }
  public Collection getHiliteAttributes() { return having(mRequest.mHiliteAttributes); }

  public String getHiliteAttribute(StringAttribute attribute)
  {
    String value = (String) getAttribute(attribute);
    return (value == null) ? null : tag(value);
  }

  public String getExcerpt()
  {
    int length = mRequest.mExcerptLength;
    if (length <= 0)
      return null;
    // The window is centred on the first hit, as far as the content allows.
    int hit = Contains.find(mContent, mTerm, 0);
    int margin = (length - ((hit < 0) ? 0 : mTerm.length())) / 2;
    int start = Math.max(0, Math.min(hit - margin, mContent.length() - length));
    int end = Math.min(mContent.length(), start + length);
    return ((start > 0) ? mRequest.mEllipsisMark : "") + tag(mContent.substring(start, end))
      + ((end < mContent.length()) ? mRequest.mEllipsisMark : "");
  }

  private Collection having(Attribute[] attributes)
  {
    List found = new ArrayList();
    for (int i = 0; i < attributes.length; i++)
    {
      if (mValues.containsKey(attributes[i].getUniqueName()))
        found.add(attributes[i]);
    }
    return found;
  }

  private String tag(String text)
  {
    StringBuffer tagged = new StringBuffer();
    int from = 0;
    for (int hit = Contains.find(text, mTerm, 0); hit >= 0; hit = Contains.find(text, mTerm, from))
    {
      tagged.append(text.substring(from, hit)).append(mRequest.mStartTag);
      from = hit + mTerm.length();
      tagged.append(text.substring(hit, from)).append(mRequest.mEndTag);
    }
    return tagged.append(text.substring(from)).toString();
  }
}
