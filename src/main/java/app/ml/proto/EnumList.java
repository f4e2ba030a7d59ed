package app.ml.proto;

/**
 * @param <T> The enum type
 */
public interface EnumList<T extends ValueEnum> {}
