// Stand-in for the platform, which cannot be had here: only what the library and its tests use.
package com.elnovio.commons.entity.type2;

import gw.entity.IArrayPropertyInfo;

/**
 * A one-to-one, backed by an array whose foreign key is on the linked type.
 */
public class OneToOnePropertyInfo extends EntityPropertyInfo implements IOneToOnePropInfoInternal {
  private final IArrayPropertyInfo _arrayProperty;

  public OneToOnePropertyInfo(EntityType owner, String name, IArrayPropertyInfo arrayProperty, Flag... flags) {
    super(owner, name, arrayProperty.getComponentEntityType(), flags);
    _arrayProperty = arrayProperty;
  }

  @Override
  public IArrayPropertyInfo getArrayProperty() {
    return _arrayProperty;
  }
}
