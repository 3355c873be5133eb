// Stand-in for the platform, which cannot be had here: only what the library and its tests use.
package gw.pl.persistence.core;

import com.google.common.collect.Maps;

import gw.entity.IEntityType;
import gw.lang.reflect.IPropertyInfo;
import gw.pl.persistence.core.entity.KeyableBean;

import java.util.Map;

/**
 * A bean: its stored values by property name, the ID among them. A database row is a bean in no
 * bundle.
 */
public class KeyableBeanImpl implements KeyableBean {
  private final IEntityType _type;
  private final Bundle _bundle;
  private final Map<String, Object> _values;
  private Map<String, Object> _originalValues;

  KeyableBeanImpl(IEntityType type, Bundle bundle, Map<String, Object> values, Map<String, Object> originalValues) {
    _type = type;
    _bundle = bundle;
    _values = values;
    _originalValues = originalValues;
  }

  @Override
  public Key getID() {
    return (Key) _values.get("ID");
  }

  @Override
  public boolean isNew() {
    return _originalValues == null;
  }

  @Override
  public Bundle getBundle() {
    return _bundle;
  }

  @Override
  public IEntityType getIntrinsicType() {
    return _type;
  }

  @Override
  public Object getOriginalValue(IPropertyInfo property) {
    return isNew() ? null : _originalValues.get(property.getName());
  }

  /**
   * @return the stored value: a foreign key's is the linked bean's key
   */
  public Object getValue(String propertyName) {
    return _values.get(propertyName);
  }

  /**
   * A bean is stored as its key.
   */
  public void setValue(String propertyName, Object value) {
    _values.put(propertyName, value instanceof KeyableBean ? ((KeyableBean) value).getID() : value);
  }

  boolean isChanged() {
    return !isNew() && !_values.equals(_originalValues);
  }

  KeyableBeanImpl copyInto(Bundle bundle) {
    return new KeyableBeanImpl(_type, bundle, Maps.newHashMap(_values), isNew() ? null : Maps.newHashMap(_originalValues));
  }

  void commit() {
    _originalValues = Maps.newHashMap(_values);
    getID().makePermanent();
  }
}
