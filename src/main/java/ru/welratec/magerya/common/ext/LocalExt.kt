/*
 * Extension helpers that adjust Android views for system bars, the keyboard and the bottom
 * navigation host, plus scrolling, keyboard, store-page and screen-width utilities. The inset
 * helpers pass a lambda to doOnApplyWindowInsets, which supplies the view, the current insets and
 * the initial padding and margin. Each lambda adds the inset to that initial value rather than to
 * the current one, so repeated inset dispatches do not stack. The lambda's return value is the
 * insets handed on to child views.
 */
package ru.welratec.magerya.common.ext

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.roundToInt
import ru.mellevia.core.ext.doOnApplyWindowInsets
import ru.mellevia.core.ext.dpToPx
import ru.mellevia.core.ext.getDimens
import ru.mellevia.core.ext.margin
import ru.mellevia.core.ext.toggleVisibility
import ru.welratec.magerya.common.R

fun SwipeRefreshLayout.setUpStyle() {
    setColorSchemeResources(
        R.color.text_blue,
        R.color.text_blue,
        R.color.text_blue
    )
}


/**
 * Applies initial padding to the view and updates it
 * if the system bars margins changed.
 *
 * [block] will be invoked with bottom inset each time system bars margins changed.
 */
fun View.aboveNavBarPadding(includeKeyboard: Boolean = false, block: (Int) -> Unit = {}) {
    doOnApplyWindowInsets { view, insets, initialPadding, _ ->
        val type = run {
            val systemBars = WindowInsetsCompat.Type.navigationBars()
            // With includeKeyboard the mask covers both navigation bars and the IME, so getInsets
            // reports, per side, the larger of the two; with the keyboard open the bottom value is
            // usually the keyboard height.
            if (includeKeyboard) systemBars or WindowInsetsCompat.Type.ime() else systemBars
        }
        val navBarsInsets = insets.getInsets(type)
        view.updatePadding(
            bottom = initialPadding.bottom + navBarsInsets.bottom
        )

        block.invoke(navBarsInsets.bottom)
        // Rebuilds the insets with the same navigation bar values, so children receive the bottom
        // inset unchanged.
        WindowInsetsCompat.Builder(insets)
            .setInsets(
                type,
                Insets.of(
                    navBarsInsets.left,
                    navBarsInsets.top,
                    navBarsInsets.right,
                    navBarsInsets.bottom
                )
            )
            .build()
    }
}


fun View.aboveNavBarMargin(includeKeyboard: Boolean = false, block: (Int) -> Unit = {}) {
    doOnApplyWindowInsets { view, insets, _, initialMargin ->
        val type = run {
            val systemBars = WindowInsetsCompat.Type.navigationBars()
            if (includeKeyboard) systemBars or WindowInsetsCompat.Type.ime() else systemBars
        }
        val navBarsInsets = insets.getInsets(type)
        view.margin(
            bottom = initialMargin.bottom + navBarsInsets.bottom
        )

        block.invoke(navBarsInsets.bottom)
        // Bottom is set to 0 for the handled types, so descendants do not apply the same bottom
        // offset again.
        WindowInsetsCompat.Builder(insets)
            .setInsets(
                type,
                Insets.of(
                    navBarsInsets.left,
                    navBarsInsets.top,
                    navBarsInsets.right,
                    0
                )
            )
            .build()
    }
}


fun View.underStatusBar(block: (Int) -> Unit = {}) {
    doOnApplyWindowInsets { view, insets, _, initialMargin ->
        val statusInsets = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars())
        view.margin(
            top = initialMargin.top + statusInsets.top
        )
        block.invoke(statusInsets.top)
        // Insets are returned unchanged, so children still see the status bar inset.
        insets
    }
}


fun Toolbar.toolbarUnderStatusBar(block: (Int) -> Unit = {}) {
    doOnApplyWindowInsets { view, insets, _, initialMargin ->
        val statusInsets = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars())
        view.margin(
            top = initialMargin.top + statusInsets.top
        )
        block.invoke(statusInsets.top)
        insets
    }
}

/**
 * Scrolls by the distance from the visible bottom (scrollY + height) to the last child's bottom
 * plus this view's bottom padding and the child's bottom margin. For example, child bottom 2000,
 * padding 16, margin 0, scrollY 500 and height 1000 give scrollBy(0, 516). Requires at least one
 * child.
 */
