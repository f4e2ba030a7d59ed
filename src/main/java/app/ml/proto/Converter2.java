/*
 * Empty generic interface whose second type parameter must extend ProtoBase; it declares no
 * methods.
 */
package app.ml.proto;

public interface Converter2<T, S extends ProtoBase> {}
