// Stands in for pt.tornelas.segmentedprogressbar.SegmentedProgressBarListener (SegmentedProgressBar
// library, not served here), written from the app's caller (DoctorsView).
package pt.tornelas.segmentedprogressbar

interface SegmentedProgressBarListener {
    /** The bar moved from one segment to another (by its timer, next() or previous()). */
    fun onPage(oldPageIndex: Int, newPageIndex: Int)

    /** The last segment ran out, or next() was called on it. */
    fun onFinished()
}
