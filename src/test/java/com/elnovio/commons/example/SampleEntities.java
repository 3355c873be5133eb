/*
 * Builds a small entity model fresh for each instance, so each test gets its own types and
 * properties. Contact has the subtype Person; Note and Address each have a Contact foreign key;
 * and Contact has the Notes array and a PrimaryAddress one-to-one. Beans are made through create
 * and checked through names.
 */
package com.elnovio.commons.example;

import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;
import com.elnovio.commons.entity.type2.ArrayPropertyInfo;
import com.elnovio.commons.entity.type2.ColumnPropertyInfo;
import com.elnovio.commons.entity.type2.EntityPropertyInfo.Flag;
import com.elnovio.commons.entity.type2.EntityType;
import com.elnovio.commons.entity.type2.LinkPropertyInfo;
import com.elnovio.commons.entity.type2.OneToOnePropertyInfo;

import gw.pl.persistence.core.Bundle;
import gw.pl.persistence.core.KeyableBeanImpl;
import gw.pl.persistence.core.entity.KeyableBean;

import java.util.List;

/**
 * Entity types for the tests and the example: a contact, with a person subtype, an array of
 * retireable notes and a one-to-one address.
 */
public class SampleEntities {
  /**
   * These interfaces are the Java classes of the entity types; Person extends Contact, so a Person
   * is also a Contact in Java.
   */
  public interface Contact extends KeyableBean {}
  public interface Person extends Contact {}
  public interface Note extends KeyableBean {}
  public interface Address extends KeyableBean {}

  /**
   * The second argument is the supertype: null for the roots, and contact for person.
   */
  public final EntityType contact = new EntityType("entity.Contact", null, Contact.class);
  public final EntityType person = new EntityType("entity.Person", contact, Person.class);
  public final EntityType note = new EntityType("entity.Note", null, Note.class);
  public final EntityType address = new EntityType("entity.Address", null, Address.class);

  /**
   * The foreign keys come first because each array is built from one and takes its component type
   * from the key's owner.
   */
  public final LinkPropertyInfo noteContact = new LinkPropertyInfo(note, "Contact", contact);
  public final LinkPropertyInfo addressContact = new LinkPropertyInfo(address, "Contact", contact);
  public final ArrayPropertyInfo notes = new ArrayPropertyInfo(contact, "Notes", noteContact);
  /**
   * The array flagged as one-to-one backs PrimaryAddress, whose linked type becomes Address, the
   * array's component type.
   */
  public final ArrayPropertyInfo addressArray = new ArrayPropertyInfo(contact, "AddressArray", addressContact, Flag.ONE_TO_ONE_ARRAY);
  public final OneToOnePropertyInfo primaryAddress = new OneToOnePropertyInfo(contact, "PrimaryAddress", addressArray);

  public SampleEntities() {
    for (EntityType type : new EntityType[] { contact, note, address }) {
      new ColumnPropertyInfo(type, "Name");
    }
    // Only Note gets Retired, so BeanUtil counts only notes as retireable, and deleted addresses
    // drop out of the finder's results.
    new ColumnPropertyInfo(note, "Retired");
  }

  /**
   * The bean is made in the given bundle, so whether it is committed depends on that bundle.
   */
  public static KeyableBeanImpl create(Bundle bundle, EntityType type, String name) {
    KeyableBeanImpl bean = bundle.newBean(type);
    bean.setValue("Name", name);
    return bean;
  }

  /**
   * @return the beans' names, sorted
   */
  public static List<String> names(Iterable<? extends KeyableBean> beans) {
    List<String> names = Lists.newArrayList();
    for (KeyableBean bean : beans) {
      names.add((String) ((KeyableBeanImpl) bean).getValue("Name"));
    }
    // Sorted, so that tests can compare results without depending on the order in which beans come
    // back.
    return Ordering.natural().sortedCopy(names);
  }
}
