/*
 * Holds five fixed int values in a public array, read by position.
 */
package app.ui;

public final class AttributeIds {
  public static final int[] ATTRIBUTE_IDS = new int[] {
      2130968615,
      2130968616,
      2130968617,
      2130968618,
      2130968619,
      };
}
