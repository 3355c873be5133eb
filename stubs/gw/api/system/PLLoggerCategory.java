// Stand-in for the platform, which cannot be had here: only what the library and its tests use.
package gw.api.system;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PLLoggerCategory {
  public static final Logger APPLICATION = LoggerFactory.getLogger("Application");
}
