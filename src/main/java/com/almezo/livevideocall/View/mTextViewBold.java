/*
 * Text view for XML layouts that loads a bold font from assets and sets white text as it is
 * inflated.
 */
package com.almezo.livevideocall.View;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.almezo.livevideochat.R;

public class mTextViewBold extends AppCompatTextView {
    public mTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The font asset is read again for each view, and createFromAsset throws if the file is
        // missing from assets.
        Typeface newTypeFace = Typeface.createFromAsset(context.getAssets(), "Lato-Bold" +
                ".ttf");
        setTypeface(newTypeFace);
        setTextColor(context.getResources().getColor(R.color.whiteColor));
    }
}
