/*
 * Holds the arguments of one of three row composables and, when Compose invokes it with a
 * Composer, runs that composable again with those saved arguments. Each constructor fills the
 * shared Object fields, and the id decides which composable invoke calls and how label, hint and
 * value are cast back. The id and the constructor used must therefore agree.
 */
package app.chart;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.syromex.calrolin.data.MotorAndInverterRecommendation;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.compose.ComposeFlagsHelper;
import app.panels.OffsetFactory;

public final class ActionRowLambda implements Function2 {
   public final int id;
   public final Object label;
   public final Function1 onPrimaryClick;
   public final Function1 onSecondaryClick;
   public final Object hint;
   public final Object value;
   public final int changed;

   /**
    * Always sets id to 0, so invoke takes the recommendation-card branch. The two Function0
    * callbacks are kept in hint and value and cast back to Function0 there.
    */
   public ActionRowLambda(MotorAndInverterRecommendation recommendation, Function1 onPrimaryClick, Function1 onSecondaryClick, Function0 onFirstAction, Function0 onSecondAction, int changed) {
      this.id = 0;
      this.label = recommendation;
      this.onPrimaryClick = onPrimaryClick;
      this.onSecondaryClick = onSecondaryClick;
      this.hint = onFirstAction;
      this.value = onSecondAction;
      this.changed = changed;
   }

   /**
    * Serves the text-field row and the list picker, so id must be 1 or more. With id 0 the String
    * label would be cast to MotorAndInverterRecommendation and throw ClassCastException.
    */
   public ActionRowLambda(String label, String hint, Object value, Function1 onPrimaryClick, Function1 onSecondaryClick, int changed, int id) {
      this.id = id;
      this.label = label;
      this.hint = hint;
      this.value = value;
      this.onPrimaryClick = onPrimaryClick;
      this.onSecondaryClick = onSecondaryClick;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      // The incoming mask is read but its value is not used. The saved changed value drives the
      // call instead.
      switch(this.id) {
         case 0: {
            // Bit 1 is set on the saved mask before it goes through the helper, which marks the
            // call as forced so the composable runs rather than skips. For example, a saved 6
            // becomes 7.
            int flags = ComposeFlagsHelper.updateChangedFlags(this.changed | 1);
            CatalogScreens.recommendationCard((MotorAndInverterRecommendation)this.label, this.onPrimaryClick, this.onSecondaryClick, (Function0)this.hint, (Function0)this.value, composer, flags);
            return Unit.INSTANCE;
         }
         case 1: {
            int flags = ComposeFlagsHelper.updateChangedFlags(this.changed | 1);
            // Here value must be a Modifier. Any id other than 0 and 1 falls to the default
            // branch, which needs value to be a List instead.
            OffsetFactory.textFieldRow((String)this.label, (String)this.hint, (Modifier)this.value, this.onPrimaryClick, this.onSecondaryClick, composer, flags);
            return Unit.INSTANCE;
         }
         default: {
            int flags = ComposeFlagsHelper.updateChangedFlags(this.changed | 1);
            OffsetFactory.listPicker((String)this.label, (String)this.hint, (List)this.value, this.onPrimaryClick, this.onSecondaryClick, composer, flags);
            return Unit.INSTANCE;
         }
      }
   }
}
