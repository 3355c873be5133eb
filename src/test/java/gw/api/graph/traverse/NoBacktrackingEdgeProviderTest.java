/*
 * Checks that NoBacktrackingEdgeProvider, over a fixed map of edges, drops the edge that would go
 * back along the link pair just followed. In the map, Ann has edges to her note and her address;
 * the note has a Contact edge back and a Related edge; and the address has a Contact edge back.
 * The provider keeps state between calls, so the order of calls in each test decides what is
 * dropped.
 */
package gw.api.graph.traverse;

import static com.elnovio.commons.example.SampleEntities.create;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elnovio.commons.example.SampleEntities;

import gw.api.graph.AttributeEdge;
import gw.api.graph.Edge;
import gw.pl.persistence.core.Bundle;
import gw.pl.persistence.core.entity.KeyableBean;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class NoBacktrackingEdgeProviderTest {

  private final SampleEntities _entities = new SampleEntities();
  private final Bundle _bundle = new Bundle(false);
  private final KeyableBean _contact = create(_bundle, _entities.contact, "Ann");
  private final KeyableBean _note = create(_bundle, _entities.note, "Call");
  private final KeyableBean _address = create(_bundle, _entities.address, "Home");
  /**
   * Related is a plain string rather than a property, so it pairs with no link and is kept.
   */
  private final Map<KeyableBean, List<Edge<KeyableBean>>> _edges = Map.of(
    _contact, List.of(new AttributeEdge<>(_contact, _note, _entities.notes), new AttributeEdge<>(_contact, _address, _entities.primaryAddress)),
    _note, List.of(new AttributeEdge<>(_note, _contact, _entities.noteContact), new AttributeEdge<>(_note, _address, "Related")),
    _address, List.of(new AttributeEdge<>(_address, _contact, _entities.addressContact)));

  /**
   * Casts to AttributeEdge because results are compared by their attributes.
   */
  private static List<Object> attributes(Collection<Edge<KeyableBean>> edges) {
    return edges.stream().map(edge -> ((AttributeEdge<KeyableBean>) edge).getAttribute()).collect(Collectors.toList());
  }

  @Test
  void dropsTheForeignKeyBackAfterAnArrayOrOneToOne() {
    NoBacktrackingEdgeProvider provider = new NoBacktrackingEdgeProvider(_edges::get);

    // Ann is the first node asked for, so nothing has been followed yet and both of her edges are
    // kept.
    assertEquals(List.of(_entities.notes, _entities.primaryAddress), attributes(provider.getOutgoingEdges(_contact)));
    // After Notes is followed, the note's Contact key back to Ann is dropped, and only Related
    // remains.
    assertEquals(List.of("Related"), attributes(provider.getOutgoingEdges(_note)));
    // After PrimaryAddress is followed, the address's Contact key is dropped, which leaves
    // nothing.
    assertEquals(List.of(), attributes(provider.getOutgoingEdges(_address)));
  }

  @Test
  void dropsTheArrayOrOneToOneBackAfterAForeignKey() {
    // Two providers are used because each one remembers the links it has followed; starting from
    // the note or the address means that its key to Ann was followed.
    NoBacktrackingEdgeProvider fromNote = new NoBacktrackingEdgeProvider(_edges::get);
    NoBacktrackingEdgeProvider fromAddress = new NoBacktrackingEdgeProvider(_edges::get);
    fromNote.getOutgoingEdges(_note);
    fromAddress.getOutgoingEdges(_address);

    // After Note.Contact, the Notes array back is dropped; after Address.Contact, PrimaryAddress
    // is dropped.
    assertEquals(List.of(_entities.primaryAddress), attributes(fromNote.getOutgoingEdges(_contact)));
    assertEquals(List.of(_entities.notes), attributes(fromAddress.getOutgoingEdges(_contact)));
  }
}
