/*
 * Dialog for choosing a year and month from two wheels. The year wheel runs from 1998 to the
 * current year. The month wheel is rebuilt whenever a year is selected, so months after the
 * current one are hidden for the current year. Wheel callbacks keep
 * `mCurrentSelectedYear`/`mCurrentSelectedMonth` in sync by parsing the selected label.
 * `setCurrentDate` only stores values, and `showDialog` turns them into wheel indexes. If no date
 * was set, it falls back to today.
 */
package cn.galtator.cloudphone.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import cn.galtator.cloudphone.widget.ItemWheelView
import com.blankj.utilcode.util.ConvertUtils
import com.galtator.R
import com.galtator.pro.view.BaseAnimationDialog
import com.britenia.ability.utils.ResUtil
import java.util.Calendar

/**
 * Caller listeners return `true` to keep the dialog open; `false` lets the dialog dismiss itself.
 */
class MonthDateChooseDialog(context: Context) : BaseAnimationDialog(context) {

    /**
     * Called on cancel. Returning `true` stops the default dismiss.
     */
    private var mDismissListener: (() -> Boolean)? = null
    private val mAllYears = mutableListOf<String>()
    /**
     * A value of 0 means no date has been chosen. `showDialog` then picks today.
     */
    private var mCurrentSelectedYear = 0
    private var mCurrentSelectedMonth = 0
    /**
     * The same list instance is handed to the month wheel and is refilled in place on each year
     * change.
     */
    private var mCurrentDisplayMonths = mutableListOf<String>()
    /**
     * Captured once at construction, so "today" does not advance while the dialog object lives.
     */
    private val mCalendar = Calendar.getInstance()
    private val iwvVbeanHistoryDateFilterYear: ItemWheelView<String>
    private val iwvVbeanHistoryDateFilterMonth: ItemWheelView<String>

