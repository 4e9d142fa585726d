/*
 * Sets the bundled kanit_regular font as the typeface of a TextView while it is constructed;
 * @JvmOverloads provides the constructors that code and layout inflation call.
 */
package com.lorlelin.apklogin.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.lorlelin.apklogin.R

class KanitRegularTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {
    init {
        typeface = ResourcesCompat.getFont(context, R.font.kanit_regular)
    }
}
