/*
 * Classifies the properties of one entity type into foreign keys, arrays, one-to-ones, all links
 * (these plus edge links) and plain data properties. Each getter scans the type's whole property
 * list, applies a kind test plus shared validity checks, and returns a fresh set ordered by name.
 * The data-property exclusions are looked up once in the constructor and used only by the data
 * filter. Trace logging names each included property.
 */
package gw.api.reflect;

import com.google.common.collect.Sets;
import com.elnovio.commons.entity.type2.IArrayPropInfoInternal;
import com.elnovio.commons.entity.type2.IEntityPropInfoInternal;

import gw.api.system.PLLoggerCategory;
import gw.entity.IArrayPropertyInfo;
import gw.entity.IColumnPropertyInfo;
import gw.entity.IEdgeLinkPropertyInfo;
import gw.entity.IEntityPropertyInfo;
import gw.entity.IEntityType;
import gw.entity.ILinkPropertyInfo;
import gw.entity.IOneToOnePropertyInfo;
import gw.entity.ITypekeyPropertyInfo;
import gw.lang.InternalAPI;
import gw.lang.PublishInGosu;
import gw.lang.reflect.IPropertyInfo;
import gw.lang.reflect.IType;
import gw.lang.reflect.ITypeInfo;

import java.util.Collection;
import java.util.Comparator;
import java.util.Set;

import org.slf4j.Logger;

@PublishInGosu
public class PropertyExtractor {

  /**
   * Case-insensitive order first, so "amount" precedes "Balance". The case-sensitive tie-break
   * puts "Name" before "name" and keeps both in a TreeSet instead of discarding the second as a
   * duplicate.
   */
  private final static Comparator<IPropertyInfo> PROPERTY_COMPARATOR = new Comparator<IPropertyInfo>() {
    // Compare names ignoring case.
    @Override
    public int compare(IPropertyInfo p1, IPropertyInfo p2) {
      int result = p1.getName().compareToIgnoreCase(p2.getName());
      //
      // make sure 2 props that differ only by case are compared by natural order
      //
      if (result == 0) {
        result = p1.getName().compareTo(p2.getName());
      }
      return result;
    }
  };
  
  private IEntityType _typeToExtract;
  private Set<IPropertyInfo> _filteredProperties;
  private Logger _logger = PLLoggerCategory.APPLICATION;

  public PropertyExtractor(IEntityType typeToExtract) {
    _typeToExtract = typeToExtract;
    // This call must follow the assignment above, because getFilteredProperties reads
    // _typeToExtract.
    _filteredProperties = getFilteredProperties();
  }

  
  private void trace(String message) {
    // The message string is already built by the caller, so this guard saves only the logging
    // call.
    if (_logger.isTraceEnabled()) {
      _logger.trace(message);
    }
  }
  
  /**
   * Returns a property given a Type and a property name
   */
  public static IPropertyInfo getProperty(IType owner, String propertyName) {
    return owner.getTypeInfo().getProperty(propertyName);
  }
  
  @InternalAPI
  public IEntityType getOwnerType() {
    return _typeToExtract;
  }
  
  // ---------------------------------------------------------------
  // Properties excluded from the data properties are specified here.
  // ---------------------------------------------------------------
  
  private Set<IPropertyInfo> getFilteredProperties() {
    ITypeInfo typeInfo = _typeToExtract.getTypeInfo();
    // The set compares by name, so isFilteredProperty matches any property with the same name, not
    // only these objects.
    Set<IPropertyInfo> filteredProperties = Sets.newTreeSet(PROPERTY_COMPARATOR);
  
    // addIfNotNull skips any lookup that returns null, so a type lacking some of these names
    // simply excludes fewer properties.
    addIfNotNull(filteredProperties,
      typeInfo.getProperty("ArchivePartition"),
      typeInfo.getProperty("ArchiveID"),
      typeInfo.getProperty("ValidationLevel"));
    
    return filteredProperties;
  }
  
  private void addIfNotNull(Set<IPropertyInfo> propertySet, IPropertyInfo... properties) {
    for (IPropertyInfo property : properties) {
      if (property != null) {
        propertySet.add(property);
      }
    }
  }
  
  private boolean isExtractableLink(IPropertyInfo property) {
  	return isLink(property) && 
  	  isValidOwnersType(property.getOwnersType()) &&
  	  isValidProperty(property);
  }
  
  private boolean isExtractableFK(IPropertyInfo property) {
    return isForeignKey(property) &&
      isValidOwnersType(property.getOwnersType()) &&
      isValidProperty(property);
  }
  
  private boolean isExtractableArray(IPropertyInfo property) {
    return isArrayLink(property) &&
      isValidOwnersType(property.getOwnersType()) &&
      isValidProperty(property);
  }
  
  /**
   * Unlike the other link tests, this one does not check the owner's type.
   */
  private boolean isExtractableOneToOne(IPropertyInfo property) {
    return isOneToOneLink(property) &&
      isValidProperty(property);
  }
  
