/*
 * Runtime-visible annotation that holds a serializer class in with(), which defaults to the
 * KSerializer interface.
 */
package app.serial;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlinx.serialization.KSerializer;

@Retention(RetentionPolicy.RUNTIME)
public @interface SerializerRef {
  Class with() default KSerializer.class;
}
