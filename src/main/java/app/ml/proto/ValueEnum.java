package app.ml.proto;

/**
 * An enum value that has a number.
 */
public interface ValueEnum {
  /** Gets the number for this enum value. */
  int getNumber();
}