  /**
   * A data property must be valid, not excluded, and owned by an entity type. It must also be
   * either a column accepted by isNonDenormColumnOrArrayOrLink or a typekey.
   */
  private boolean isExtractableProperty(IPropertyInfo property) {
    return isValidProperty(property) &&
      (! isFilteredProperty(property)) &&
      isValidOwnersType(property.getOwnersType()) &&
      ((isColumn(property) && ((IColumnPropertyInfo)property).isNonDenormColumnOrArrayOrLink()) ||
      isTypeKey(property));
  }
  
  /* ========================================================================
   * 
   * Property Extraction Methods
   * 
   * ======================================================================== */

  public Collection<IEntityPropertyInfo> getAllLinks() {
    // A new set is built on every call, so callers may change it freely. Two properties with
    // identical names collapse into one entry.
    Collection<IEntityPropertyInfo> links = Sets.newTreeSet(PROPERTY_COMPARATOR);
    for (IPropertyInfo prop : _typeToExtract.getTypeInfo().getProperties()) {
      if (isExtractableLink(prop)) {
        trace("(getAllLinks) => included property " + prop.getName());
        links.add((IEntityPropertyInfo) prop);
      }
    }
    return links;
  }
  
  public Collection<ILinkPropertyInfo> getFKLinks() {
    Collection<ILinkPropertyInfo> links = Sets.newTreeSet(PROPERTY_COMPARATOR);
    for (IPropertyInfo prop : _typeToExtract.getTypeInfo().getProperties()) {
      if (isExtractableFK(prop)) {
        trace("(getFKLinks) => included property " + prop.getName());
        links.add((ILinkPropertyInfo) prop);
      }
    }
    return links;
  }
  
  public Collection<IOneToOnePropertyInfo> getOneToOneLinks() {
    Collection<IOneToOnePropertyInfo> links = Sets.newTreeSet(PROPERTY_COMPARATOR);
    for (IPropertyInfo prop : _typeToExtract.getTypeInfo().getProperties()) {
      if (isExtractableOneToOne(prop)) {
        trace("(getOneToOneLinks) => included property " + prop.getName());
        links.add((IOneToOnePropertyInfo) prop);
      }
    }
    return links;
  }
  
  public Collection<IArrayPropertyInfo> getArrayLinks() {
    Collection<IArrayPropertyInfo> links = Sets.newTreeSet(PROPERTY_COMPARATOR);
    for (IPropertyInfo prop : _typeToExtract.getTypeInfo().getProperties()) {
      if (isExtractableArray(prop)) {
        trace("(getArrayLinks) => included property " + prop.getName());
        links.add((IArrayPropertyInfo) prop);
      }
    }
    return links;
  }
  
  public Collection<IPropertyInfo> getDataProperties() {
    Collection<IPropertyInfo> props = Sets.newTreeSet(PROPERTY_COMPARATOR);
    for (IPropertyInfo prop : _typeToExtract.getTypeInfo().getProperties()) {
      if (isExtractableProperty(prop)) {
        trace("(getDataProperties) => included property " + prop.getName());
        props.add(prop);
      }
    }
    return props;
  }
  
  /* ========================================================================
   * 
   * Various validation methods
   * 
   * ======================================================================== */
  
  private boolean isValidOwnersType(IType type) {
    // An owner qualifies only when its type name starts with "entity.".
    return type.getName().startsWith("entity.");
  }
  
  private boolean isValidProperty(IPropertyInfo prop) {
    return ! (prop.isHidden() || prop.isInternal()) &&
    	((! (prop instanceof IEntityPropInfoInternal)) || isValidEntityProperty((IEntityPropInfoInternal)prop));
  }
  
  private boolean isValidEntityProperty(IEntityPropInfoInternal prop) {
    return !(prop.isAutogenerated() || prop.isInternalOnlyField() || prop.isDenorm());
  }
  
  private boolean isColumn(IPropertyInfo property) {
    return property instanceof IColumnPropertyInfo;
  }
  
  private boolean isTypeKey(IPropertyInfo property) {
    return property instanceof ITypekeyPropertyInfo;
  }
  
  private boolean isFilteredProperty(IPropertyInfo prop) {
    return _filteredProperties.contains(prop);
  }
  
  /* ========================================================================
   * 
   * Utility Methods
   * 
   * ======================================================================== */
  
  private boolean isForeignKey(IPropertyInfo property) {
    // Virtual links do not count as foreign keys.
    return (property instanceof ILinkPropertyInfo) && (! ((ILinkPropertyInfo)property).isVirtual());
  }
  
  private boolean isArrayLink(IPropertyInfo property) {
    // Arrays flagged as one-to-one arrays are excluded. The cast requires every array property to
    // be of the internal array type.
    return (property instanceof IArrayPropertyInfo) && 
      (! ((IArrayPropInfoInternal)property).isOneToOneArray());
  }
  
  private boolean isOneToOneLink(IPropertyInfo property) {
    return (property instanceof IOneToOnePropertyInfo);
  }
  
  private boolean isEdgeLink(IPropertyInfo property) {
  	return (property instanceof IEdgeLinkPropertyInfo);
  }
  
  private boolean isLink(IPropertyInfo prop) {
    // Edge links are counted only here, so getAllLinks can return properties that none of the
    // specific getters includes.
    return isForeignKey(prop) || isArrayLink(prop) || isOneToOneLink(prop) || isEdgeLink(prop);
  }
}
