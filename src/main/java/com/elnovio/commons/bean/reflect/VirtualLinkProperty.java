/*
 * Pairs an array or one-to-one entity property with the foreign-key link property that backs it on
 * the linked entity, so both kinds can be handled alike. The pair is fixed at construction, and
 * the static functions give the same mapping for Guava transforms.
 */
package com.elnovio.commons.bean.reflect;

import com.google.common.base.Function;
import com.elnovio.commons.entity.type2.IOneToOnePropInfoInternal;

import gw.entity.IArrayPropertyInfo;
import gw.entity.IEntityPropertyInfo;
import gw.entity.IEntityType;
import gw.entity.ILinkPropertyInfo;
import gw.entity.IOneToOnePropertyInfo;

public class VirtualLinkProperty {

  private IEntityPropertyInfo _property;
  private ILinkPropertyInfo _associatedProperty;

  public VirtualLinkProperty(IArrayPropertyInfo arrayProperty) {
    _property = arrayProperty;
    _associatedProperty = arrayProperty.getAssociatedProperty();
  }

  public VirtualLinkProperty(IOneToOnePropertyInfo oneToOneProperty) {
    _property = oneToOneProperty;
    _associatedProperty = getAssociatedProperty(oneToOneProperty);
  }

  /**
   * The foreign key is reached through the one-to-one property's underlying array property; the
   * argument must implement IOneToOnePropInfoInternal or the cast throws ClassCastException.
   */
  private static ILinkPropertyInfo getAssociatedProperty(IOneToOnePropertyInfo oneToOneProp) {
    return ((IOneToOnePropInfoInternal) oneToOneProp).getArrayProperty().getAssociatedProperty();
  }

  public static Function<IArrayPropertyInfo, ILinkPropertyInfo> arrayToFK() {
    return new Function<IArrayPropertyInfo, ILinkPropertyInfo>() {
      public ILinkPropertyInfo apply(IArrayPropertyInfo arrayProp) {
        return arrayProp.getAssociatedProperty();
      }
    };
  }

  public static Function<IOneToOnePropertyInfo, ILinkPropertyInfo> oneToOneToFK() {
    return new Function<IOneToOnePropertyInfo, ILinkPropertyInfo>() {
      public ILinkPropertyInfo apply(IOneToOnePropertyInfo oneToOneProp) {
        return getAssociatedProperty(oneToOneProp);
      }
    };
  }

  public IEntityPropertyInfo getProperty() {
    return _property;
  }

  public ILinkPropertyInfo getAssociatedProperty() {
    return _associatedProperty;
  }

  /**
   * Array properties yield their element entity type; the only other kind is one-to-one, whose
   * feature type is the linked entity type itself.
   */
  public IEntityType getTargetType() {
    return (_property instanceof IArrayPropertyInfo) ?
      ((IArrayPropertyInfo) _property).getComponentEntityType():
      (IEntityType) _property.getFeatureType();
  }

}
