/*
 * Click handler that reads the captured snapshot's id and passes it to onIdSelected.
 */
package app.calrolin.screen;

import com.syromex.calrolin.data.ScenarioSnapshot;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ScenarioIdCallback implements Function0 {
  public final Function1 onIdSelected;
  public final ScenarioSnapshot snapshot;
  public final int kind;

  public ScenarioIdCallback(Function1 onIdSelected, ScenarioSnapshot snapshot, int kind) {
    this.kind = kind;
    this.onIdSelected = onIdSelected;
    this.snapshot = snapshot;
  }

  @Override
  public final Object invoke() {
    // Both branches make the same two calls, so every kind value gives the same result. Snapshot
    // and callback must be non-null or invoke throws NullPointerException.
    switch (this.kind) {
      case 0:
        String id = this.snapshot.getId();
        this.onIdSelected.invoke(id);
        return Unit.INSTANCE;
      default:
        String scenarioId = this.snapshot.getId();
        this.onIdSelected.invoke(scenarioId);
        return Unit.INSTANCE;
    }
  }
}
