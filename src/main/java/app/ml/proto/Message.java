/*
 * Message contract: unknown fields and bytes, writing to a zzjj output that may throw IOException,
 * and the serialized size.
 */
package app.ml.proto;

import com.google.android.gms.internal.firebase_ml.zzjj;

import java.io.IOException;

public interface Message extends LiteOrBuilder {
  CloneableMessage getUnknownFields();

  void writeTo(zzjj output) throws IOException;

  ProtoBytes getUnknownBytes();

  int getSerializedSize();
}
