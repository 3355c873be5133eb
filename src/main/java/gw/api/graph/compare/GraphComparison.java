package gw.api.graph.compare;

import gw.api.bean.compare.EntityMatch;

import java.util.Collection;

/**
 * Result of comparing two graphs: the nodes only on the compare side, those only on the source
 * side, and the matched pairs.
 */
public interface GraphComparison<T> {

  Collection<T> getAdded();

  Collection<T> getRemoved();

  Collection<EntityMatch<T>> getMatches();
}
