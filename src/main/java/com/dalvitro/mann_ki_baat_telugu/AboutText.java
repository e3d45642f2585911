/*
 * A TextView subclass with only the two-argument constructor that layout inflation calls, adding
 * no behaviour of its own.
 */
package com.dalvitro.mann_ki_baat_telugu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text about the programme on the main screen, inflated from activity_main.xml.
 */
public class AboutText extends TextView {

    public AboutText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
