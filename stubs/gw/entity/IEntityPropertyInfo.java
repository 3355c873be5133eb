// Stand-in for the platform, which cannot be had here: only what the library and its tests use.
package gw.entity;

import gw.lang.reflect.IPropertyInfo;

public interface IEntityPropertyInfo extends IPropertyInfo {
  /**
   * @return the entity type that declares this property
   */
  @Override
  IEntityType getOwnersType();
}
