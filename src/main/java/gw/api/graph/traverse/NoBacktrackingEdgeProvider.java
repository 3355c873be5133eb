/*
 * Wraps another edge provider and drops edges that would lead straight back along the relationship
 * by which a node was reached. When edges are returned, the first accepted edge into each target
 * is remembered. When that target's own edges are asked for later, an edge whose property reverses
 * the remembered one is filtered out. The result therefore depends on call order, and the
 * remembered edges persist for the life of the instance.
 */
package gw.api.graph.traverse;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.elnovio.commons.entity.type2.IOneToOnePropInfoInternal;

import gw.api.graph.AttributeEdge;
import gw.api.graph.Edge;
import gw.entity.IArrayPropertyInfo;
import gw.entity.ILinkPropertyInfo;
import gw.entity.IOneToOnePropertyInfo;
import gw.pl.persistence.core.entity.KeyableBean;

import java.util.Collection;
import java.util.Map;

public class NoBacktrackingEdgeProvider implements EdgeProvider<KeyableBean> {

  private EdgeProvider<KeyableBean> _delegate;

  /**
   * Keyed by object identity, so distinct bean objects that compare equal are tracked separately.
   */
  private Map<KeyableBean, Edge<KeyableBean>> _nodesToEdges;
  
  public NoBacktrackingEdgeProvider(final EdgeProvider<KeyableBean> delegate) {
    _delegate = delegate;
    _nodesToEdges = Maps.newIdentityHashMap();
  }
  
  @Override
  public Collection<Edge<KeyableBean>> getOutgoingEdges(final KeyableBean node) {
    Collection<Edge<KeyableBean>> edges = Lists.newArrayList();
    Collection<Edge<KeyableBean>> unfilteredEdges = _delegate.getOutgoingEdges(node);
    for (Edge<KeyableBean> edge : unfilteredEdges) {
      if (filter(edge)) {
        edges.add(edge);
        
        // Only the first accepted edge into a target is recorded, so filtering always reflects the
        // first path found to it.
        if (! _nodesToEdges.containsKey(edge.getTarget())) {
          _nodesToEdges.put(edge.getTarget(), edge);
        }
      }
    }
    
    return edges;
  }
  
  private boolean filter(Edge<KeyableBean> edge) {
    // Drops an edge whose property is the reverse of the property by which
    // its source node was first reached (array/FK and one-to-one/FK pairs).

    Edge<KeyableBean> previousEdge = _nodesToEdges.get(edge.getSource());
    // A node not yet reached through any returned edge, such as the starting node, keeps all of
    // its edges.
    if (previousEdge == null) {
      return true;
    }

    // Once a node has a remembered edge, both that edge and each new one must be AttributeEdges,
    // or the cast throws ClassCastException.
    AttributeEdge<KeyableBean> currentEdge = (AttributeEdge<KeyableBean>) edge;
    Object currentLinkProp = currentEdge.getAttribute();
    Object previousLinkProp = ((AttributeEdge<KeyableBean>)previousEdge).getAttribute();


    // The one-to-one test comes first, so it wins for a property that also passes the link test.
    if (currentLinkProp instanceof IOneToOnePropertyInfo) {
      return shouldIncludeOneToOne((IOneToOnePropertyInfo)currentLinkProp, previousLinkProp);
    } else if (currentLinkProp instanceof ILinkPropertyInfo) {
      return shouldIncludeFk((ILinkPropertyInfo) currentLinkProp, previousLinkProp);
    } else {
      // Properties that are none of the three relationship kinds always pass.
      return (!(currentLinkProp instanceof IArrayPropertyInfo)) || shouldIncludeArray((IArrayPropertyInfo)currentLinkProp, previousLinkProp);
    }
  }
  
  /**
   * After arriving over a one-to-one, the reverse FK is found through getReverseLink. After
   * arriving over an array, it is the array's associated property. For example, reaching a child
   * through an array and then leaving by that array's FK is dropped.
   */
  private boolean shouldIncludeFk(ILinkPropertyInfo link, Object previousProp) {
    if (previousProp instanceof IOneToOnePropertyInfo) {
      return (! link.equals(getReverseLink((IOneToOnePropertyInfo) previousProp)));
    } else {
      return !(previousProp instanceof IArrayPropertyInfo) || (! link.equals(((IArrayPropertyInfo)previousProp).getAssociatedProperty()));
    }
  }
  
  /**
   * An array is dropped only when the node was reached by the FK associated with that same array.
   */
  private boolean shouldIncludeArray(IArrayPropertyInfo array, Object previousProp) {
    return !(previousProp instanceof ILinkPropertyInfo) || (!previousProp.equals(array.getAssociatedProperty()));
  }
  
  private boolean shouldIncludeOneToOne(IOneToOnePropertyInfo oneToOne, Object previousProp) {
    return !(previousProp instanceof ILinkPropertyInfo) || (!previousProp.equals(getReverseLink(oneToOne)));
  }
  
  /**
   * Goes through the internal one-to-one type to its backing array, then to that array's
   * associated FK.
   */
  private ILinkPropertyInfo getReverseLink(IOneToOnePropertyInfo oneToOne) {
    return ((IOneToOnePropInfoInternal) oneToOne).getArrayProperty().getAssociatedProperty();
  }
}
