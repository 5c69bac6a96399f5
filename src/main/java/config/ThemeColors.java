/*
 * Theme colors as mutable static ARGB ints, shared across the app.
 */
package config;

import android.graphics.Color;

public class ThemeColors {
    public static int textColor = Color.WHITE;
    public static int backgroundColor = 0xFF1E2430;
}
