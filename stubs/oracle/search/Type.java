// Stand-in for the search framework that the adapter extends; holds only what its callers use.
package oracle.search;

public final class Type
{
  public static final Type STRING = new Type("STRING");
  public static final Type NUMBER = new Type("NUMBER");
  public static final Type DATE = new Type("DATE");

  private final String mName;

  private Type(String name) { mName = name; }

  public String toString() { return mName; }
}
