package com.syromex.calrolin.ui.theme;

import formatting.TextBuilders;

import graphics.Color2;

import common.ReportText;

/**
 * Value class for one theme palette. Every color is a packed long that Color2 formats and
 * compares. Adding a field means updating the constructor, equals, hashCode and toString together,
 * or equal palettes may hash differently.
 */
public final /* data */ class FePalette {
    public final long accentGold;
    public final long background;
    public final long border;
    public final boolean isNight;
    public final long ink;
    public final long muted;
    public final long primary;
    public final long surface;
    public final long surfaceVariant;
    public final long warn;

    /**
     * The parameter order is isNight followed by the nine colors. Callers pass positionally, so
     * swapping two longs still compiles but mixes up colors.
     */
    public FePalette(boolean isNight, long background, long surface, long surfaceVariant, long ink, long muted, long border, long primary, long accentGold, long warn) {
        this.isNight = isNight;
        this.background = background;
        this.surface = surface;
        this.surfaceVariant = surfaceVariant;
        this.ink = ink;
        this.muted = muted;
        this.border = border;
        this.primary = primary;
        this.accentGold = accentGold;
        this.warn = warn;
    }

    public final long getAccentGold() {
        return this.accentGold;
    }

    public final long getBorder() {
        return this.border;
    }

    public final long getInk() {
        return this.ink;
    }

    public final long getMuted() {
        return this.muted;
    }

    public final long getPrimary() {
        return this.primary;
    }

    public final long getSurface() {
        return this.surface;
    }

    public final long getSurfaceVariant() {
        return this.surfaceVariant;
    }

    public final long getWarn() {
        return this.warn;
    }

    @Override
    public int hashCode() {
        // isNight seeds the hash. Each color is then folded in field order through hashStep with
        // 31, and warn's hash is added last. Reordering the steps changes every hash value.
        int result = Boolean.hashCode(this.isNight) * 31;
        int stability = Color2.STABILITY;
        int combined = ReportText.hashStep(ReportText.hashStep(ReportText.hashStep(ReportText.hashStep(ReportText.hashStep(ReportText.hashStep(ReportText.hashStep(ReportText.hashStep(result, 31, this.background), 31, this.surface), 31, this.surfaceVariant), 31, this.ink), 31, this.muted), 31, this.border),
                31, this.primary), 31, this.accentGold);
        return Long.hashCode(this.warn) + combined;
    }

    @Override
    public String toString() {
        String backgroundText = Color2.format(this.background);
        String surfaceText = Color2.format(this.surface);
        String surfaceVariantText = Color2.format(this.surfaceVariant);
        String inkText = Color2.format(this.ink);
        String mutedText = Color2.format(this.muted);
        String borderText = Color2.format(this.border);
        String primaryText = Color2.format(this.primary);
        String accentGoldText = Color2.format(this.accentGold);
        String warnText = Color2.format(this.warn);
        // Output has the form "FePalette(isNight=true, background=…, …, warn=…)", with each color
        // passed through Color2.format.
        StringBuilder builder = new StringBuilder("FePalette(isNight=");
        builder.append(this.isNight);
        builder.append(", background=");
        builder.append(backgroundText);
        builder.append(", surface=");
        ReportText.appendAll(builder, surfaceText, ", surfaceVariant=", surfaceVariantText, ", ink=");
        ReportText.appendAll(builder, inkText, ", muted=", mutedText, ", border=");
        ReportText.appendAll(builder, borderText, ", primary=", primaryText, ", accentGold=");
        return TextBuilders.appendAndBuild(builder, accentGoldText, ", warn=", warnText, ")");
    }

    @Override
    public boolean equals(Object other) {
        // The same instance is always equal. Null fails the instanceof test and returns false.
        if (this != other) {
            if (!(other instanceof FePalette)) {
                return false;
            }
            FePalette fePalette = (FePalette) other;
            // Colors are compared with Color2.sameColor rather than ==, matching the per-color
            // values fed into hashCode.
            if (this.isNight != fePalette.isNight || !Color2.sameColor(this.background, fePalette.background) || !Color2.sameColor(this.surface, fePalette.surface) || !Color2.sameColor(this.surfaceVariant, fePalette.surfaceVariant) || !Color2.sameColor(this.ink, fePalette.ink) || !Color2.sameColor(this.muted, fePalette.muted) || !Color2.sameColor(this.border, fePalette.border) || !Color2.sameColor(this.primary, fePalette.primary) || !Color2.sameColor(this.accentGold, fePalette.accentGold) || !Color2.sameColor(this.warn, fePalette.warn)) {
                return false;
            }
        }
        return true;
    }
}
