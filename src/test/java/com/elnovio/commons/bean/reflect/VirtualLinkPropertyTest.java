/*
 * Checks that a VirtualLinkProperty finds the foreign key behind an array or a one-to-one and the
 * type that holds that key. Notes resolves to Note.Contact on Note, and PrimaryAddress, through
 * its AddressArray, resolves to Address.Contact on Address. The static arrayToFK and oneToOneToFK
 * functions must return the same keys.
 */
package com.elnovio.commons.bean.reflect;

import static org.junit.jupiter.api.Assertions.assertSame;

import com.elnovio.commons.example.SampleEntities;

import org.junit.jupiter.api.Test;

class VirtualLinkPropertyTest {

  @Test
  void pairsAnArrayAndAOneToOneWithTheForeignKeysBehindThem() {
    SampleEntities entities = new SampleEntities();
    VirtualLinkProperty array = new VirtualLinkProperty(entities.notes);
    VirtualLinkProperty oneToOne = new VirtualLinkProperty(entities.primaryAddress);

    assertSame(entities.noteContact, array.getAssociatedProperty());
    assertSame(entities.note, array.getTargetType());
    assertSame(entities.addressContact, oneToOne.getAssociatedProperty());
    assertSame(entities.address, oneToOne.getTargetType());
    assertSame(entities.noteContact, VirtualLinkProperty.arrayToFK().apply(entities.notes));
    assertSame(entities.addressContact, VirtualLinkProperty.oneToOneToFK().apply(entities.primaryAddress));
  }
}
