package app.ml.proto;

/**
 * A factory for message schemas.
 */
public interface SchemaFactory {

  /**
   * Returns the {@link MessageDescriptor} for the given message {@link Class}.
   *
   * @param clazz The type of message
   * @return The {@link MessageDescriptor} for the message
   */
  MessageDescriptor schemaFor(Class<?> clazz);

  /**
   * Returns true if this message schema is available.
   *
   * @param messageClass The type of message
   * @return true if this schema is available for the message type, false otherwise
   */
  boolean isSupported(Class<?> messageClass);
}
