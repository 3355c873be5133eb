/*
 * Accumulates the result of comparing two entity graphs: beans seen only in the source graph go
 * into the removed set, beans seen only in the compared graph go into the added set, and paired
 * beans become matches. Callers fill it through the three add methods and read it back through the
 * getters, which return the live sets themselves.
 */
package gw.api.graph.compare;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import gw.api.bean.compare.EntityMatch;
import gw.api.bean.compare.EntityMatchImpl;
import gw.lang.PublishInGosu;
import gw.pl.persistence.core.entity.KeyableBean;

import java.util.Collection;
import java.util.Set;

@PublishInGosu
public class EntityComparison
  implements GraphComparison<KeyableBean>
{
  /**
   * Hash sets, so recording the same bean or the same match twice keeps a single entry.
   */
  private Set<KeyableBean> _added = Sets.newHashSet();
  private Set<KeyableBean> _removed = Sets.newHashSet();
  private Set<EntityMatch<KeyableBean>> _matches = Sets.newHashSet();
  
  @Override
  public Collection<KeyableBean> getAdded() {
    return _added;
  }

  @Override
  public Collection<KeyableBean> getRemoved() {
    return _removed;
  }

  public boolean isEmpty() {
    return _added.isEmpty() && _removed.isEmpty() && _matches.isEmpty();
  }

  @Override
  public Collection<EntityMatch<KeyableBean>> getMatches() {
    return _matches;
  }

  /**
   * Keeps only matches whose entity type maps to exactly the requested interface, because equals
   * is used rather than assignability, so a match of a subtype is left out. The cast goes through
   * a wildcard because EntityMatch<KeyableBean> cannot be cast directly to EntityMatch<E>.
   */
  @SuppressWarnings("unchecked")
  public <E extends KeyableBean> Collection<EntityMatch<E>> getMatchesOfType(Class<E> type) {
    Collection<EntityMatch<E>> filtered = Lists.newArrayList();
    
    for (EntityMatch<KeyableBean> match : _matches) {
      if (match.getEntityType().getJavaInterfaceForClass().equals(type)) {
        filtered.add((EntityMatch<E>) (EntityMatch<?>) match);
      }
    }
    
    return filtered;
  }
  
  public void addSourceNotMatched(KeyableBean bean) {
    _removed.add(bean);
  }
  
  public void addCompareNotMatched(KeyableBean bean) {
    _added.add(bean);
  }

  public <T extends KeyableBean> void addMatched(T source, T compare) {
    _matches.add(new EntityMatchImpl<>(source, compare));
  }

}
