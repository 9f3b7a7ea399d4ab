// Stands in for carbon.widget.ProgressBar of the Carbon library (not served here). The app reaches it only
// through the view bindings and the plain View API (listeners, visibility, padding, insets), so
// it is the platform's ProgressBar with Carbon's inflation constructors; Carbon's own carbon_*
// attributes (corners, shadows) are not read.
package carbon.widget

import android.content.Context
import android.util.AttributeSet

open class ProgressBar : android.widget.ProgressBar {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
