/*
 * Contract for reading an object from a kotlinx Decoder and exposing its SerialDescriptor.
 */
package app.serial;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;

public interface ValueDeserializer {
  Object deserialize(Decoder decoder);
  SerialDescriptor getDescriptor();
}
