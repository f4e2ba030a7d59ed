/*
 * Abstract set of per-type operations on messages of type T: writing to and merging from a
 * ProtoWriter, merging two messages, sizing, hashing, freezing and creating instances.
 */
package app.ml.proto;

import java.io.IOException;

public abstract class MessageSchema<T, B> {

  public abstract void writeTo(T message, ProtoWriter writer) throws IOException;

  public abstract void mergeFrom(T message, ProtoWriter writer) throws IOException;

  public abstract void setFieldValue(Object message, T unknownFields);

  public abstract T merge(T target, T message);

  public abstract void makeImmutable(Object message);

  public abstract int getSerializedSize(T message);

  public abstract T newMessage(Object message);

  public abstract int computeHashCode(T message);
}
