/*
 * Fills an EntityComparison with one bean for each outcome and reads each back. A note on the
 * source side only counts as removed, an address on the compare side only counts as added, and two
 * pairs of contacts count as matches. Matches by type follow the Java interface of the source
 * bean's entity, checked through getEntityType.
 */
package gw.api.graph.compare;

import static com.elnovio.commons.example.SampleEntities.create;
import static com.google.common.collect.Iterables.getOnlyElement;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elnovio.commons.example.SampleEntities;
import com.elnovio.commons.example.SampleEntities.Contact;
import com.elnovio.commons.example.SampleEntities.Person;

import gw.pl.persistence.core.Bundle;
import gw.pl.persistence.core.entity.KeyableBean;

import java.util.Set;

import org.junit.jupiter.api.Test;

class EntityComparisonTest {

  @Test
  void holdsTheAddedRemovedAndMatchedBeans() {
    SampleEntities entities = new SampleEntities();
    Bundle bundle = new Bundle(false);
    KeyableBean note = create(bundle, entities.note, "Call");
    KeyableBean address = create(bundle, entities.address, "Home");
    EntityComparison comparison = new EntityComparison();
    // A new comparison with nothing added reports that it is empty.
    assertTrue(comparison.isEmpty());

    comparison.addSourceNotMatched(note);
    comparison.addCompareNotMatched(address);
    comparison.addMatched(create(bundle, entities.contact, "Ann"), create(bundle, entities.contact, "Ann"));
    comparison.addMatched(create(bundle, entities.person, "Bob"), create(bundle, entities.person, "Bob"));

    assertFalse(comparison.isEmpty());
    assertEquals(Set.of(note), Set.copyOf(comparison.getRemoved()));
    assertEquals(Set.of(address), Set.copyOf(comparison.getAdded()));
    // The Contact pair and the Person pair both count, which gives 2.
    assertEquals(2, comparison.getMatches().size());
    // Only the exact Java interface matches: the person is left out of the contacts.
    assertEquals(entities.contact, getOnlyElement(comparison.getMatchesOfType(Contact.class)).getEntityType());
    assertEquals(entities.person, getOnlyElement(comparison.getMatchesOfType(Person.class)).getEntityType());
  }
}
