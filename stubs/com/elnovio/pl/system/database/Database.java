// Stand-in for the platform, which cannot be had here: only what the library and its tests use.
package com.elnovio.pl.system.database;

import com.google.common.collect.Maps;

import gw.pl.persistence.core.Key;
import gw.pl.persistence.core.KeyableBeanImpl;

import java.util.Collection;
import java.util.Map;

/**
 * The committed rows, in memory, and the limits of a query. It answers for its own support objects.
 */
public class Database {
  private final Map<Key, KeyableBeanImpl> _rows = Maps.newLinkedHashMap();
  private int _maxInListSize = 1000;
  private int _maxNumberOfBindVariables = -1;

  public Database getDBSupport() {
    return this;
  }

  public Database getQuerySupport() {
    return this;
  }

  public int getMaxInListSize() {
    return _maxInListSize;
  }

  /**
   * @return a negative number for no limit
   */
  public int getMaxNumberOfBindVariables() {
    return _maxNumberOfBindVariables;
  }

  public void setLimits(int maxInListSize, int maxNumberOfBindVariables) {
    _maxInListSize = maxInListSize;
    _maxNumberOfBindVariables = maxNumberOfBindVariables;
  }

  public Collection<KeyableBeanImpl> getRows() {
    return _rows.values();
  }

  public KeyableBeanImpl getRow(Key key) {
    return _rows.get(key);
  }

  public void put(KeyableBeanImpl row) {
    _rows.put(row.getID(), row);
  }

  public void remove(Key key) {
    _rows.remove(key);
  }
}
