/*
 * Builds the two-part colour theme for a level and keeps the current one in a static field. The
 * theme comes from the level's accent colour. The tab part has white text on a solid rounded
 * accent. The card part has accent text on a fill of the accent at alpha 0x1A (about 10%), with an
 * accent stroke. Callers read currentTheme after setCurrentTheme, and it starts at level 1.
 */
package cn.galtator.cloudphone.create.cvm;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * The colours of the purchase page for the chosen good's level: 1 and 2 standard (blue), 3 gold
 * (white titles), 4 purple, 5 red. {@link #currentTheme} is the theme of the good last chosen.
 */
public final class CvmTypeThemeFactory {

    /**
     * setCurrentTheme replaces this field rather than changing it, so a theme that was already
     * handed out stays as it was.
     */
    public static CvmTheme currentTheme = create(1);

    private CvmTypeThemeFactory() {
    }

    public static CvmTheme getCurrentTheme() {
        return currentTheme;
    }

    public static void setCurrentTheme(int level) {
        currentTheme = create(level);
    }

    private static CvmTheme create(int level) {
        int color;
        // Any level other than 3, 4 or 5, including 0 and negative values, gets the blue colour.
        switch (level) {
            case 5:
                color = 0xFFF53F3F;
                break;
            case 4:
                color = 0xFF8B5CF6;
                break;
            case 3:
                color = 0xFFF9B521;
                break;
            default:
                color = 0xFF3071F2;
        }
        int light = Color.argb(0x1A, Color.red(color), Color.green(color), Color.blue(color));
        return new CvmTheme(level,
                new AdapterTheme(Color.WHITE, rounded(color, 0)),
                new AdapterTheme(color, rounded(light, color)));
    }

    private static Drawable rounded(int fill, int stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fill);
        drawable.setCornerRadius(24f);
        // A stroke of 0 means no border. The solid tab background passes 0, and the radius and
        // stroke width are in pixels.
        if (stroke != 0) {
            drawable.setStroke(3, stroke);
        }
        return drawable;
    }

    /** The theme of one level: the good tabs ({@link #typeAdapterTheme}) and the duration cards. */
    public static final class CvmTheme {
        public final int themeValue;
        public final AdapterTheme typeAdapterTheme;
        public final AdapterTheme shopAdapterTheme;

        CvmTheme(int themeValue, AdapterTheme typeAdapterTheme, AdapterTheme shopAdapterTheme) {
            this.themeValue = themeValue;
            this.typeAdapterTheme = typeAdapterTheme;
            this.shopAdapterTheme = shopAdapterTheme;
        }
    }

    public static final class AdapterTheme {
        public final int textColor;
        public final Drawable bgDrawable;

        AdapterTheme(int textColor, Drawable bgDrawable) {
            this.textColor = textColor;
            this.bgDrawable = bgDrawable;
        }
    }
}
