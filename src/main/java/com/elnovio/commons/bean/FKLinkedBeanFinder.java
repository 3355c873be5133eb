/*
 * Gives a LinkedBeanFinder a foreign key taken as it stands: the query runs over the type that
 * owns the key, and a target is accepted only if the key's feature type is assignable from the
 * target's type.
 */
package com.elnovio.commons.bean;

import gw.entity.IEntityType;
import gw.entity.ILinkPropertyInfo;
import gw.pl.persistence.core.entity.KeyableBean;

/**
 * Finds the beans whose foreign key points at the target.
 */
class FKLinkedBeanFinder extends LinkedBeanFinder {

  private ILinkPropertyInfo _foreignKey;

  FKLinkedBeanFinder(ILinkPropertyInfo foreignKey) {
    _foreignKey = foreignKey;
  }

  @Override
  protected ILinkPropertyInfo getForeignKey() {
    return _foreignKey;
  }

  @Override
  protected IEntityType getQueryType() {
    return _foreignKey.getOwnersType();
  }

  @Override
  protected void validateMatchesProperty(KeyableBean target) {
    // For Note.Contact, a Contact or Person target passes and a Note target throws, as
    // refusesATargetOfAnotherType expects.
    if (! _foreignKey.getFeatureType().isAssignableFrom(target.getIntrinsicType())) {
      throw new IllegalArgumentException(String.format("Target %s is not a %s", target.getIntrinsicType(), _foreignKey.getFeatureType()));
    }
  }
}
