package gw.api.bean.compare;

import gw.entity.IEntityType;

/**
 * A source bean paired with the bean that it was compared with.
 */
public interface EntityMatch<T> {

  IEntityType getEntityType();
}
