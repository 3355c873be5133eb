package com.elnovio.commons.bean;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.elnovio.commons.bean.reflect.VirtualLinkProperty;
import com.elnovio.pl.system.database.DatabaseDependencies;
import com.elnovio.pl.system.internal.InternalMethods;

import gw.api.database.Query;
import gw.api.database.Relop;
import gw.api.database.Restriction;
import gw.entity.IArrayPropertyInfo;
import gw.entity.IEntityType;
import gw.entity.ILinkPropertyInfo;
import gw.entity.IOneToOnePropertyInfo;
import gw.pl.persistence.core.Bundle;
import gw.pl.persistence.core.Key;
import gw.pl.persistence.core.entity.KeyableBean;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Utility for finding beans linked from a virtual link property or foreign key property.
 *
 */
public abstract class LinkedBeanFinder {

  /**
   * Both the array and one-to-one factories end here, so every virtual-link finder is backed by a
   * VirtualLinkProperty.
   */
  public static LinkedBeanFinder create(VirtualLinkProperty virtualLinkProperty) {
    return new VirtualLinkedBeanFinder(virtualLinkProperty);
  }

  public static LinkedBeanFinder create(IArrayPropertyInfo arrayProperty) {
    return create(new VirtualLinkProperty(arrayProperty));
  }

  public static LinkedBeanFinder create(IOneToOnePropertyInfo oneToOneProperty) {
    return create(new VirtualLinkProperty(oneToOneProperty));
  }

  /**
   * Use this one when starting from the foreign key itself rather than from the array or
   * one-to-one that it backs.
   */
  public static LinkedBeanFinder forForeignKey(ILinkPropertyInfo foreignKey) {
    return new FKLinkedBeanFinder(foreignKey);
  }

  protected abstract ILinkPropertyInfo getForeignKey();

  protected abstract IEntityType getQueryType();

  protected abstract void validateMatchesProperty(KeyableBean target);

  /**
   * Return beans linked to target in bundle and DB. New targets are only looked up in the bundle.
   *
   * @param target        the bean whose linked beans are wanted
   * @param includeRetired whether to include retired beans
   * @return included beans linked to #target, both included in memory and filtered from db.
   */
  public Iterable<KeyableBean> getLinkedBeans(KeyableBean target, boolean includeRetired) {
    validateMatchesProperty(target);
    // A new target has no row in the database yet, so nothing can link to it there, and only the
    // bundle is scanned.
    if (target.isNew()) {
      return getLinkedBeansInBundle(target, includeRetired);
    }
    // Beans that no longer link to target are kept in this map with false, so their ids are still
    // excluded from the database query below and stale rows are not returned.
    Map<KeyableBean, Boolean> bundleBeanMap = getLinkedBeansInBundleAsMap(target, includeRetired);
    return Iterables.concat(getIncludedBeans(bundleBeanMap), getFilteredBeansFromDb(target, bundleBeanMap, includeRetired));
  }

