// Stand-in for the platform, which cannot be had here: only what the library and its tests use.
package gw.api.database;

public enum Relop {
  Equals
}
