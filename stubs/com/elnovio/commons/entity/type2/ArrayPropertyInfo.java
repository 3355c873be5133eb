// Stand-in for the platform, which cannot be had here: only what the library and its tests use.
package com.elnovio.commons.entity.type2;

import gw.entity.IEntityType;
import gw.entity.ILinkPropertyInfo;
import gw.lang.reflect.IMethodInfo;
import gw.pl.persistence.core.KeyableBeanImpl;
import gw.pl.persistence.core.entity.KeyableBean;

/**
 * An array, backed by a foreign key on its component type.
 */
public class ArrayPropertyInfo extends EntityPropertyInfo implements IArrayPropInfoInternal {
  private final ILinkPropertyInfo _associatedProperty;

  public ArrayPropertyInfo(EntityType owner, String name, ILinkPropertyInfo associatedProperty, Flag... flags) {
    super(owner, name, associatedProperty.getOwnersType(), flags);
    _associatedProperty = associatedProperty;
  }

  @Override
  public ILinkPropertyInfo getAssociatedProperty() {
    return _associatedProperty;
  }

  @Override
  public IEntityType getComponentEntityType() {
    return _associatedProperty.getOwnersType();
  }

  @Override
  public boolean isOneToOneArray() {
    return has(Flag.ONE_TO_ONE_ARRAY);
  }

  /**
   * Called with (owner, bean), it points the bean's foreign key at the owner, in the owner's bundle.
   */
  @Override
  public IMethodInfo getArrayAddMethod() {
    return () -> (owner, arguments) -> {
      KeyableBean bean = ((KeyableBean) owner).getBundle().add((KeyableBean) arguments[0]);
      ((KeyableBeanImpl) bean).setValue(_associatedProperty.getName(), owner);
      return null;
    };
  }
}