  /**
   * Return beans linked to targets in bundle and DB. New targets are only looked up in the bundle.
   * Beans whose ids are in excluded are left out of the result.
   *
   * @param targets        collection of beans whose linked beans are wanted
   * @param excluded       set of ids to exclude
   * @param includeRetired whether to include retired beans
   * @return included beans linked to #targets, both included in memory and filtered from db.
   */
  public Iterable<KeyableBean> getLinkedBeans(Collection<? extends KeyableBean> targets, Collection<Key> excluded, boolean includeRetired) {

    Collection<? extends KeyableBean> inBundleOnly = Collections2.filter(targets, new Predicate<KeyableBean>() {
      @Override
      public boolean apply(KeyableBean keyableBean) {
        return keyableBean.isNew();
      }
    });
    // With no new targets the empty filtered view is returned as is, and the bundle scan is
    // skipped.
    Iterable<? extends KeyableBean> bundleOnlyBeans = inBundleOnly.isEmpty() ? inBundleOnly : filterExcludedBeans(getLinkedBeansInBundle(inBundleOnly, includeRetired), excluded);

    Collection<? extends KeyableBean> inDb = Collections2.filter(targets, new Predicate<KeyableBean>() {
      @Override
      public boolean apply(KeyableBean keyableBean) {
        return !keyableBean.isNew();
      }
    });
    Map<KeyableBean, Boolean> bundleBeanMapForInDb = getLinkedBeansInBundleAsMap(inDb, includeRetired);
    Iterable<KeyableBean> bundleDbBeans = filterExcludedBeans(getIncludedBeans(bundleBeanMapForInDb), excluded);

    // Every bundle bean found is excluded from the database query, whether it is still linked or
    // not, because the in-memory state overrides what is stored.
    Collection<Key> allExcludedIds = getIdsToBeExcluded(bundleBeanMapForInDb.keySet());
    allExcludedIds.addAll(excluded);
    // Temporary ids cannot match stored rows, so dropping them keeps the NOT IN list short. The
    // result is a live filtered view.
    allExcludedIds = removeTempIds(allExcludedIds);

    return Iterables.concat(bundleOnlyBeans, bundleDbBeans, getLinkedBeansInDb(inDb, allExcludedIds, includeRetired));
  }

  private Collection<Key> removeTempIds(Collection<Key> excludedIds) {
    return Collections2.filter(excludedIds, new Predicate<Key>() {
      @Override
      public boolean apply(Key key) {
        return !key.isTemporary();
      }
    });
  }

  private Iterable<KeyableBean> filterExcludedBeans(Iterable<KeyableBean> unfiltered, final Collection<Key> excluded) {
    return Iterables.filter(unfiltered, new Predicate<KeyableBean>() {
      @Override
      public boolean apply(KeyableBean keyableBean) {
        return !excluded.contains(keyableBean.getID());
      }
    });
  }

  public Iterable<KeyableBean> getLinkedBeansInBundle(KeyableBean target, boolean includeRetired) {
    return getIncludedBeans(getLinkedBeansInBundleAsMap(target, includeRetired));
  }

  private Iterable<KeyableBean> getLinkedBeansInBundle(Collection<? extends KeyableBean> targets, boolean includeRetired) {
    final Map<KeyableBean, Boolean> beanToIncludeMap = getLinkedBeansInBundleAsMap(targets, includeRetired);
    return Iterables.filter(beanToIncludeMap.keySet(), new Predicate<KeyableBean>() {
      @Override
      public boolean apply(KeyableBean keyableBean) {
        return beanToIncludeMap.get(keyableBean);
      }
    });
  }

  /**
   * Returns a lazy view of the keys whose flag is true. Later changes to the map show through.
   */
  protected Iterable<KeyableBean> getIncludedBeans(final Map<KeyableBean, Boolean> beanToIncludeMap) {
    return Iterables.filter(beanToIncludeMap.keySet(), new Predicate<KeyableBean>() {
      @Override
      public boolean apply(KeyableBean keyableBean) {
        return beanToIncludeMap.get(keyableBean);
      }
    });
  }

  private Collection<Key> getIdsToBeExcluded(Iterable<KeyableBean> bundleBeans) {
    Collection<Key> keys = Lists.newArrayList();
    for (KeyableBean bean : bundleBeans) {
      keys.add(bean.getID());
    }
    return keys;
  }

  protected Iterable<KeyableBean> getFilteredBeansFromDb(KeyableBean target, Map<KeyableBean, Boolean> bundleBeanMap, boolean includeRetired) {
    return getLinkedBeansInDb(target, getIdsToBeExcluded(bundleBeanMap.keySet()), includeRetired);
  }

