/*
 * Implements MessageDescriptor with every method throwing NoSuchMethodError, so any call on an
 * instance fails.
 */
package app.ml.proto;

/**
 * {@link MessageDescriptor} whose methods are not available.
 */
public final class EmptyMessageDescriptor implements MessageDescriptor {

  /**
   * NoSuchMethodError is an Error, not an Exception, so handlers that catch only Exception let it
   * through.
   */
  @Override
  public final int getFieldCount() {
    throw new NoSuchMethodError();
  }

  @Override
  public final boolean isMessageSet() {
    throw new NoSuchMethodError();
  }

  @Override
  public final Message getMessageInfo() {
    throw new NoSuchMethodError();
  }
}
