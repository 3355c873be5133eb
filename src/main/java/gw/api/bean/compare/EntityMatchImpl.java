package gw.api.bean.compare;

import gw.entity.IEntityType;
import gw.pl.persistence.core.entity.KeyableBean;

public class EntityMatchImpl<T extends KeyableBean> implements EntityMatch<T> {

  private T _source;
  private T _compare;

  public EntityMatchImpl(T source, T compare) {
    _source = source;
    _compare = compare;
  }

  /**
   * Both beans of a match are of one entity type: the source's.
   */
  @Override
  public IEntityType getEntityType() {
    return _source.getIntrinsicType();
  }
}