  /**
   * @param target        the bean whose linked beans are wanted
   * @param includeRetired whether deleted retireable beans still count as linked
   * @return a map of beans in the same bundle as #target and a flag indicating if they're still linked in memory:<ul>
   *   <li>true if they link to #target and are NOT deleted</li>
   *   <li>true if they link to #target, are deleted, retireable and includeRetired is true</li>
   *   <li>false if they linked to #target originally but no longer do</li>
   * </ul>
   */
  @SuppressWarnings({"unchecked"})
  protected Map<KeyableBean, Boolean> getLinkedBeansInBundleAsMap(KeyableBean target, boolean includeRetired) {
    ILinkPropertyInfo fk = getForeignKey();
    // Keyed by identity, so two distinct bean instances are never merged by equals.
    Map<KeyableBean, Boolean> beanToIncludeMap = Maps.newIdentityHashMap();
    for (KeyableBean bundleBean : InternalMethods.internal(target.getBundle()).getModifiedBeans()) {
      // Only beans whose type owns the foreign key can hold a link.
      if (fk.getOwnersType().isAssignableFrom(bundleBean.getIntrinsicType())) {
        Object fkTarget = fk.getAccessor().getValue(bundleBean);
        // The current value is compared to the bean, but the original value below is compared to
        // the target's id, because the original value is held as a key.
        if (fkTarget != null && fkTarget.equals(target)) {
          // A linked bean counts unless it is marked for delete. A deleted retireable bean still
          // counts when includeRetired is true.
          beanToIncludeMap.put(bundleBean, !InternalMethods.internal(target.getBundle()).isForDelete(bundleBean.getID()) ||
            BeanUtil.isRetireable(bundleBean) && includeRetired);
        } else {
          Object originalValue = bundleBean.getOriginalValue(fk);
          if (originalValue != null && originalValue.equals(target.getID())) {
            // The bean used to point at target but was moved, so it is recorded as not linked.
            beanToIncludeMap.put(bundleBean, false);
          }
        }
      }
    }
    return beanToIncludeMap;
  }

  protected Map<KeyableBean, Boolean> getLinkedBeansInBundleAsMap(Collection<? extends KeyableBean> targets, boolean includeRetired) {
    if (targets.isEmpty()) {
      return Collections.emptyMap();
    }
    ILinkPropertyInfo fk = getForeignKey();
    // The first target's bundle is used for all of them, so every target is expected to share one
    // bundle.
    Bundle bundle = targets.iterator().next().getBundle();
    // This is a lazy view, so each contains call below walks all targets.
    final Collection<Key> targetIds = Collections2.transform(targets, new Function<KeyableBean, Key>() {
      @Override
      public Key apply(KeyableBean keyableBean) {
        return keyableBean.getID();
      }
    });
    Map<KeyableBean, Boolean> beanToIncludeMap = Maps.newIdentityHashMap();
    for (KeyableBean bundleBean : InternalMethods.internal(bundle).getModifiedBeans()) {
      if (fk.getOwnersType().isAssignableFrom(bundleBean.getIntrinsicType())) {
        Object fkTarget = fk.getAccessor().getValue(bundleBean);
        if (fkTarget != null && targets.contains(fkTarget)) {
          beanToIncludeMap.put(bundleBean, !InternalMethods.internal(bundle).isForDelete(bundleBean.getID()) ||
            BeanUtil.isRetireable(bundleBean) && includeRetired);
        } else {
          Object originalValue = bundleBean.getOriginalValue(fk);
          if (originalValue != null && targetIds.contains(originalValue)) {
            beanToIncludeMap.put(bundleBean, false);
          }
        }
      }
    }
    return beanToIncludeMap;
  }

  public Iterable<KeyableBean> getLinkedBeansInDb(KeyableBean ownerInstance, boolean includeRetired) {
    return getLinkedBeansInDb(ownerInstance, Collections.<Key>emptyList(), includeRetired);
  }

