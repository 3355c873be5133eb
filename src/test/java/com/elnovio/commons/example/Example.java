/*
 * Runs each part of the library once on a small data set and prints the results. It commits Ann
 * with two notes and Bob with one, then opens a second bundle where Meet Ann is moved to Bob and a
 * new Email Ann note is made, so that the finder calls show committed rows merged with uncommitted
 * changes. The same bundle beans then pass in turn through the property listing, the array setter,
 * the edge filter and the entity comparison, so later steps see the link that addToArray set.
 */
package com.elnovio.commons.example;

import static com.elnovio.commons.example.SampleEntities.create;
import static com.elnovio.commons.example.SampleEntities.names;

import com.google.common.collect.Lists;
import com.elnovio.commons.bean.LinkedBeanFinder;

import gw.api.graph.AttributeEdge;
import gw.api.graph.Edge;
import gw.api.graph.compare.EntityComparison;
import gw.api.graph.print.DotAttributes;
import gw.api.graph.traverse.NoBacktrackingEdgeProvider;
import gw.api.reflect.PropertyExtractor;
import gw.api.reflect.PropertySetter;
import gw.lang.reflect.IPropertyInfo;
import gw.pl.persistence.core.Bundle;
import gw.pl.persistence.core.KeyableBeanImpl;
import gw.pl.persistence.core.entity.KeyableBean;

import java.util.Collection;
import java.util.List;

/**
 * Uses each job of the library once, on the sample entities, and prints what it returned.
 */
public class Example {

  /**
   * Keeps the order in which the collection gives the properties, unlike SampleEntities.names,
   * which sorts.
   */
  private static List<String> propertyNames(Collection<? extends IPropertyInfo> properties) {
    List<String> names = Lists.newArrayList();
    for (IPropertyInfo property : properties) {
      names.add(property.getName());
    }
    return names;
  }

  public static void main(String[] args) {
    SampleEntities entities = new SampleEntities();
    Bundle committed = new Bundle(false);
    KeyableBeanImpl ann = create(committed, entities.contact, "Ann");
    KeyableBeanImpl bob = create(committed, entities.person, "Bob");
    create(committed, entities.note, "Call Ann").setValue("Contact", ann);
    KeyableBeanImpl meeting = create(committed, entities.note, "Meet Ann");
    meeting.setValue("Contact", ann);
    create(committed, entities.note, "Call Bob").setValue("Contact", bob);
    committed.commit();

    // A new bundle moves one of Ann's notes to Bob, and adds a new note to Ann.
    Bundle bundle = new Bundle(false);
    KeyableBean annInBundle = bundle.add(ann);
    KeyableBean bobInBundle = bundle.add(bob);
    ((KeyableBeanImpl) bundle.add(meeting)).setValue("Contact", bob);
    KeyableBean email = create(bundle, entities.note, "Email Ann");

    // Lists Contact's properties by kind, then the foreign keys of Note, which has one: Contact.
    PropertyExtractor extractor = new PropertyExtractor(entities.contact);
    System.out.println("Contact array links: " + propertyNames(extractor.getArrayLinks()));
    System.out.println("Contact one-to-one links: " + propertyNames(extractor.getOneToOneLinks()));
    System.out.println("Contact links: " + propertyNames(extractor.getAllLinks()));
    System.out.println("Contact data properties: " + propertyNames(extractor.getDataProperties()));
    System.out.println("Note foreign keys: " + propertyNames(new PropertyExtractor(entities.note).getFKLinks()));

    // Through the Notes add method, this sets Email Ann's Contact key to Ann in Ann's bundle, so
    // reading noteContact back prints Ann.
    PropertySetter.addToArray(annInBundle, entities.notes, email);
    System.out.println("Email Ann added to the notes of: "
      + names(List.of((KeyableBean) entities.noteContact.getAccessor().getValue(email))));

    // Ann's notes merge the database with the bundle: Call Ann and the new Email Ann. Meet Ann is
    // left out because it now points at Bob.
    LinkedBeanFinder finder = LinkedBeanFinder.create(entities.notes);
    System.out.println("Ann's notes: " + names(finder.getLinkedBeans(annInBundle, false)));
    System.out.println("Ann's and Bob's notes: "
      + names(finder.getLinkedBeans(List.of(annInBundle, bobInBundle), List.of(), false)));

    // Ann has only the Notes edge to the email, and the email has only its Contact edge back.
    Edge<KeyableBean> toEmail = new AttributeEdge<>(annInBundle, email, entities.notes);
    Edge<KeyableBean> back = new AttributeEdge<>(email, annInBundle, entities.noteContact);
    // After Notes is followed out of Ann, the provider drops the Contact edge that leads back, so
    // the first count is 1 and the second is 0.
    NoBacktrackingEdgeProvider provider = new NoBacktrackingEdgeProvider(node -> List.of(node == email ? back : toEmail));
    System.out.println("Edges from Ann: " + provider.getOutgoingEdges(annInBundle).size()
      + ", then from Email Ann, without the way back: " + provider.getOutgoingEdges(email).size());

    // Ann's bundle bean is matched with the committed Ann, and Email Ann is on the compare side
    // only. The comparison therefore prints Email Ann as added, nothing as removed, and one
    // Contact match.
    EntityComparison comparison = new EntityComparison();
    comparison.addMatched(annInBundle, ann);
    comparison.addCompareNotMatched(email);
    System.out.println("Comparison: added " + names(comparison.getAdded()) + ", removed "
      + names(comparison.getRemoved()) + ", contact matches "
      + comparison.getMatchesOfType(SampleEntities.Contact.class).size());

    // Prints the one attribute in DOT's bracketed, quoted form: [label="Ann"].
    DotAttributes attributes = new DotAttributes();
    attributes.setLabel("Ann");
    System.out.println("DOT attributes: " + attributes);
  }
}
