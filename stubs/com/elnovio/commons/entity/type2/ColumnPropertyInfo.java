// Stand-in for the platform, which cannot be had here: only what the library and its tests use.
package com.elnovio.commons.entity.type2;

import gw.entity.IColumnPropertyInfo;

public class ColumnPropertyInfo extends EntityPropertyInfo implements IColumnPropertyInfo {
  public ColumnPropertyInfo(EntityType owner, String name, Flag... flags) {
    super(owner, name, null, flags);
  }

  @Override
  public boolean isNonDenormColumnOrArrayOrLink() {
    return !isDenorm();
  }
}
