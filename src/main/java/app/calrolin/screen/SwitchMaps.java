/*
 * Gives switch statements an int for each enum constant. Each array is as long as its enum's
 * constant count, the listed constants get 1, 2 or 3 in the order they are stored, and every other
 * ordinal stays 0. For example, outletStatusMap[OutletStatus.CONFLICT.ordinal()] is 2, while an
 * OutletStatus that is not listed reads 0.
 */
package app.calrolin.screen;

import com.syromex.calrolin.data.CavitationRiskStatus;
import com.syromex.calrolin.data.FlowUnit;
import com.syromex.calrolin.data.ManufacturerFilter;
import com.syromex.calrolin.data.OutletStatus;

// Ordinal lookup tables for switches over the data enums.
public abstract class SwitchMaps {
    public static final int[] manufacturerFilterMap;
    public static final int[] flowUnitMap;
    public static final int[] cavitationRiskStatusMap;
    public static final int[] outletStatusMap;

    static {
        int[] manufacturerFilters = new int[ManufacturerFilter.values().length];
        try {
            // Each store sits in its own try, so a constant missing at run time raises a
            // NoSuchFieldError that is swallowed, leaving that slot at 0 and the other stores and
            // maps intact.
            manufacturerFilters[ManufacturerFilter.ALL.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        manufacturerFilterMap = manufacturerFilters;
        int[] flowUnits = new int[FlowUnit.values().length];
        try {
            flowUnits[FlowUnit.LPM.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            flowUnits[FlowUnit.M3H.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        flowUnitMap = flowUnits;
        // Only DANGER and WARNING get case numbers; other risk statuses read 0.
        int[] riskStatuses = new int[CavitationRiskStatus.values().length];
        try {
            riskStatuses[CavitationRiskStatus.DANGER.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            riskStatuses[CavitationRiskStatus.WARNING.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        cavitationRiskStatusMap = riskStatuses;
        int[] outletStatuses = new int[OutletStatus.values().length];
        try {
            outletStatuses[OutletStatus.MATCHED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            outletStatuses[OutletStatus.CONFLICT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            outletStatuses[OutletStatus.MISSING.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        outletStatusMap = outletStatuses;
    }
}
