/*
 * Carries one theme's night flag and nine packed colour longs, all fixed at construction. Reads go
 * through getters that box a long into a Compose Color with Color2.box, plus a set of role-named
 * getters that reuse the same nine fields. equals, hashCode and toString each walk the fields in
 * constructor order and rely on Color2 for comparison and text.
 */
package com.syromex.calrolin.ui.theme;

import androidx.compose.ui.graphics.Color;

import formatting.TextBuilders;

import graphics.Color2;

import common.ReportText;

/**
 * Value class for one theme palette. Every color is a packed long that Color2 formats and
 * compares; the getters hand it out as a Compose Color (warn and buttonContainer as the long).
 * Adding a field means updating the constructor, equals, hashCode and toString together, or equal
 * palettes may hash differently.
 */
public final /* data */ class FePalette {
    private final long accentGold;
    private final long background;
    private final long border;
    public final boolean isNight;
    private final long ink;
    private final long muted;
    private final long primary;
    private final long surface;
    private final long surfaceVariant;
    public final long warn;

    /**
     * All nine colour parameters are plain longs taken by position, so swapping two arguments
     * still compiles and silently mislabels colours. This order is also the order that equals,
     * hashCode and toString use.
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

    public final Color getAccentGold() {
        return Color2.box(this.accentGold);
    }

    public final Color getBorder() {
        return Color2.box(this.border);
    }

    public final Color getInk() {
        return Color2.box(this.ink);
    }

    public final Color getMuted() {
        return Color2.box(this.muted);
    }

    public final Color getPrimary() {
        return Color2.box(this.primary);
    }

    public final Color getSurface() {
        return Color2.box(this.surface);
    }

    public final Color getSurfaceVariant() {
        return Color2.box(this.surfaceVariant);
    }

    /**
     * Unlike the neighbouring getters, warn stays a raw long, so callers box it themselves when
     * they need a Color.
     */
    public final long getWarn() {
        return this.warn;
    }

    public final Color getBackground() {
        return Color2.box(this.background);
    }

    // The screens read the colours under their roles' names too; each name hands out the field
    // that holds that role.
    public final Color getAccent() { return Color2.box(this.accentGold); }
    /**
     * Highlight and solarAccent share accentGold with getAccent and getAccentGold, so changing
     * that one field recolours all four roles.
     */
    public final Color getHighlight() { return Color2.box(this.accentGold); }
    public final Color getSolarAccent() { return Color2.box(this.accentGold); }
    /**
     * Both successAccent and buttonContainer come from primary, so changing primary moves both
     * roles.
     */
    public final Color getSuccessAccent() { return Color2.box(this.primary); }
    /**
     * Text, textPrimary and bodyText all read ink; the five names that follow all read muted.
     */
    public final Color getText() { return Color2.box(this.ink); }
    public final Color getTextPrimary() { return Color2.box(this.ink); }
    public final Color getBodyText() { return Color2.box(this.ink); }
    public final Color getTextSecondary() { return Color2.box(this.muted); }
    public final Color getTextMuted() { return Color2.box(this.muted); }
    public final Color getMutedText() { return Color2.box(this.muted); }
    public final Color getSecondary() { return Color2.box(this.muted); }
    public final Color getHintText() { return Color2.box(this.muted); }
    /**
     * The card roles map onto surface, surfaceVariant and border, the same fields that getSurface,
     * getSurfaceVariant and getBorder return.
     */
    public final Color getCard() { return Color2.box(this.surface); }
    public final Color getCardBackground() { return Color2.box(this.surface); }
    public final Color getCardAlt() { return Color2.box(this.surfaceVariant); }
    public final Color getCardBorder() { return Color2.box(this.border); }
    public final Color getOutline() { return Color2.box(this.border); }
    /**
     * Returns primary as a raw long, not boxed, matching getWarn rather than getSuccessAccent.
     */
    public final long getButtonContainer() { return this.primary; }

    @Override
    public int hashCode() {
        // The seed is the flag's hash times 31; each hashStep then folds in one colour with
        // multiplier 31, from background through accentGold.
        int result = Boolean.hashCode(this.isNight) * 31;
        int stability = Color2.STABILITY;
        int combined = ReportText.hashStep(ReportText.hashStep(ReportText.hashStep(ReportText.hashStep(ReportText.hashStep(ReportText.hashStep(ReportText.hashStep(ReportText.hashStep(result, 31, this.background), 31, this.surface), 31, this.surfaceVariant), 31, this.ink), 31, this.muted), 31, this.border),
                31, this.primary), 31, this.accentGold);
        // warn is added last without a further multiply, so its hash simply sums into the result.
        return Long.hashCode(this.warn) + combined;
    }

    @Override
    public String toString() {
        // Each colour goes through Color2.format before building, so the output reads like
        // FePalette(isNight=true, background=…, …, warn=…) with the fields in constructor order.
        String backgroundText = Color2.format(this.background);
        String surfaceText = Color2.format(this.surface);
        String surfaceVariantText = Color2.format(this.surfaceVariant);
        String inkText = Color2.format(this.ink);
        String mutedText = Color2.format(this.muted);
        String borderText = Color2.format(this.border);
        String primaryText = Color2.format(this.primary);
        String accentGoldText = Color2.format(this.accentGold);
        String warnText = Color2.format(this.warn);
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
        // The same reference returns true at once; otherwise anything that is not a FePalette,
        // null included, returns false.
        if (this != other) {
            if (!(other instanceof FePalette)) {
                return false;
            }
            FePalette fePalette = (FePalette) other;
            // isNight is compared first, then each colour with Color2.sameColor in constructor
            // order; the first mismatch returns false.
            if (this.isNight != fePalette.isNight || !Color2.sameColor(this.background, fePalette.background) || !Color2.sameColor(this.surface, fePalette.surface) || !Color2.sameColor(this.surfaceVariant, fePalette.surfaceVariant) || !Color2.sameColor(this.ink, fePalette.ink) || !Color2.sameColor(this.muted, fePalette.muted) || !Color2.sameColor(this.border, fePalette.border) || !Color2.sameColor(this.primary, fePalette.primary) || !Color2.sameColor(this.accentGold, fePalette.accentGold) || !Color2.sameColor(this.warn, fePalette.warn)) {
                return false;
            }
        }
        return true;
    }
}