fun NestedScrollView.scrollToBottom() {
    scrollBy(
        0, (getChildAt(childCount - 1).run {
            bottom + this@scrollToBottom.paddingBottom +
                ((layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
        }) - (scrollY + height)
    )
}

/**
 * Scroll to a descendant view.
 *
 * @param xOffset Offset subtracted from the view x pos.
 * @param yOffset Offset subtracted from the view y pos.
 *
 * @return The scroll delta (dx, dy).
 */
fun NestedScrollView.scrollToView(view: View, xOffset: Int, yOffset: Int): Point {
    val oldScrollX = scrollX
    val oldScrollY = scrollY
    // NestedScrollView clamps scrollTo to its scroll range, so the returned delta is the movement
    // that actually happened, not the requested one.
    scrollTo(view.relativeLeft(this) - xOffset, view.relativeTop(this) - yOffset)
    return Point(scrollX - oldScrollX, scrollY - oldScrollY)
}

fun View.relativeLeft(parent: View): Int {
    if (this.parent is View && this.parent != parent) {
        return left + (this.parent as View).relativeLeft(parent)
    }
    return 0
}

/**
 * Walks up the ancestors, adding each top, until it reaches parent or an ancestor that is not a
 * View. For example, a view at top 30 inside a container at top 200 that sits directly in the
 * scroll view gives 230.
 */
fun View.relativeTop(parent: View): Int {
    if (this.parent is View && this.parent != parent) {
        return top + (this.parent as View).relativeTop(parent)
    }
    return top
}

/**
 * Открыть страничку приложения в Play Market.
 * @param fake подставить фиксированный app id вместо packageName
 */
fun Context.openPlayStorePage(fake: Boolean) {
    val platformAppId = if (fake) "ru.welratec.fastep" else packageName
    // The market scheme is handled by an installed store app; if none resolves it, the https
    // address of the same page is opened instead.
    try {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$platformAppId")
            )
        )
    } catch (e: ActivityNotFoundException) {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$platformAppId")
            )
        )
    }
}

/**
 * Добавить отступ снизу для контента фрагмента BottomNav,
 * что бы он не ходил под нижнюю навигацию
 */
@Suppress("MagicNumber")
fun View.aboveBottomNavHostPadding() {
    // Bottom nav host height plus dpToPx(1), rounded to whole pixels. The result is added to the
    // current padding, so each call adds it again.
    val bottomNavTotalSize =
        (this.context.getDimens()[R.dimen.bottom_navhost_height] + dpToPx(1)).roundToInt()
    updatePadding(bottom = paddingBottom + bottomNavTotalSize)
}

/**
 * Добавить отступ снизу для контента фрагмента BottomNav,
 * что бы он не ходил под нижнюю навигацию
 */
@Suppress("MagicNumber")
fun View.aboveBottomNavHostMargin() {
    val bottomNavTotalSize =
        (this.context.getDimens()[R.dimen.bottom_navhost_height] + dpToPx(1)).roundToInt()
    // The existing bottom margin is kept, or treated as 0 when the layout params carry no margins.
    margin(bottom = bottomNavTotalSize + ((layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0))
}

fun AppCompatTextView.goneIfNullOrBlank() {
    // Visible only when the text contains a non-whitespace character.
    toggleVisibility(text.isNullOrBlank().not())
}

fun EditText.showKeyboard() {

    Log.d("LocalExt", "showKeyboard")

    // Posting defers focus and the keyboard request until the view's message queue runs, after
    // pending layout work. SHOW_IMPLICIT marks the request as not explicitly asked for by the
    // user.
    post {
        requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
}

/**
 * Получение ширины экрана
 * @return Int в px
 */
fun FragmentActivity.getScreenWidth(): Int =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // On API 30+ the window bounds include the system bars, so the left and right system bar
        // insets are subtracted, ignoring visibility. Older versions read widthPixels from the
        // default display's metrics.
        val windowMetrics = windowManager.currentWindowMetrics
        val insets = windowMetrics.windowInsets
            .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
        windowMetrics.bounds.width() - insets.left - insets.right
    } else {
        val outMetrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getMetrics(outMetrics)
        outMetrics.widthPixels
    }

/**
 * Отключить вложенный скролл у внутреннего RecyclerView в ViewPager2
 */
fun ViewPager2.disableNestedScrolling() {
    (this.getChildAt(0) as? RecyclerView)?.apply {
        // The safe cast makes this a no-op when the first child is not a RecyclerView. Otherwise
        // nested scrolling is turned off so the pager's scrolls are not passed to nested-scrolling
        // parents, and overscroll effects are disabled.
        isNestedScrollingEnabled = false
        overScrollMode = RecyclerView.OVER_SCROLL_NEVER
    }
}
