/*
 * Holds one untyped argument and runs one of three composables again with it: the night pumping
 * retrofit card for id 0, the chart scale for id 1 and the pump summary card for any other id. The
 * id fixes how content is cast (as a recommendation, a List or a PumpUiState). content must match
 * that type or the cast throws ClassCastException.
 */
package app.chart;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;
import com.syromex.calrolin.data.MotorAndInverterRecommendation;
import com.syromex.calrolin.ui.state.PumpUiState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.cards.OffsetFactory;
import app.util.ChartScale;

public final class RecommendationContentLambda implements Function2 {
   public final int id;
   public final Object content;
   public final int changed;

   public RecommendationContentLambda(Object content, int changed, int id) {
      this.id = id;
      this.content = content;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      switch(this.id) {
         case 0: {
            // The saved mask with bit 1 set goes through Compose's updateChangedFlags. The mask
            // passed to invoke is not used.
            int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            CatalogScreens.nightPumpingRetrofitCard((MotorAndInverterRecommendation)this.content, composer, flags);
            return Unit.INSTANCE;
         }
         case 1: {
            int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            ChartScale.renderScale((List)this.content, composer, flags);
            return Unit.INSTANCE;
         }
         default: {
            int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            OffsetFactory.PumpSummaryCard((PumpUiState)this.content, composer, flags);
            return Unit.INSTANCE;
         }
      }
   }
}
