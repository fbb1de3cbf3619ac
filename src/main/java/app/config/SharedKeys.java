/*
 * Holds two shared BaseEncoder instances, built with 16 and 17.
 */
package app.config;

import app.layout.BaseEncoder;

public abstract class SharedKeys {
  public static final BaseEncoder primary = new BaseEncoder(16);

  public static final BaseEncoder secondary = new BaseEncoder(17);
}
