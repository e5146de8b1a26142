/*
 * Gives a text view the platform's default typeface for a style constant.
 */
package com.belritix.smartmansions.utils.typeface;

import android.graphics.Typeface;
import android.widget.TextView;

public final class TypefaceUtils {

    private TypefaceUtils() {
    }

    /**
     * Sets the text's typeface style: 0 normal, 1 bold.
     */
    public static void setTypeFace(TextView textView, int style) {
        // Styles 2 and 3 give italic and bold italic.
        textView.setTypeface(Typeface.defaultFromStyle(style));
    }
}
