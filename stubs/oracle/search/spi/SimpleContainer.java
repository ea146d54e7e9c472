// Stand-in for the search framework that the adapter extends; holds only what its callers use.
package oracle.search.spi;

import java.util.Collection;

public class SimpleContainer
{
  private final String mDisplayName;
  private final String mPath;

  public SimpleContainer(SimpleContainer parent, String id, String displayName, String path,
                         String displayPath, Collection children)
  {
    mDisplayName = displayName;
    mPath = path;
  }

  public String getDisplayName() { return mDisplayName; }
  public String getPath() { return mPath; }
}
