/*
 * Mutable holder for two strings, both null until assigned.
 */
package app.billing;

public final class StringPair {

  public String first;
  public String second;

}
