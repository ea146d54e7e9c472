// Stand-in for the search engine's query API, reading an instance from a JDBC database.
package oracle.ultrasearch.query;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class InstanceMetaData
{
  final Map mAttributes = new LinkedHashMap();
  final Map mGroups = new LinkedHashMap();

  public Collection getAttributes() { return mAttributes.values(); }
  public Attribute getAttribute(String name) { return (Attribute) mAttributes.get(name); }
  public Collection getGroups() { return mGroups.values(); }
  public Group getGroup(String name) { return (Group) mGroups.get(name); }
  /**
   * The locale is ignored here; the engine picks the display name for the given locale.
   */
  public String getDisplayName(Attribute attribute, Locale locale) { return attribute.mDisplayName; }
  public String getDisplayName(Group group, Locale locale) { return group.mDisplayName; }
}