  public Iterable<KeyableBean> getLinkedBeansInDb(KeyableBean ownerInstance, Collection<Key> excluded,
                                                  boolean includeRetired) {
    Bundle bundle = ownerInstance.getBundle();
    IEntityType queryType = getQueryType();
    Query<KeyableBean> query = new Query(queryType);
    query.withFindRetired(includeRetired);
    Restriction<KeyableBean> restriction = query.compare(getForeignKey(), Relop.Equals, ownerInstance.getID());
    return getFilteredResult(queryType, excluded, restriction, bundle);
  }

  public Iterable<KeyableBean> getLinkedBeansInDb(Collection<? extends KeyableBean> targets, Collection<Key> excluded,
                                                  boolean includeRetired) {
    if (targets.isEmpty()) {
      return Collections.emptyList();
    }
    Bundle bundle = targets.iterator().next().getBundle();
    // This query runs over the foreign key's owner type rather than getQueryType().
    IEntityType queryType = getForeignKey().getOwnersType();
    Query<KeyableBean> query = new Query(queryType);
    query.withFindRetired(includeRetired);
    Restriction<KeyableBean> restriction = query.compareIn(getForeignKey(), Collections2.transform(targets, new Function<KeyableBean, Key>() {
      @Override
      public Key apply(KeyableBean keyableBean) {
        return keyableBean.getID();
      }
    }));
    return getFilteredResult(queryType, excluded, restriction, bundle);
  }

  /**
   *
   * @param queryType - this is the entity type of the id path you want to query on if the excluded list is > 0
   *
   * @return - returns a list of keyable beans and places them in the given bundle if it's modifiable
   */
  private Iterable<KeyableBean> getFilteredResult(IEntityType queryType, final Collection<Key> excluded, Restriction<KeyableBean> restriction, Bundle bundle) {
    Integer limit = getInClauseThreshold();
    Iterable<KeyableBean> filtered;
    // if we have excluded ids, it's possible to reach limit of parameters allowed for query
    if (excluded.size() > 0 && excluded.size() <= limit) {
      restriction.compareNotIn(KeyableBean.ID_DYNPROP.get(queryType), excluded);
      return maybeAddToBundle(bundle, restriction.select());
    } else {
      // query all and filter if we have no excluded or exceed the threshold
      filtered = excluded.size() == 0 ? restriction.select() : Iterables.filter(restriction.select(), new Predicate<KeyableBean>() {
        @Override
        public boolean apply(KeyableBean keyableBean) {
          return !excluded.contains(keyableBean.getID());
        }
      });
    }
    return maybeAddToBundle(bundle, filtered);
  }

  /**
   * The acceptable in clause size is the minimum of the database's max in list size
   * and its max number of bind variables; a negative bind variable limit means no limit.
   *
   * @return - integer corresponding to acceptable size for an in list clause
   */
  private Integer getInClauseThreshold() {
    int maxInClause = DatabaseDependencies.getDatabase().getDBSupport().getQuerySupport().getMaxInListSize();
    int maxBindVars = DatabaseDependencies.getDatabase().getDBSupport().getQuerySupport().getMaxNumberOfBindVariables();
    // A negative bind variable count means no limit. For example, an in-list size of 1000 with -1
    // bind variables gives 1000.
    if (maxBindVars < 0) {
      maxBindVars = Integer.MAX_VALUE;
    }
    return Math.min(maxInClause, maxBindVars);
  }

  private Iterable<KeyableBean> maybeAddToBundle(final Bundle bundle, Iterable<KeyableBean> beans) {
    // A read-only bundle cannot take new beans, so the results are returned in whatever bundle
    // they came from.
    if (bundle.isReadOnly()) {
      return beans;
    }
    // add beans from other bundles to the given bundle
    return Iterables.transform(beans, new Function<KeyableBean, KeyableBean>() {
      @Override
      public KeyableBean apply(KeyableBean keyableBean) {
        return bundle.equals(keyableBean.getBundle()) ? keyableBean : bundle.add(keyableBean);
      }
    });
  }
}
