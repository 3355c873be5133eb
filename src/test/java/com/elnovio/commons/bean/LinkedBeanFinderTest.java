/*
 * Checks LinkedBeanFinder against committed rows and an open bundle. The fixture commits Ann (a
 * Contact), Bob (a Person) and three notes on Ann. Each test then loads some of them into _bundle,
 * changes their links there, and expects results that merge the database with those uncommitted
 * changes. Results are compared as sorted name lists, so the order of return is not tested. The
 * database is one static object shared by all tests, so a limit that one test changes is reset
 * after each test.
 */
package com.elnovio.commons.bean;

import static com.elnovio.commons.example.SampleEntities.create;
import static com.elnovio.commons.example.SampleEntities.names;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.elnovio.commons.example.SampleEntities;
import com.elnovio.pl.system.database.DatabaseDependencies;

import gw.pl.persistence.core.Bundle;
import gw.pl.persistence.core.Key;
import gw.pl.persistence.core.KeyableBeanImpl;
import gw.pl.persistence.core.entity.KeyableBean;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LinkedBeanFinderTest {

  private final SampleEntities _entities = new SampleEntities();
  private final Bundle _committed = new Bundle(false);
  private final KeyableBeanImpl _contact = create(_committed, _entities.contact, "Ann");
  private final KeyableBeanImpl _person = create(_committed, _entities.person, "Bob");
  /**
   * Moved and Deleted are kept in fields so that tests can relink or delete them; the third note,
   * Kept, is made in the constructor and is never changed.
   */
  private final KeyableBeanImpl _moved = note("Moved", _contact);
  private final KeyableBeanImpl _deleted = note("Deleted", _contact);
  private final Bundle _bundle = new Bundle(false);

  /**
   * The commit runs after every field initializer, so both contacts and all three notes are
   * committed before a test starts.
   */
  LinkedBeanFinderTest() {
    note("Kept", _contact);
    _committed.commit();
  }

  /**
   * Makes the note in the contact's own bundle: a note on a committed contact is committed with
   * the fixture, and a note on a contact loaded into _bundle stays uncommitted there.
   */
  private KeyableBeanImpl note(String name, KeyableBean contact) {
    KeyableBeanImpl note = create(contact.getBundle(), _entities.note, name);
    note.setValue("Contact", contact);
    return note;
  }

  /**
   * Loads a committed bean into _bundle, where changes stay uncommitted; the cast lets the caller
   * use setValue.
   */
  private KeyableBeanImpl inBundle(KeyableBean bean) {
    return (KeyableBeanImpl) _bundle.add(bean);
  }

  /**
   * setLimits changes the shared database, so an in-list limit lowered in one test must go back to
   * 1000, with -1 (no bind-variable limit), before the next test runs.
   */
  @AfterEach
  void restoreTheDatabaseLimits() {
    DatabaseDependencies.getDatabase().setLimits(1000, -1);
  }

  /**
   * In the bundle, Added is new, Moved points at Bob and Deleted is deleted, while the committed
   * rows still link all three old notes to Ann. With the flag false, only Added and Kept remain;
   * with true, the deleted note is also returned.
   */
  @Test
  void mergesTheBundlesChangesWithTheDatabase() {
    KeyableBean contact = inBundle(_contact);
    note("Added", contact);
    inBundle(_moved).setValue("Contact", _person);
    _bundle.delete(inBundle(_deleted));
    LinkedBeanFinder finder = LinkedBeanFinder.create(_entities.notes);

    assertEquals(List.of("Added", "Kept"), names(finder.getLinkedBeans(contact, false)));
    assertEquals(List.of("Added", "Deleted", "Kept"), names(finder.getLinkedBeans(contact, true)));
  }

  /**
   * Here the deletion is committed, so the finder reaches Deleted only through the database, and
   * only when the flag is true.
   */
  @Test
  void findsRetiredRowsOnlyWhenAsked() {
    _committed.delete(_deleted);
    _committed.commit();
    LinkedBeanFinder finder = LinkedBeanFinder.forForeignKey(_entities.noteContact);

    assertEquals(List.of("Kept", "Moved"), names(finder.getLinkedBeans(inBundle(_contact), false)));
    assertEquals(List.of("Deleted", "Kept", "Moved"), names(finder.getLinkedBeans(inBundle(_contact), true)));
  }

  /**
   * The contact is new, so its notes and addresses can be found only in its bundle. Address has no
   * Retired property, so the deleted Old address is left out even when the flag is true.
   */
  @Test
  void looksUpANewTargetInItsBundleAndLeavesOutDeletedBeansThatCannotRetire() {
    KeyableBean contact = create(_bundle, _entities.contact, "New");
    create(_bundle, _entities.address, "Home").setValue("Contact", contact);
    KeyableBeanImpl deleted = create(_bundle, _entities.address, "Old");
    deleted.setValue("Contact", contact);
    _bundle.delete(deleted);

    assertEquals(List.of("Home"), names(LinkedBeanFinder.create(_entities.primaryAddress).getLinkedBeans(contact, true)));
  }

  /**
   * A Note is used as the target: the array finder refuses it because Note does not own Notes, and
   * the foreign-key finder refuses it because it is not a Contact.
   */
  @Test
  void refusesATargetOfAnotherType() {
    KeyableBean note = inBundle(_moved);

    assertThrows(IllegalArgumentException.class, () -> LinkedBeanFinder.create(_entities.notes).getLinkedBeans(note, false));
    assertThrows(IllegalArgumentException.class, () -> LinkedBeanFinder.forForeignKey(_entities.noteContact).getLinkedBeans(note, false));
  }

  /**
   * Ann, Bob and a new contact are the targets, and Moved is moved to Bob. The excluded keys
   * remove Deleted, which is still committed on Ann, and Left out, which is new on Bob. Moved
   * stays in because Bob is also a target.
   */
  @Test
  void findsTheBeansOfSeveralTargetsLeavingOutExcludedIdsBelowAndAboveTheInListLimit() {
    KeyableBean contact = inBundle(_contact);
    KeyableBean person = inBundle(_person);
    KeyableBean newContact = create(_bundle, _entities.contact, "New");
    note("Fresh", newContact);
    note("Added", person);
    KeyableBean leftOut = note("Left out", person);
    inBundle(_moved).setValue("Contact", person);
    List<KeyableBean> targets = List.of(contact, person, newContact);
    List<Key> excluded = List.of(_deleted.getID(), leftOut.getID());
    LinkedBeanFinder finder = LinkedBeanFinder.create(_entities.notes);

    assertEquals(List.of("Added", "Fresh", "Kept", "Moved"), names(finder.getLinkedBeans(targets, excluded, false)));
    // With the in-list limit at 1, both the three targets and the two excluded keys are over the
    // limit, and the result must not change.
    DatabaseDependencies.getDatabase().setLimits(1000, 1);
    assertEquals(List.of("Added", "Fresh", "Kept", "Moved"), names(finder.getLinkedBeans(targets, excluded, false)));
  }

  /**
   * getLinkedBeansInBundle sees only the new Added note. getLinkedBeansInDb sees the three
   * committed rows that still point at Ann.
   */
  @Test
  void putsDatabaseRowsInTheCallersBundleWhenItIsWritable() {
    LinkedBeanFinder finder = LinkedBeanFinder.forForeignKey(_entities.noteContact);
    KeyableBean contact = inBundle(_contact);
    note("Added", contact);
    Bundle readOnly = new Bundle(true);

    assertEquals(List.of("Added"), names(finder.getLinkedBeansInBundle(contact, false)));
    assertEquals(List.of("Deleted", "Kept", "Moved"), names(finder.getLinkedBeansInDb(contact, false)));
    // Database rows come back in the caller's bundle when that bundle is writable.
    assertSame(_bundle, finder.getLinkedBeansInDb(contact, false).iterator().next().getBundle());
    // A read-only bundle does not receive them, so the rows come back in another bundle.
    assertNotSame(readOnly, finder.getLinkedBeansInDb(readOnly.add(_contact), false).iterator().next().getBundle());
  }
}
