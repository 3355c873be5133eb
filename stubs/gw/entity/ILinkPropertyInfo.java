// Stand-in for the platform, which cannot be had here: only what the library and its tests use.
package gw.entity;

/**
 * A foreign key; its feature type is the linked entity type.
 */
public interface ILinkPropertyInfo extends IEntityPropertyInfo {
  boolean isVirtual();
}
