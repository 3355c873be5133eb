// Stand-in for the platform, which cannot be had here: only what the library and its tests use.
package com.elnovio.commons.entity.type2;

import gw.entity.IEdgeLinkPropertyInfo;
import gw.entity.IEntityType;

public class EdgeLinkPropertyInfo extends EntityPropertyInfo implements IEdgeLinkPropertyInfo {
  public EdgeLinkPropertyInfo(EntityType owner, String name, IEntityType linkedType, Flag... flags) {
    super(owner, name, linkedType, flags);
  }
}
