/*
 * Gives a LinkedBeanFinder an array or a one-to-one through its VirtualLinkProperty. The foreign
 * key and the queried type come from the hidden key behind the link, so for Contact.Notes the
 * finder reads Note.Contact over Note rows. The target must be of the type that owns the array or
 * the one-to-one.
 */
package com.elnovio.commons.bean;

import com.elnovio.commons.bean.reflect.VirtualLinkProperty;

import gw.entity.IEntityType;
import gw.entity.ILinkPropertyInfo;
import gw.pl.persistence.core.entity.KeyableBean;

/**
 * Finds the beans of an array or one-to-one: those whose backing foreign key points at the target.
 */
class VirtualLinkedBeanFinder extends LinkedBeanFinder {

  private VirtualLinkProperty _virtualLinkProperty;

  VirtualLinkedBeanFinder(VirtualLinkProperty virtualLinkProperty) {
    _virtualLinkProperty = virtualLinkProperty;
  }

  @Override
  protected ILinkPropertyInfo getForeignKey() {
    return _virtualLinkProperty.getAssociatedProperty();
  }

  @Override
  protected IEntityType getQueryType() {
    return _virtualLinkProperty.getTargetType();
  }

  @Override
  protected void validateMatchesProperty(KeyableBean target) {
    // The check is on the virtual property's owner, not on the key's feature type, so Notes
    // accepts a Contact or a Person and refuses a Note.
    IEntityType ownerType = _virtualLinkProperty.getProperty().getOwnersType();
    if (! ownerType.isAssignableFrom(target.getIntrinsicType())) {
      throw new IllegalArgumentException(String.format("Target %s is not a %s", target.getIntrinsicType(), ownerType));
    }
  }
}
