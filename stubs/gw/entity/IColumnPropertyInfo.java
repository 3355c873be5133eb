// Stand-in for the platform, which cannot be had here: only what the library and its tests use.
package gw.entity;

public interface IColumnPropertyInfo extends IEntityPropertyInfo {
  /**
   * @return false for a denormalized column
   */
  boolean isNonDenormColumnOrArrayOrLink();
}
