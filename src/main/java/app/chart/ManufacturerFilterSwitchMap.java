/*
 * Maps ManufacturerFilter ordinals to switch case numbers: CRI gets 1, SAH gets 2 and every other
 * constant stays 0. A constant that is missing at run time is skipped through the caught
 * NoSuchFieldError.
 */
package app.chart;

import com.syromex.calrolin.data.ManufacturerFilter;

public abstract class ManufacturerFilterSwitchMap {
    public static final int[] $SwitchMap$com$syromex$calrolin$data$ManufacturerFilter;

    static {
        int[] ordinals = new int[ManufacturerFilter.values().length];
        try {
            ordinals[ManufacturerFilter.CRI.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[ManufacturerFilter.SAH.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$syromex$calrolin$data$ManufacturerFilter = ordinals;
    }
}
