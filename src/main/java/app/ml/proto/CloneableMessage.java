/*
 * Marker interface that joins LiteOrBuilder with Cloneable and declares no methods of its own.
 */
package app.ml.proto;

public interface CloneableMessage extends LiteOrBuilder, Cloneable {
}
