/*
 * Passes the width spec as the height spec too, so the height is bound by the same constraint as
 * the width.
 */
package com.app.gujaratidictionary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/** A tile as high as it is wide. */
class CustomSquareLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
}
