/*
 * Empty generic interface over two type parameters, F and T, with no methods.
 */
package app.ml.proto;

public interface TypeMapper<F, T> {}
