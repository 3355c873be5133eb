package com.elnovio.commons.bean;

import gw.pl.persistence.core.entity.KeyableBean;

public class BeanUtil {

  /**
   * A bean is retireable when its entity type has a Retired property.
   */
  public static boolean isRetireable(KeyableBean bean) {
    return bean.getIntrinsicType().getTypeInfo().getProperty("Retired") != null;
  }
}
