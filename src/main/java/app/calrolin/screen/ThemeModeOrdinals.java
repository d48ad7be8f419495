/*
 * Lookup table from ThemeMode ordinal to a case number: TIME maps to 1, SYSTEM to 2 and MANUAL to
 * 3.
 */
package app.calrolin.screen;

import com.syromex.calrolin.data.ThemeMode;

// Maps ThemeMode ordinals to switch case numbers
public abstract class ThemeModeOrdinals {
  public static final int[] $SwitchMap$com$syromex$calrolin$data$ThemeMode;

  static {
    // Length comes from the enum itself, so any further constant keeps entry 0.
    int[] ordinals = new int[ThemeMode.values().length];
    try {
      ordinals[ThemeMode.TIME.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      ordinals[ThemeMode.SYSTEM.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      ordinals[ThemeMode.MANUAL.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$com$syromex$calrolin$data$ThemeMode = ordinals;
  }
}
