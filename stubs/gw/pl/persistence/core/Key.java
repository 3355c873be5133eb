// Stand-in for the platform, which cannot be had here: only what the library and its tests use.
package gw.pl.persistence.core;

/**
 * A bean's id, equal by value. It is temporary until the new bean's bundle commits.
 */
public class Key {
  private static long _lastId;

  private final long _id;
  private boolean _temporary = true;

  Key() {
    _id = ++_lastId;
  }

  public boolean isTemporary() {
    return _temporary;
  }

  void makePermanent() {
    _temporary = false;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof Key && ((Key) other)._id == _id;
  }

  @Override
  public int hashCode() {
    return Long.hashCode(_id);
  }

  @Override
  public String toString() {
    return String.valueOf(_id);
  }
}
