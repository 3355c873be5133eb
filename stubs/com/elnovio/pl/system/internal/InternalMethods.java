// Stand-in for the platform, which cannot be had here: only what the library and its tests use.
package com.elnovio.pl.system.internal;

import gw.pl.persistence.core.Bundle;

public class InternalMethods {
  /**
   * The stand-in's bundle holds its internal methods itself.
   */
  public static Bundle internal(Bundle bundle) {
    return bundle;
  }
}