    init {
        setDialogContentView(R.layout.dialog_vbean_history_date_filter)
        iwvVbeanHistoryDateFilterYear = findViewById<ItemWheelView<String>>(R.id.iwv_vbean_history_date_filter_year)!!
        iwvVbeanHistoryDateFilterMonth = findViewById<ItemWheelView<String>>(R.id.iwv_vbean_history_date_filter_month)!!

        val currentYear = mCalendar.get(Calendar.YEAR)
        // Inclusive range, so the last entry is always the current year. `showDialog` relies on
        // that for its default index.
        for (year in 1998..currentYear) {
            mAllYears.add(ResUtil.getString(R.string.commons_year, year))
        }
        iwvVbeanHistoryDateFilterYear.run {
            setItemHeight(ConvertUtils.dp2px(42f))
            setItemWheelViewInterface(object :
                ItemWheelView.ItemWheelViewInterface<String> {
                override fun onItemSelected(data: String, index: Int) {
                    // The label must be the number followed by exactly one trailing character.
                    // Dropping that character leaves the digits, for example 2023.
                    mCurrentSelectedYear = data.substring(0, data.length - 1).toInt()
                    mCurrentDisplayMonths.clear()
                    // 过滤掉未来的月份，只展示当前日期之前的月份。
                    if (mCurrentSelectedYear == mCalendar.get(Calendar.YEAR)) {
                        // `Calendar.MONTH` is zero-based. In May it returns 4, so months 1..5 are
                        // listed.
                        val currentMonth = mCalendar.get(Calendar.MONTH) + 1
                        for (month in 1..currentMonth) {
                            mCurrentDisplayMonths.add(ResUtil.getString(R.string.commons_month, month))
                        }
                    } else {
                        for (month in 1..12) {
                            mCurrentDisplayMonths.add(ResUtil.getString(R.string.commons_month, month))
                        }
                    }
                    // Pushes the refilled list so the month wheel shows the new range.
                    iwvVbeanHistoryDateFilterMonth.setItemList(mCurrentDisplayMonths)
                }

                override fun updateItemViewUi(
                    textView: TextView,
                    isSelected: Boolean
                ) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConvertUtils.sp2px(14f).toFloat())
                    textView.setTypeface(
                        if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                    )
                    textView.setTextColor(
                        ResUtil.getColor(
                            if (isSelected) {
                                R.color.primary
                            } else {
                                R.color.text_color_secondary
                            }
                        )
                    )
                }

                override fun onDrawSelectedArea(
                    canvas: Canvas,
                    textPaint: Paint,
                    selectedAreaTop: Int,
                    selectedAreaBottom: Int
                ) {
                    super.onDrawSelectedArea(canvas, textPaint, selectedAreaTop, selectedAreaBottom)
                }
            })
            // Five rows are visible at once, so the selected row sits in the middle.
            setItemDisplayCount(5)
            setItemList(mAllYears)
        }

        // Starts with all twelve months. The year callback replaces this list once a year is
        // selected.
        mCurrentDisplayMonths.clear()
        for (month in 1..12) {
            mCurrentDisplayMonths.add(ResUtil.getString(R.string.commons_month, month))
        }
        iwvVbeanHistoryDateFilterMonth.run {
            setItemHeight(ConvertUtils.dp2px(42f))
            setItemWheelViewInterface(object :
                ItemWheelView.ItemWheelViewInterface<String> {
                override fun onItemSelected(data: String, index: Int) {
                    // Same parsing as the year label: drop the one trailing character and parse
                    // the rest.
                    mCurrentSelectedMonth = data.substring(0, data.length - 1).toInt()
                }

                override fun updateItemViewUi(
                    textView: TextView,
                    isSelected: Boolean
                ) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConvertUtils.sp2px(14f).toFloat())
                    textView.setTypeface(
                        if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                    )
                    textView.setTextColor(
                        ResUtil.getColor(
                            if (isSelected) {
                                R.color.primary
                            } else {
                                R.color.text_color_secondary
                            }
                        )
                    )
                }

                override fun onDrawSelectedArea(
                    canvas: Canvas,
                    textPaint: Paint,
                    selectedAreaTop: Int,
                    selectedAreaBottom: Int
                ) {
                    super.onDrawSelectedArea(canvas, textPaint, selectedAreaTop, selectedAreaBottom)
                }
            })
            setItemDisplayCount(5)
            setItemList(mCurrentDisplayMonths)
        }
    }

    /**
     * Returns `this` so calls can be chained.
     */
    fun setOnDismissListener(listener: () -> Boolean): MonthDateChooseDialog {
        mDismissListener = listener
        return this
    }

    /**
     * Binds the confirm button. Calling it again replaces the earlier listener.
     */
    fun setOnChooseListener(listener: (year: Int, month: Int) -> Boolean): MonthDateChooseDialog {
        findViewById<View>(R.id.tv_vbean_history_date_filter_confirm)!!.setOnClickListener {
            if (listener.invoke(mCurrentSelectedYear, mCurrentSelectedMonth)) {
                return@setOnClickListener
            }
            dismissDialog()
        }
        return this
    }

    /**
     * Only stores the values. They are mapped to wheel positions in `showDialog`.
     */
    fun setCurrentDate(year: Int, month: Int): MonthDateChooseDialog {
        mCurrentSelectedYear = year
        mCurrentSelectedMonth = month
        return this
    }

    override fun showDialog() {
        // `mDismissListener` is read at click time, so a listener set after `showDialog` still
        // takes effect.
        findViewById<View>(R.id.tv_vbean_history_date_filter_cancel)!!.setOnClickListener {
            if (mDismissListener?.invoke() == true) {
                return@setOnClickListener
            }
            dismissDialog()
        }
        // A stored year and month both above 0 come from `setCurrentDate` or an earlier selection.
        if (mCurrentSelectedYear > 0 && mCurrentSelectedMonth > 0) {
            // `indexOfFirst` yields -1 when no label starts with the year.
            iwvVbeanHistoryDateFilterYear.setCurrentSelectedIndex(mAllYears.indexOfFirst {
                it.startsWith(
                    mCurrentSelectedYear.toString()
                )
            })
            // `startsWith` alone would let month 1 match "10", "11" or "12"; the equality check
            // against the formatted label picks the exact month.
            iwvVbeanHistoryDateFilterMonth.setCurrentSelectedIndex(mCurrentDisplayMonths.indexOfFirst {
                it.startsWith(
                    mCurrentSelectedMonth.toString()
                ) && it == ResUtil.getString(
                    R.string.commons_month,
                    mCurrentSelectedMonth
                )
            })
        } else {
            // Defaults to today: the last year entry, and month index `month - 1` because the list
            // starts at 1.
            mCurrentSelectedYear = mCalendar.get(Calendar.YEAR)
            mCurrentSelectedMonth = mCalendar.get(Calendar.MONTH) + 1
            iwvVbeanHistoryDateFilterYear.setCurrentSelectedIndex(mAllYears.size - 1)
            iwvVbeanHistoryDateFilterMonth.setCurrentSelectedIndex(mCurrentSelectedMonth - 1)
        }
        super.showDialog()
    }
}
