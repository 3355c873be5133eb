// Stand-in for the platform, which cannot be had here: only what the library and its tests use.
package gw.pl.persistence.core.entity;

import gw.entity.IEntityType;
import gw.lang.reflect.IPropertyInfo;
import gw.lang.reflect.IType;
import gw.pl.persistence.core.Bundle;
import gw.pl.persistence.core.Key;

public interface KeyableBean {
  /**
   * Gives the ID property of a type.
   */
  IdProperty ID_DYNPROP = type -> type.getTypeInfo().getProperty("ID");

  Key getID();

  /**
   * @return true until the bean is committed
   */
  boolean isNew();

  Bundle getBundle();

  IEntityType getIntrinsicType();

  /**
   * @return the value as last loaded or committed (a foreign key's is the linked bean's key), or null
   *   on a new bean
   */
  Object getOriginalValue(IPropertyInfo property);

  interface IdProperty {
    IPropertyInfo get(IType type);
  }
}
