/*
 * Empty abstract base class with no fields or methods.
 */
package app.ml.proto;

public abstract class MessageBase {}
