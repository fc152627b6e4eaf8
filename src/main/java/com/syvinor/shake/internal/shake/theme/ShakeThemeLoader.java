/*
 * Each getter reads the theme again from ShakeState's current configuration, so a theme replaced
 * at runtime shows up on the next call. It passes the theme's explicit value and its resource id
 * to color or dimen, and those resolve the id only when the value is null.
 */
package com.syvinor.shake.internal.shake.theme;

import android.app.Application;

import androidx.core.content.ContextCompat;

import com.syvinor.shake.internal.ShakeState;
import com.syvinor.shake.theme.ShakeTheme;

/**
 * Resolves the configured ShakeTheme into colours and sizes: a direct value set on the
 * theme wins over its resource id.
 */
public class ShakeThemeLoader {

    private final Application application;

    public ShakeThemeLoader(Application application) {
        this.application = application;
    }

    private ShakeTheme theme() {
        return ShakeState.getConfiguration().getTheme();
    }

    /**
     * A null value means unset. For example, an accent value of null with a colour id resolves
     * through ContextCompat.getColor against the Application, while a set value is returned as is
     * and the id is never looked up.
     */
    private int color(Integer value, int res) {
        return value != null ? value : ContextCompat.getColor(application, res);
    }

    /**
     * getDimension returns pixels already scaled for density, so an 8dp resource gives 16 on a 2x
     * screen. A direct Float value is used exactly as given, with no conversion.
     */
    private float dimen(Float value, int res) {
        return value != null ? value : application.getResources().getDimension(res);
    }

    public int getBackgroundColor() {
        return color(theme().getBackgroundColorValue(), theme().getBackgroundColor());
    }

    public int getSecondaryBackgroundColor() {
        return color(theme().getSecondaryBackgroundColorValue(), theme().getSecondaryBackgroundColor());
    }

    public int getTextColor() {
        return color(theme().getTextColorValue(), theme().getTextColor());
    }

    public int getSecondaryTextColor() {
        return color(theme().getSecondaryTextColorValue(), theme().getSecondaryTextColor());
    }

    public int getAccentColor() {
        return color(theme().getAccentColorValue(), theme().getAccentColor());
    }

    public int getAccentTextColor() {
        return color(theme().getAccentTextColorValue(), theme().getAccentTextColor());
    }

    public int getOutlineColor() {
        return color(theme().getOutlineColorValue(), theme().getOutlineColor());
    }

    public float getBorderRadius() {
        return dimen(theme().getBorderRadiusValue(), theme().getBorderRadius());
    }

    public float getElevation() {
        return dimen(theme().getElevationValue(), theme().getElevation());
    }
}
