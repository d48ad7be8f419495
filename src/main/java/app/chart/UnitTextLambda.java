/*
 * Draws a small text label for an integer value followed by a suffix chosen by id. Id 0 goes
 * through a string resource lookup, id 1 appends a double-quote mark and every other id appends "
 * L/min". Each branch first checks whether the composer may skip the whole group.
 */
package app.chart;

import app.text.AppText;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.format.HashCombiner;
import app.util.ParcelComposeHelpers;
import common.StringResources;

public final class UnitTextLambda implements Function2 {
   public final int id;
   public final int value;

   public UnitTextLambda(int value, int id) {
      this.id = id;
      this.value = value;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch(this.id) {
         case 0: {
            Composer composer = (Composer)composerArg;
            // Skips only when the low two bits of the caller's mask equal 2 and the composer
            // reports skipping. For example, mask 6 gives 6 & 3 = 2 and can skip, while mask 7
            // gives 3 and always draws.
            if((((Number)changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               StringBuilder builder = new StringBuilder();
               int value = this.value;
               // stringResource receives both the string built from the value and its suffix and
               // the plain value + " hrs" text. For value 8, the latter is "8 hrs".
               AppText.text(StringResources.stringResource(HashCombiner.appendTo(builder, value, " \u0633\u0627\u0639\u0627\u062a"), value + " hrs", composer), null, 0L, ParcelComposeHelpers.packIntAsFloat(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131062);
            }
            return Unit.INSTANCE;
         }
         case 1: {
            Composer composer = (Composer)composerArg;
            if((((Number)changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               // Uses the same size and trailing arguments as id 0. Only the text differs, with
               // the value followed by a double-quote mark.
               AppText.text(HashCombiner.appendTo(new StringBuilder(), this.value, "\""), null, 0L, ParcelComposeHelpers.packIntAsFloat(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131062);
            }
            return Unit.INSTANCE;
         }
         default: {
            Composer composer = (Composer)composerArg;
            if((((Number)changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               // A fresh StringBuilder is made on every draw, so text never carries over between
               // recompositions.
               AppText.text(HashCombiner.appendTo(new StringBuilder(), this.value, " L/min"), null, 0L, ParcelComposeHelpers.packIntAsFloat(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131062);
            }
            return Unit.INSTANCE;
         }
      }
   }
}
