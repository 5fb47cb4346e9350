/*
 * Shows a bottom popup describing the currently chosen configuration. On creation it binds the
 * inflated layout, fills the name and icon-name text from the shared CvmStateHolder, and feeds the
 * game icons into an AppIconAdapter, hiding the games label and list when there are none.
 */
package cn.galtator.cloudphone.create.cvm

import android.app.Activity
import cn.galtator.cloudphone.create.adapter.GoodTimeWrap
import com.lxj.androidktx.core.visibleOrGone
import com.galtator.R
import com.galtator.databinding.DialogCvmIntroBottomBinding
import com.britenia.baseview.NavigationSafeBottomPopupView

class CvmIntroBottomDialog(
    context: Activity,
    val goodName: String?,
    val currCvmState: CvmStateHolder,
    val cvmViewModel: NewCvmModel,
    val isCustomCvm: Boolean = false,
    var goodTimeWrapList: MutableList<GoodTimeWrap> = mutableListOf()
) : NavigationSafeBottomPopupView(context) {

    private val TAG = "CvmIntroBottomDialog"

    private lateinit var mBinding: DialogCvmIntroBottomBinding

    override fun getImplLayoutId() = R.layout.dialog_cvm_intro_bottom

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogCvmIntroBottomBinding.bind(popupImplView)
        // A null goodName or configName is left out, e.g. goodName "A" with no
        // config gives "A".
        mBinding.configName.text = "${goodName.orEmpty()}${currCvmState.currConfig?.configName.orEmpty()}"
        // Icons with a null name add an empty segment, and a null config or icon list sets the
        // text to null.
        mBinding.tvIconNames.text = currCvmState.currConfig?.icons?.joinToString(" / ", transform = { it.name ?: "" })
        val appIconAdapter = AppIconAdapter()
        mBinding.rvGames.adapter = appIconAdapter
        val listIcons = currCvmState.currConfig?.gameIcons
        appIconAdapter.setList(listIcons)
        // Null and empty lists both hide the games section.
        mBinding.tvGames.visibleOrGone(listIcons.orEmpty().isNotEmpty())
        mBinding.rvGames.visibleOrGone(listIcons.orEmpty().isNotEmpty())
    }
}
