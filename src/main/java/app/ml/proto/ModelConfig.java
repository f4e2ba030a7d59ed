/*
 * Message type with one int format code and many sub-message fields; the class declares setters
 * only for the header, format code and tensor info, and each ORs a distinct bit into presence.
 * getHeader falls back to the Header default instance, so callers never get null. dynamicMethod
 * follows the same seven-case dispatch as the other message classes, and its message info lists
 * the zz-prefixed field names alongside Format's value map.
 */
package app.ml.proto;

public final class ModelConfig extends
    GeneratedMessage<ModelConfig,
        ModelConfig.Builder> implements LiteOrBuilder {
  private static volatile Parser<ModelConfig> PARSER;
  private static final ModelConfig DEFAULT_INSTANCE = new ModelConfig();
  private int presence;
  // Fields named zz* are looked up by name through the message info.
  private Header zzod;
  private int formatCode_;
  private Labels labels_;
  private ModelSpec zzog;
  private InputInfo inputInfo_;
  private TensorInfo tensorInfo_;
  private Dimensions dimensions_;
  private Frame zzok;
  private Allocation zzol;
  private Scale zzom;
  private Configuration2 zzon;
  private Extras zzoo;
  private Settings2 zzop;
  private Stats stats_;
  private Annotations zzor;
  private Hint zzos;
  private Quantization zzot;
  private Encoding zzou;

  static {
    // Runs after DEFAULT_INSTANCE is assigned, because static initializers run in textual order.
    GeneratedMessage.registerDefaultInstance(ModelConfig.class, DEFAULT_INSTANCE);
  }

  public static void setTensorInfoBuilder(
      ModelConfig instance,
      TensorInfo.Builder builderForValue) {
    // Builds first, then marks bit 0x20; setTensorInfo sets the same bit, so either route leaves
    // presence recording tensor info.
    instance.tensorInfo_ = builderForValue.build();
    instance.presence |= 0x00000020;
  }

  public static void setTensorInfo(
      ModelConfig instance, TensorInfo value) {
    if (value == null) {
      throw new NullPointerException();
    }
    instance.tensorInfo_ = value;
    instance.presence |= 0x00000020;
  }

  public static void setHeaderBuilder(
      ModelConfig instance,
      Header.Builder builderForValue) {
    instance.zzod = builderForValue.build();
    // Header uses bit 1, format code 2 and tensor info 0x20, so setting all three gives presence
    // 0x23.
    instance.presence |= 1;
  }

  public static void setFormatCode(
      ModelConfig instance, Format value) {
    if (value == null) {
      throw new NullPointerException();
    }
    instance.presence |= 2;
    // Stores value.value, the enum's int number, rather than the enum itself.
    instance.formatCode_ = value.value;
  }

  @Override
  public final Object dynamicMethod(int method, Object arg0, Object arg1) {
    // Indexes TABLE with method - 1, so callers pass 1-based method numbers.
    switch (MethodSwitch.TABLE[method - 1]) {
      case 1:
        return new ModelConfig();
      case 2:
        return new ModelConfig.Builder(null);
      case 3:
        {
          Object[] objects = {"", "zzod", "", Format.internalValueMap, "", "zzog", "", "", "", "zzol",
              "zzom", "zzon", "zzoo", "zzop", "", "zzor", "zzos", "zzot", "zzou", "zzok"};
          ModelConfig defaultInstance = ModelConfig.DEFAULT_INSTANCE;
          return new RawMessageInfo(defaultInstance,
              "",
              objects);
        }
      case 4:
        return ModelConfig.DEFAULT_INSTANCE;
      case 5:
        {
          Parser<ModelConfig> parser = ModelConfig.PARSER;
          if (parser == null) {
            // The second read inside the lock stops two racing threads from each creating a
            // parser; volatile makes the stored parser visible to readers outside the lock.
            synchronized (ModelConfig.class) {
              parser = ModelConfig.PARSER;
              if (parser == null) {
                parser = new GeneratedMessage.DefaultInstanceParser<>(ModelConfig.DEFAULT_INSTANCE);
                ModelConfig.PARSER = parser;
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

  public static ModelConfig.Builder newBuilder() {
    return (ModelConfig.Builder) (GeneratedMessage.GeneratedBuilder) DEFAULT_INSTANCE.dynamicMethod(5, null, null);
  }

  public static ModelConfig getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public final Header getHeader() {
    Header header = this.zzod;
    return header == null ? Header.getDefaultInstance() : header;
  }

  public static final class Builder extends
      GeneratedMessage.GeneratedBuilder<ModelConfig, ModelConfig.Builder> implements LiteOrBuilder {
    public Builder(MethodSwitch marker) {
      super(ModelConfig.getDefaultInstance());
    }

    public Builder() {
      super(ModelConfig.getDefaultInstance());
    }
  }
}
