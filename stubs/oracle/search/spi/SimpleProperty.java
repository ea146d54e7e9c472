// Stand-in for the search framework that the adapter extends; holds only what its callers use.
package oracle.search.spi;

import java.util.List;

import oracle.search.Property;
import oracle.search.Type;

public class SimpleProperty implements Property
{
  private String mName;
  private final String mDisplayName;
  private final Type mType;
  private boolean mSearchable;
  private final boolean mSelectable;
  private final boolean mSortable;
  private final boolean mMultiValued;
  private final boolean mLOVConstrained;
  private final List mLOV;

  public SimpleProperty(String name, String displayName, Type type, boolean searchable,
                        boolean selectable, boolean sortable, boolean multiValued,
                        boolean lovConstrained, List lov)
  {
    mName = name;
    mDisplayName = displayName;
    mType = type;
    mSearchable = searchable;
    mSelectable = selectable;
    mSortable = sortable;
    mMultiValued = multiValued;
    mLOVConstrained = lovConstrained;
    mLOV = lov;
  }

  public String getName() { return mName; }
  public void setName(String name) { mName = name; }
  public String getDisplayName() { return mDisplayName; }
  public Type getType() { return mType; }
  public boolean isSearchable() { return mSearchable; }
  public void setSearchable(boolean searchable) { mSearchable = searchable; }
  public boolean isSelectable() { return mSelectable; }
  public boolean isSortable() { return mSortable; }
  public boolean isMultiValued() { return mMultiValued; }
  public boolean isLOVConstrained() { return mLOVConstrained; }
  public List getLOV() { return mLOV; }
}
