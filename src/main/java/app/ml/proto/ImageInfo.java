/*
 * Message type holding an image format code plus width and height, with static setters for format
 * and width that each OR a bit into the presence mask. The nested ImageFormat enum supplies the
 * numbers stored in format_. dynamicMethod maps a 1-based method number through MethodSwitch.TABLE
 * to one of seven cases: a new instance, a builder, message info, the default instance, a lazily
 * built shared parser, a constant 1, or null.
 */
package app.ml.proto;

public final class ImageInfo extends GeneratedMessage<ImageInfo,
    ImageInfo.Builder> implements LiteOrBuilder {
  private static volatile Parser<ImageInfo> PARSER;
  private static final ImageInfo DEFAULT_INSTANCE = new ImageInfo();
  private int presence;
  private int format_;
  private int width_;
  private int height_;

  static {
    // DEFAULT_INSTANCE is declared above this block, so it is already built when it is registered.
    GeneratedMessage.registerDefaultInstance(ImageInfo.class, DEFAULT_INSTANCE);
  }

  public static void setWidth(ImageInfo instance, int value) {
    // Bit 2 marks width; after setFormat and then setWidth, presence is 1 | 2 = 3.
    instance.presence |= 2;
    instance.width_ = value;
  }

  public static void setFormat(ImageInfo instance, ImageFormat value) {
    // A null format throws before presence is touched, so the instance stays as it was.
    if (value == null) {
      throw new NullPointerException();
    }
    instance.presence |= 1;
    // Only the enum's number is stored; without a setFormat call format_ stays 0, which is the
    // UNKNOWN_FORMAT number.
    instance.format_ = value.value;
  }

  @Override
  public final Object dynamicMethod(int method, Object arg0, Object arg1) {
    // method is 1-based; method 0 would index TABLE at -1 and throw
    // ArrayIndexOutOfBoundsException.
    switch (MethodSwitch.TABLE[method - 1]) {
      case 1:
        return new ImageInfo();
      case 2:
        return new ImageInfo.Builder(null);
      case 3:
        {
          Object[] objects = {"", "", ImageFormat.internalValueMap, "", ""};
          ImageInfo defaultInstance = ImageInfo.DEFAULT_INSTANCE;
          return new RawMessageInfo(defaultInstance,
              "",
              objects);
        }
      case 4:
        return ImageInfo.DEFAULT_INSTANCE;
      case 5:
        {
          Parser<ImageInfo> parser = ImageInfo.PARSER;
          if (parser == null) {
            synchronized (ImageInfo.class) {
              parser = ImageInfo.PARSER;
              if (parser == null) {
                parser = new GeneratedMessage.DefaultInstanceParser<>(ImageInfo.DEFAULT_INSTANCE);
                ImageInfo.PARSER = parser;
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

  public static ImageInfo.Builder newBuilder() {
    return (ImageInfo.Builder) (GeneratedMessage.GeneratedBuilder) DEFAULT_INSTANCE.dynamicMethod(5, null, null);
  }

  public static ImageInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static final class Builder extends
      GeneratedMessage.GeneratedBuilder<ImageInfo, ImageInfo.Builder> implements LiteOrBuilder {
    public Builder(MethodSwitch marker) {
      super(ImageInfo.getDefaultInstance());
    }

    public Builder() {
      super(ImageInfo.getDefaultInstance());
    }
  }

  public enum ImageFormat implements ValueEnum {
    UNKNOWN_FORMAT(0),
    NV16(1),
    NV21(2),
    YV12(3),
    BITMAP(4);

    public static final EnumList<ImageInfo.ImageFormat> internalValueMap = new ImageFormatValues();
    public final int value;

    ImageFormat(int value) {
      this.value = value;
    }

    @Override
    public final int getNumber() {
      return value;
    }
  }
}
