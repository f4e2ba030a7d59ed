/*
 * Holds one ProtoBytes reference, fixed at construction by a final field.
 */
package app.ml.proto;

public final class SchemaWrapper {
  public final ProtoBytes delegate;

  public SchemaWrapper(ProtoBytes delegate){
    this.delegate = delegate;
  }
}
