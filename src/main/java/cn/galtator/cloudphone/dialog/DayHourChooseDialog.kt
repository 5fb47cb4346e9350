/*
 * Lets the user pick a duration as whole days plus hours on two wheels, capped by a maximum hour
 * count. Selecting a day rebuilds the hour wheel, so the last day offers only the leftover hours.
 * Each wheel's selection is parsed back from its label into currDay or currHour, and the confirm
 * handler reads those two fields. setTitle, setMaxHour, setCurrentDate and setOnChooseListener all
 * use the binding, so they must run after onCreate has bound the views.
 */
package cn.galtator.cloudphone.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import cn.galtator.cloudphone.widget.ItemWheelView
import com.blankj.utilcode.util.ConvertUtils
import com.lxj.androidktx.core.click
import com.galtator.R
import com.galtator.databinding.DialogDayHourChooseBinding
import com.britenia.ability.utils.ResUtil
import com.britenia.baseview.NavigationSafeBottomPopupView

class DayHourChooseDialog(context: Context) : NavigationSafeBottomPopupView(context) {
    lateinit var binding: DialogDayHourChooseBinding
    override fun getImplLayoutId() = R.layout.dialog_day_hour_choose

    private var currDay: Int = 0
    private var currHour: Int = 0
    /**
     * These are the defaults until setMaxHour runs: 366 day labels and 24 hour labels.
     */
    private var dayRange: IntRange = 0..365
    private var hourRange: IntRange = 0..23
    private var maxHour: Int = 23

    override fun onCreate() {
        super.onCreate()
        binding = DialogDayHourChooseBinding.bind(popupImplView)

        binding.ivClose.click { dismiss() }
        binding.tvCancel.click { dismiss() }

        binding.wheel1.setItemHeight(ConvertUtils.dp2px(34f))
        binding.wheel1.setItemDisplayCount(5)
        val list = dayRange.toList().map { "${it}天" }
        binding.wheel1.setItemList(list)
        binding.wheel1.setItemWheelViewInterface(object :
            ItemWheelView.ItemWheelViewInterface<String> {
            override fun updateItemViewUi(textView: TextView, isSelected: Boolean) {
                // Both wheels style their items the same way: the selected item is bold in the
                // primary color, the others are regular in the secondary text color, all at 14sp.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConvertUtils.sp2px(14f).toFloat())
                textView.typeface =
                    if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                textView.setTextColor(
                    ResUtil.getColor(if (isSelected) R.color.primary else R.color.text_color_secondary)
                )
            }

            override fun onItemSelected(item: String, index: Int) {
                super.onItemSelected(item, index)
                // Parses the number back out of a label such as "3天", so the labels must keep that
                // form.
                currDay = item.replace("天", "").toInt()
                // On the last day only the remaining hours can be chosen
                hourRange = if (currDay >= dayRange.last) 0..(maxHour % 24) else 0..23
                // Example: after setMaxHour(50), dayRange is 0..2. Choosing day 2 gives hours 0..2
                // (50 % 24 = 2), while days 0 and 1 give 0..23.
                binding.wheel2.setItemList(hourRange.toList().map { "${it}小时" })
            }

            override fun onDrawSelectedArea(canvas: Canvas, paint: Paint, top: Int, bottom: Int) {
                super.onDrawSelectedArea(canvas, paint, top, bottom)
            }
        })

        binding.wheel2.setItemHeight(ConvertUtils.dp2px(34f))
        binding.wheel2.setItemDisplayCount(5)
        val list2 = hourRange.toList().map { "${it}小时" }
        binding.wheel2.setItemList(list2)
        binding.wheel2.setItemWheelViewInterface(object :
            ItemWheelView.ItemWheelViewInterface<String> {
            override fun updateItemViewUi(textView: TextView, isSelected: Boolean) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConvertUtils.sp2px(14f).toFloat())
                textView.typeface =
                    if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                textView.setTextColor(
                    ResUtil.getColor(if (isSelected) R.color.primary else R.color.text_color_secondary)
                )
            }

            override fun onItemSelected(item: String, index: Int) {
                super.onItemSelected(item, index)
                currHour = item.replace("小时", "").toInt()
            }

            override fun onDrawSelectedArea(canvas: Canvas, paint: Paint, top: Int, bottom: Int) {
                super.onDrawSelectedArea(canvas, paint, top, bottom)
            }
        })
        // Both wheels start at the index of the stored day and hour labels; with the defaults this
        // selects "0天" and "0小时".
        binding.wheel1.setCurrentSelectedIndex(list.indexOf("${currDay}天"))
        binding.wheel2.setCurrentSelectedIndex(list2.indexOf("${currHour}小时"))
    }

    fun setTitle(title: String): DayHourChooseDialog {
        binding.tvTitle.text = title
        return this
    }

    fun setMaxHour(maxHour: Int) {
        this.maxHour = maxHour
        // Counts whole days in the limit; for example, 50 hours gives days 0..2. The hour wheel
        // goes back to the full 0..23 until a day is selected.
        dayRange = 0..(maxHour / 24)
        binding.wheel1.setItemList(dayRange.toList().map { "${it}天" })
        hourRange = 0..23
        binding.wheel2.setItemList(hourRange.toList().map { "${it}小时" })
    }

    fun setCurrentDate(day: Int, hour: Int): DayHourChooseDialog {
        currDay = day
        currHour = hour
        // The values are used directly as indexes, which matches the labels because both lists
        // start at 0.
        binding.wheel1.setCurrentSelectedIndex(currDay)
        binding.wheel2.setCurrentSelectedIndex(currHour)
        return this
    }

    fun setOnChooseListener(listener: (day: Int, hour: Int) -> Boolean): DayHourChooseDialog {
        binding.tvConfirm.click {
            // If the listener returns true, the dialog stays open; if it returns false, the dialog
            // is dismissed.
            if (!listener.invoke(currDay, currHour)) {
                dismiss()
            }
        }
        return this
    }
}
