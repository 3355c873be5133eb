/*
 * Checks PropertySetter.addToArray, which links a bean into an owner's array by setting the bean's
 * foreign key to the owner. It also checks that a bean which is not of the array's component type
 * is refused.
 */
package gw.api.reflect;

import static com.elnovio.commons.example.SampleEntities.create;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.elnovio.commons.example.SampleEntities;

import gw.pl.persistence.core.Bundle;
import gw.pl.persistence.core.entity.KeyableBean;

import org.junit.jupiter.api.Test;

class PropertySetterTest {

  private final SampleEntities _entities = new SampleEntities();
  private final Bundle _bundle = new Bundle(false);
  private final KeyableBean _contact = create(_bundle, _entities.contact, "Ann");

  @Test
  void addsTheBeanToTheOwnersArray() {
    // The note is made in a separate bundle, so the add must first bring it into the contact's
    // bundle.
    KeyableBean note = create(new Bundle(false), _entities.note, "Call");

    PropertySetter.addToArray(_contact, _entities.notes, note);

    // The key is read from the note's copy in _bundle, the bundle in which the link was set.
    assertSame(_contact, _entities.noteContact.getAccessor().getValue(_bundle.add(note)));
  }

  @Test
  void refusesABeanOfAnotherType() {
    KeyableBean address = create(_bundle, _entities.address, "Home");

    // An Address is offered to Notes, whose component type is Note, so the call throws.
    assertThrows(IllegalArgumentException.class, () -> PropertySetter.addToArray(_contact, _entities.notes, address));
  }
}
