/*
 * Looks up an optional full schema provider by reflection and always provides a DefaultSchema as
 * the lite one.
 */
package app.ml.proto;

public final class SchemaRegistry {

  public static final SchemaProvider FULL_SCHEMA;

  public static final SchemaProvider LITE_SCHEMA;

  static {
    SchemaProvider result = null;
    try {
      Class<?> clazz = Class.forName("com.google.protobuf.MapFieldSchemaFull");
      // Any Exception, including a missing class or a failed cast, leaves FULL_SCHEMA null.
      result = (SchemaProvider) clazz.getDeclaredConstructor().newInstance();
    } catch (Exception ignore) {
      // The full runtime is optional.
    }
    FULL_SCHEMA = result;
    LITE_SCHEMA = new DefaultSchema();
  }
}
