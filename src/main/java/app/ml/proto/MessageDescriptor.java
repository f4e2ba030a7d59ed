/*
 * Three accessors with no default implementations; EmptyMessageDescriptor implements all three by
 * throwing.
 */
package app.ml.proto;

public interface MessageDescriptor {

  int getFieldCount();

  boolean isMessageSet();

  Message getMessageInfo();
}
