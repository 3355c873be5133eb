/*
 * A directed link between two graph nodes, which traversals read through its source and its
 * target.
 */
package gw.api.graph;

public interface Edge<T> {

  T getSource();

  T getTarget();
}
