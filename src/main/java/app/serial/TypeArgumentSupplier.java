/*
 * Acts as a Kotlin Function0 that returns the classifier of the first KType in the stored list;
 * every kind value takes the same path.
 */
package app.serial;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KType;

public final class TypeArgumentSupplier implements Function0 {
  public final int kind;
  public final List typeArguments;

  public TypeArgumentSupplier(int kind, List typeArguments) {
    this.kind = kind;
    this.typeArguments = typeArguments;
  }

  @Override
  public final Object invoke() {
    switch(this.kind) {
      case 0:
        // The list must be non-empty and its first element must be a KType.
        return ((KType)this.typeArguments.get(0)).getClassifier();
      default:
        return ((KType)this.typeArguments.get(0)).getClassifier();
    }
  }
}
