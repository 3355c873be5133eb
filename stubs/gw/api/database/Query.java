// Stand-in for the platform, which cannot be had here: only what the library and its tests use.
package gw.api.database;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Lists;
import com.elnovio.pl.system.database.DatabaseDependencies;

import gw.entity.IEntityType;
import gw.lang.reflect.IPropertyInfo;
import gw.pl.persistence.core.Bundle;
import gw.pl.persistence.core.KeyableBeanImpl;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * Selects the committed rows of a type and its subtypes that meet every restriction on their stored
 * values. Retired rows are left out unless asked for.
 */
public class Query<T> implements Restriction<T> {
  private final IEntityType _type;
  private final List<Predicate<KeyableBeanImpl>> _restrictions = Lists.newArrayList();
  private boolean _findRetired;

  public Query(IEntityType type) {
    _type = type;
  }

  public Query<T> withFindRetired(boolean findRetired) {
    _findRetired = findRetired;
    return this;
  }

  /**
   * Equals is the one relation that the stand-in has.
   */
  public Restriction<T> compare(IPropertyInfo property, Relop relop, Object value) {
    return restrict(property, storedValue -> Objects.equals(storedValue, value));
  }

  public Restriction<T> compareIn(IPropertyInfo property, Collection<?> values) {
    return restrict(property, values::contains);
  }

  @Override
  public Restriction<T> compareNotIn(IPropertyInfo property, Collection<?> values) {
    return restrict(property, storedValue -> !values.contains(storedValue));
  }

  private Restriction<T> restrict(IPropertyInfo property, Predicate<Object> condition) {
    _restrictions.add(row -> condition.apply(row.getValue(property.getName())));
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<T> select() {
    Bundle bundle = new Bundle(true);
    List<T> beans = Lists.newArrayList();
    for (KeyableBeanImpl row : DatabaseDependencies.getDatabase().getRows()) {
      if (_type.isAssignableFrom(row.getIntrinsicType()) &&
        (_findRetired || !Boolean.TRUE.equals(row.getValue("Retired"))) &&
        Predicates.and(_restrictions).apply(row)) {
        beans.add((T) bundle.add(row));
      }
    }
    return beans;
  }
}
