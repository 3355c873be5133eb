// Stand-in for the platform, which cannot be had here: only what the library and its tests use.
package com.elnovio.commons.entity.type2;

import gw.entity.IArrayPropertyInfo;

public interface IArrayPropInfoInternal extends IArrayPropertyInfo, IEntityPropInfoInternal {
  /**
   * @return true for the array that backs a one-to-one
   */
  boolean isOneToOneArray();
}
