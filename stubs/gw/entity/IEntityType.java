// Stand-in for the platform, which cannot be had here: only what the library and its tests use.
package gw.entity;

import gw.lang.reflect.IType;

public interface IEntityType extends IType {
  Class<?> getJavaInterfaceForClass();
}
