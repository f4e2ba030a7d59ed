/*
 * Message type with a metadata sub-message, two OptionFlags sub-messages for input and output, and
 * an enabled flag; the nested OptionFlags carries three booleans. Neither class declares setters.
 * Both share the same dispatch: dynamicMethod maps a 1-based method number through
 * MethodSwitch.TABLE and answers with a new instance, a builder, message info, the default
 * instance, the shared parser, a constant 1, or null.
 */
package app.ml.proto;

public final class ModelOptions extends GeneratedMessage<ModelOptions,
    ModelOptions.Builder> implements LiteOrBuilder {
  private static volatile Parser<ModelOptions> PARSER;
  private static final ModelOptions DEFAULT_INSTANCE = new ModelOptions();
  private int presence;
  private Metadata metadata_;
  private OptionFlags inputFlags_;
  private OptionFlags outputFlags_;
  private boolean enabled_;

  static {
    // Registration happens once, when the class initializes, with the already-built default
    // instance.
    GeneratedMessage.registerDefaultInstance(ModelOptions.class, DEFAULT_INSTANCE);
  }

  @Override
  public final Object dynamicMethod(int method, Object arg0, Object arg1) {
    switch (MethodSwitch.TABLE[method - 1]) {
      case 1:
        return new ModelOptions();
      case 2:
        return new ModelOptions.Builder(null);
      case 3:
        {
          // Unlike ImageInfo's array, this one carries no enum value map, as none of the fields
          // holds an enum number.
          Object[] objects = {"", "", "", "", ""};
          ModelOptions defaultInstance = ModelOptions.DEFAULT_INSTANCE;
          return new RawMessageInfo(defaultInstance,
              "",
              objects);
        }
      case 4:
        return ModelOptions.DEFAULT_INSTANCE;
      case 5:
        {
          // The fast path reads the volatile PARSER without locking; only callers that see null
          // enter the synchronized block.
          Parser<ModelOptions> parser = ModelOptions.PARSER;
          if (parser == null) {
            synchronized (ModelOptions.class) {
              parser = ModelOptions.PARSER;
              if (parser == null) {
                parser = new GeneratedMessage.DefaultInstanceParser<>(ModelOptions.DEFAULT_INSTANCE);
                ModelOptions.PARSER = parser;
              }
            }
          }
          return parser;
        }
      case 6:
        // Constant answer that does not depend on any field values.
        return (byte) 1;
      case 7:
        return null;
      default:
        // Any TABLE entry outside 1 to 7 ends here.
        throw new UnsupportedOperationException();
    }
  }

  public static ModelOptions getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static final class Builder extends
      GeneratedMessage.GeneratedBuilder<ModelOptions, ModelOptions.Builder> implements LiteOrBuilder {
    /**
     * The marker argument is ignored; the builder always starts from the default instance.
     */
    public Builder(MethodSwitch marker) {
      super(ModelOptions.getDefaultInstance());
    }
  }

  /**
   * Nested message with its own parser, default instance and registration, independent of the
   * outer class's.
   */
  public static final class OptionFlags extends GeneratedMessage<OptionFlags,
      OptionFlags.Builder> implements LiteOrBuilder {
    private static volatile Parser<OptionFlags> PARSER;
    private static final OptionFlags DEFAULT_INSTANCE = new OptionFlags();
    private int presence;
    private boolean quantized_;
    private boolean dynamic_;
    private boolean cached_;

    static {
      // Registers OptionFlags separately from ModelOptions, since each nested class runs its own
      // static initializer.
      GeneratedMessage.registerDefaultInstance(OptionFlags.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
      switch (MethodSwitch.TABLE[method - 1]) {
        case 1:
          return new OptionFlags();
        case 2:
          return new OptionFlags.Builder(null);
        case 3:
          {
            Object[] objects = {"", "", "", ""};
            OptionFlags defaultInstance = OptionFlags.DEFAULT_INSTANCE;
            return new RawMessageInfo(defaultInstance,
                "",
                objects);
          }
        case 4:
          return OptionFlags.DEFAULT_INSTANCE;
        case 5:
          {
            Parser<OptionFlags> parser = OptionFlags.PARSER;
            if (parser == null) {
              synchronized (OptionFlags.class) {
                parser = OptionFlags.PARSER;
                // Rechecked under the OptionFlags class lock, which is separate from the outer
                // class's lock, so the two parsers never contend.
                if (parser == null) {
                  parser = new GeneratedMessage.DefaultInstanceParser<>(OptionFlags.DEFAULT_INSTANCE);
                  OptionFlags.PARSER = parser;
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

    public static OptionFlags getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static final class Builder extends
        GeneratedMessage.GeneratedBuilder<OptionFlags, OptionFlags.Builder> implements LiteOrBuilder {
      public Builder(MethodSwitch marker) {
        super(OptionFlags.getDefaultInstance());
      }
    }
  }
}
