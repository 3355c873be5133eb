/*
 * Adds a bean to an entity's array property by invoking that property's add method through its
 * call handler, first throwing IllegalArgumentException, before any change, if the bean's type is
 * not assignable to the array's component type.
 */
package gw.api.reflect;

import gw.entity.IArrayPropertyInfo;
import gw.pl.persistence.core.entity.KeyableBean;

public class PropertySetter {
  public static void addToArray(KeyableBean owner, IArrayPropertyInfo arrayProperty, KeyableBean bean) {
    if (! arrayProperty.getComponentEntityType().isAssignableFrom(bean.getIntrinsicType())) {
      throw new IllegalArgumentException(String.format("Invalid component type for array %s: %s", arrayProperty.getName(), bean.getIntrinsicType()));
    }
    
    arrayProperty.getArrayAddMethod().getCallHandler().handleCall(owner, new Object[] { bean });
  }
}
