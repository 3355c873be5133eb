// Stand-in for the platform, which cannot be had here: only what the library and its tests use.
package gw.entity;

/**
 * A one-to-one link; its feature type is the linked entity type.
 */
public interface IOneToOnePropertyInfo extends IEntityPropertyInfo {
}
