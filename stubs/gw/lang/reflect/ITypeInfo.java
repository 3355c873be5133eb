// Stand-in for the platform, which cannot be had here: only what the library and its tests use.
package gw.lang.reflect;

import java.util.List;

public interface ITypeInfo {
  /**
   * @return the property of that name, or null when the type has none
   */
  IPropertyInfo getProperty(String propertyName);

  List<? extends IPropertyInfo> getProperties();
}
