// Stand-in for the platform, which cannot be had here: only what the library and its tests use.
package com.elnovio.commons.entity.type2;

import gw.entity.IArrayPropertyInfo;
import gw.entity.IOneToOnePropertyInfo;

public interface IOneToOnePropInfoInternal extends IOneToOnePropertyInfo, IEntityPropInfoInternal {
  /**
   * @return the array that backs this one-to-one
   */
  IArrayPropertyInfo getArrayProperty();
}
