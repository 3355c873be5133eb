// Stand-in for the platform, which cannot be had here: only what the library and its tests use.
package com.elnovio.commons.entity.type2;

import gw.entity.IEntityType;
import gw.entity.ILinkPropertyInfo;
import gw.pl.persistence.core.Key;
import gw.pl.persistence.core.entity.KeyableBean;

/**
 * A foreign key: the bean stores the linked bean's key, and the accessor gives the linked bean in the
 * same bundle.
 */
public class LinkPropertyInfo extends EntityPropertyInfo implements ILinkPropertyInfo {
  public LinkPropertyInfo(EntityType owner, String name, IEntityType linkedType, Flag... flags) {
    super(owner, name, linkedType, flags);
  }

  @Override
  public boolean isVirtual() {
    return has(Flag.VIRTUAL);
  }

  @Override
  public Object getValue(Object bean) {
    Key key = (Key) super.getValue(bean);
    return key == null ? null : ((KeyableBean) bean).getBundle().loadBean(key);
  }
}
