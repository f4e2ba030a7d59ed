/*
 * Message type pairing a raw byte payload, a ModelOptions sub-message and a long timestamp with
 * two repeated lists of TensorSpec, one for inputs and one for outputs. The nested TensorSpec
 * holds an int data type number, drawn from the DataType enum, and an int list for its shape. Both
 * classes answer the runtime through dynamicMethod, mapping a 1-based method number via
 * MethodSwitch.TABLE to the same seven cases used by the other messages here.
 */
package app.ml.proto;

public final class ModelSpec extends GeneratedMessage<ModelSpec,
    ModelSpec.Builder> implements LiteOrBuilder {
  private static volatile Parser<ModelSpec> PARSER;
  private static final ModelSpec DEFAULT_INSTANCE = new ModelSpec();
  private int presence;
  private RawBytes payload_;
  private ModelOptions options_;
  private long timestamp_;
  /**
   * The raw ProtoList cast lets one shared empty list serve the typed TensorSpec field.
   */
  private ProtoList<TensorSpec> inputSpec_ =
      (ProtoList<TensorSpec>) (ProtoList) ProtoArrayList.EMPTY_LIST;
  /**
   * Field initializers run in order, so outputSpec_ starts as the very same empty list object as
   * inputSpec_.
   */
  private ProtoList<TensorSpec> outputSpec_ = inputSpec_;

  static {
    GeneratedMessage.registerDefaultInstance(ModelSpec.class, DEFAULT_INSTANCE);
  }

  @Override
  public final Object dynamicMethod(int method, Object arg0, Object arg1) {
    switch (MethodSwitch.TABLE[method - 1]) {
      case 1:
        // new mutable instance
        return new ModelSpec();
      case 2:
        // new builder
        return new ModelSpec.Builder(null);
      case 3:
        {
          // message info
          Object[] objects = {"", "", "", "", ModelSpec.TensorSpec.class, "", ModelSpec.TensorSpec.class, ""};
          ModelSpec defaultInstance = ModelSpec.DEFAULT_INSTANCE;
          return new RawMessageInfo(defaultInstance,
              "",
              objects);
        }
      case 4:
        // default instance
        return ModelSpec.DEFAULT_INSTANCE;
      case 5:
        {
          // parser, created lazily
          Parser<ModelSpec> parser = ModelSpec.PARSER;
          // Null means no parser yet; the check is repeated under the lock so that racing threads
          // build only one.
          if (parser == null) {
            synchronized (ModelSpec.class) {
              parser = ModelSpec.PARSER;
              if (parser == null) {
                parser = new GeneratedMessage.DefaultInstanceParser<>(ModelSpec.DEFAULT_INSTANCE);
                ModelSpec.PARSER = parser;
              }
            }
          }
          return parser;
        }
      case 6:
        // memoized "is initialized"
        return (byte) 1;
      case 7:
        return null;
      default:
        // Reached for any TABLE value other than 1 to 7.
        throw new UnsupportedOperationException();
    }
  }

  public static ModelSpec getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static final class Builder extends
      GeneratedMessage.GeneratedBuilder<ModelSpec, ModelSpec.Builder> implements LiteOrBuilder {
    /**
     * The marker is ignored; every builder starts from the default ModelSpec.
     */
    public Builder(MethodSwitch marker) {
      super(ModelSpec.getDefaultInstance());
    }
  }

  /**
   * Nested message for one tensor: an int type number and an int shape list, with each instance
   * starting with an empty shape.
   */
  public static final class TensorSpec extends GeneratedMessage<
      TensorSpec, TensorSpec.Builder>
      implements LiteOrBuilder {
    private static volatile Parser<TensorSpec> PARSER;
    private static final TensorSpec DEFAULT_INSTANCE = new TensorSpec();
    private int presence;
    private int type_;
    /**
     * Starts as the shared IntArrayList.EMPTY_LIST rather than a fresh list per instance.
     */
    private IntList shape_ = IntArrayList.EMPTY_LIST;

    static {
      GeneratedMessage.registerDefaultInstance(TensorSpec.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
      switch (MethodSwitch.TABLE[method - 1]) {
        case 1:
          return new TensorSpec();
        case 2:
          return new TensorSpec.Builder(null);
        case 3:
          {
            // DataType.internalValueMap is the only non-string entry in this array.
            Object[] objects = {"", "", DataType.internalValueMap, ""};
            TensorSpec defaultInstance = TensorSpec.DEFAULT_INSTANCE;
            return new RawMessageInfo(defaultInstance, "",
                objects);
          }
        case 4:
          return TensorSpec.DEFAULT_INSTANCE;
        case 5:
          {
            Parser<TensorSpec> parser = TensorSpec.PARSER;
            if (parser == null) {
              synchronized (TensorSpec.class) {
                parser = TensorSpec.PARSER;
                if (parser == null) {
                  // Built from TensorSpec.DEFAULT_INSTANCE and kept separate from the outer
                  // ModelSpec parser.
                  parser = new GeneratedMessage.DefaultInstanceParser<>(TensorSpec.DEFAULT_INSTANCE);
                  TensorSpec.PARSER = parser;
                }
              }
            }
            return parser;
          }
        case 6:
          return (byte) 1;
        case 7:
          return null;
        default:
          throw new UnsupportedOperationException();
      }
    }

    public static TensorSpec getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static final class Builder extends
        GeneratedMessage.GeneratedBuilder<TensorSpec, TensorSpec.Builder> implements LiteOrBuilder {
      public Builder(MethodSwitch marker) {
        super(TensorSpec.getDefaultInstance());
      }
    }

    /**
     * Numbers run 0 to 4 in declaration order; a TensorSpec whose type_ was never set holds 0, the
     * UNKNOWN_DATA_TYPE number.
     */
    public enum DataType implements ValueEnum {
      UNKNOWN_DATA_TYPE(0),
      TYPE_FLOAT32(1),
      TYPE_INT32(2),
      TYPE_BYTE(3),
      TYPE_LONG(4);

      public static final EnumList<DataType> internalValueMap = new DataTypeValues();
      public final int value;

      DataType(int value) {
        this.value = value;
      }

      @Override
      public final int getNumber() {
        return value;
      }
    }
  }
}
