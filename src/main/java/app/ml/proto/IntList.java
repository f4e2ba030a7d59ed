/*
 * ProtoList specialised to Integer elements, adding no methods.
 */
package app.ml.proto;

public interface IntList extends ProtoList<Integer> {}
