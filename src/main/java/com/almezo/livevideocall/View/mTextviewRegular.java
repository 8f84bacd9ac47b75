/*
 * Text view for XML layouts that loads a regular-weight font from assets and sets the regular text
 * color as it is inflated.
 */
package com.almezo.livevideocall.View;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.almezo.livevideochat.R;

public class mTextviewRegular extends AppCompatTextView {
    public mTextviewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The asset is loaded again for every instance, and a missing file makes createFromAsset
        // throw during inflation.
        Typeface newTypeFace = Typeface.createFromAsset(context.getAssets(), "Lato-Regular" +
                ".ttf");
        setTypeface(newTypeFace);
        setTextColor(context.getResources().getColor(R.color.RegularTextColor));

    }
}
