/*
 * Gives the edges that leave one node, so a traversal can expand the graph one node at a time.
 */
package gw.api.graph.traverse;

import gw.api.graph.Edge;

import java.util.Collection;

public interface EdgeProvider<T> {

  Collection<Edge<T>> getOutgoingEdges(T node);
}
