// Stand-in for the platform, which cannot be had here: only what the library and its tests use.
package gw.pl.persistence.core;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.elnovio.pl.system.database.Database;
import com.elnovio.pl.system.database.DatabaseDependencies;

import gw.entity.IEntityType;
import gw.pl.persistence.core.entity.KeyableBean;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Holds one copy of each bean that it has loaded or created, and tracks which are new, changed or
 * marked for delete until it commits them to the database.
 */
public class Bundle {
  private final boolean _readOnly;
  private final Map<Key, KeyableBeanImpl> _beans = Maps.newLinkedHashMap();
  private final Set<Key> _forDelete = Sets.newHashSet();

  public Bundle(boolean readOnly) {
    _readOnly = readOnly;
  }

  public boolean isReadOnly() {
    return _readOnly;
  }

  public KeyableBeanImpl newBean(IEntityType type) {
    Map<String, Object> values = Maps.newHashMap();
    values.put("ID", new Key());
    KeyableBeanImpl bean = new KeyableBeanImpl(type, this, values, null);
    _beans.put(bean.getID(), bean);
    return bean;
  }

  /**
   * @return this bundle's copy of the bean, the same one for the same key
   */
  public KeyableBean add(KeyableBean bean) {
    return _beans.computeIfAbsent(bean.getID(), key -> ((KeyableBeanImpl) bean).copyInto(this));
  }

  /**
   * @return the bean of that key in this bundle, loaded from the database when it is not here yet,
   *   or null when there is none
   */
  public KeyableBean loadBean(Key key) {
    KeyableBean row = DatabaseDependencies.getDatabase().getRow(key);
    if (row != null) {
      add(row);
    }
    return _beans.get(key);
  }

  public void delete(KeyableBean bean) {
    _forDelete.add(bean.getID());
  }

  public boolean isForDelete(Key key) {
    return _forDelete.contains(key);
  }

  /**
   * @return the new, changed and for-delete beans
   */
  public Collection<KeyableBeanImpl> getModifiedBeans() {
    Collection<KeyableBeanImpl> modified = Lists.newArrayList();
    for (KeyableBeanImpl bean : _beans.values()) {
      if (bean.isNew() || bean.isChanged() || isForDelete(bean.getID())) {
        modified.add(bean);
      }
    }
    return modified;
  }

  /**
   * Writes the modified beans to the database. A deleted bean is removed, or marked Retired where
   * its type is retireable.
   */
  public void commit() {
    Database database = DatabaseDependencies.getDatabase();
    for (KeyableBeanImpl bean : getModifiedBeans()) {
      boolean retireable = bean.getIntrinsicType().getTypeInfo().getProperty("Retired") != null;
      if (isForDelete(bean.getID()) && !retireable) {
        database.remove(bean.getID());
        _beans.remove(bean.getID());
      } else {
        if (isForDelete(bean.getID())) {
          bean.setValue("Retired", true);
        }
        bean.commit();
        database.put(bean.copyInto(null));
      }
    }
    _forDelete.clear();
  }
}
