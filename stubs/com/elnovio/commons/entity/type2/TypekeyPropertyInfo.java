// Stand-in for the platform, which cannot be had here: only what the library and its tests use.
package com.elnovio.commons.entity.type2;

import gw.entity.ITypekeyPropertyInfo;

public class TypekeyPropertyInfo extends EntityPropertyInfo implements ITypekeyPropertyInfo {
  public TypekeyPropertyInfo(EntityType owner, String name, Flag... flags) {
    super(owner, name, null, flags);
  }
}
