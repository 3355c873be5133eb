// Stand-in for the platform, which cannot be had here: only what the library and its tests use.
package gw.entity;

import gw.lang.reflect.IMethodInfo;

public interface IArrayPropertyInfo extends IEntityPropertyInfo {
  /**
   * @return the foreign key on the component type that backs this array
   */
  ILinkPropertyInfo getAssociatedProperty();

  IEntityType getComponentEntityType();

  /**
   * @return the method that, called on an owner with a bean, adds the bean to the owner's array
   */
  IMethodInfo getArrayAddMethod();
}
