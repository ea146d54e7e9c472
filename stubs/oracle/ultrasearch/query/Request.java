// Stand-in for the search engine's query API, reading an instance from a JDBC database.
package oracle.ultrasearch.query;

import java.util.Locale;

public class Request
{
  Query mQuery;
  Query mFilter;
  Locale mQueryLanguage;
  int mStartIndex = 1;
  int mDocsRequested;
  boolean mRemoveDuplicates;
  boolean mWithCount;
  Attribute[] mAttributesFetched = new Attribute[0];
  StringAttribute[] mHiliteAttributes = new StringAttribute[0];
  int mExcerptLength;
  String mStartTag;
  String mEndTag;
  String mEllipsisMark;

  public void setQuery(Query query) { mQuery = query; }
  public void setFilter(Query filter) { mFilter = filter; }
  public void setQueryLanguage(Locale language) { mQueryLanguage = language; }
  public void setStartIndex(int startIndex) { mStartIndex = startIndex; }
  public void setDocsRequested(int docsRequested) { mDocsRequested = docsRequested; }
  public void setRemoveDuplicates(boolean remove) { mRemoveDuplicates = remove; }
  public void setWithCount(boolean withCount) { mWithCount = withCount; }
  public void setAttributesFetched(Attribute[] attributes) { mAttributesFetched = attributes; }
  public Attribute[] getAttributesFetched() { return mAttributesFetched; }
  public void setHiliteAttributes(StringAttribute[] attributes) { mHiliteAttributes = attributes; }
  public StringAttribute[] getHiliteAttributes() { return mHiliteAttributes; }
  public void setExcerptLength(int length) { mExcerptLength = length; }
  public void setStartTag(String tag) { mStartTag = tag; }
  public void setEndTag(String tag) { mEndTag = tag; }
  public void setEllipsisMark(String mark) { mEllipsisMark = mark; }

  String getTerm() { return (mQuery instanceof Contains) ? ((Contains) mQuery).mTerm : null; }
}
