// Stand-in for the platform, which cannot be had here: only what the library and its tests use.
package gw.api.database;

import gw.lang.reflect.IPropertyInfo;

import java.util.Collection;

public interface Restriction<T> {
  Restriction<T> compareNotIn(IPropertyInfo property, Collection<?> values);

  /**
   * @return the matching beans, in a new read-only bundle
   */
  Iterable<T> select();
}
