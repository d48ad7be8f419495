/*
 * Composable body that draws a theme-mode label. It uses a highlight color when the UI state's
 * current mode equals the captured mode, and u_2.c otherwise. It skips all drawing when the
 * composer allows it.
 */
package app.calrolin.screen;

import M.b2_2;

import androidx.compose.runtime.Composer;

import V0.o_2;

import com.syromex.calrolin.data.ThemeMode;
import com.syromex.calrolin.ui.state.PumpUiState;

import i0.u_2;

import theme.AppColors;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ThemeLabelComposable implements Function2 {
  public final PumpUiState uiState;
  public final ThemeMode themeMode;
  public final String label;

  public ThemeLabelComposable(PumpUiState uiState, ThemeMode themeMode, String label) {
    this.uiState = uiState;
    this.themeMode = themeMode;
    this.label = label;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    int intValue = ((Number) obj2).intValue();
    Composer composer = (Composer) obj;
    // Only the low two bits decide. For example, 6 gives 6 & 3 = 2, and the body is skipped if the
    // composer is also skipping.
    if ((intValue & 3) == 2 && composer.getSkipping()) {
      composer.skipToGroupEnd();
    } else {
      long sp_value = o_2.E(11);
      // The label of the active theme mode is highlighted
      long color = this.uiState.getThemeMode() == this.themeMode ? AppColors.highlight : u_2.c;
      b2_2.b(this.label, null, color, sp_value, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058);
    }
    return Unit.INSTANCE;
  }
}
