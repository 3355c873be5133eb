// Stand-in for the platform, which cannot be had here: only what the library and its tests use.
package com.elnovio.pl.system.database;

public class DatabaseDependencies {
  private static final Database DATABASE = new Database();

  public static Database getDatabase() {
    return DATABASE;
  }
}
