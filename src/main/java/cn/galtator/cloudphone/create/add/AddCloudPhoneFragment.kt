/*
 * Fills the create tab. setUp wires the goods adapter and the refresh control, observes the
 * ViewModel's goods result and calls load. load fetches the two header texts one after the other
 * and then asks the model for the goods. The goods result arrives through goodsL, which fills the
 * list and ends the pull-to-refresh with success or failure. A tap marks the good as selected in
 * the adapter and opens CvmActivity with the good's month, config, time and charge-type values.
 */
package cn.galtator.cloudphone.create.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.galtator.cloudphone.create.adapter.GoodMonthAdapter
import cn.galtator.cloudphone.create.cvm.CvmActivity
import cn.galtator.cloudphone.create.cvm.NewCvmModel
import cn.galtator.cloudphone.service.httpCall2
import com.galtator.databinding.FragmentAddCloudPhoneBinding
import com.britenia.baseview.BaseCompatFragment
import kotlinx.coroutines.launch

/**
 * The "create cloud phone" tab of the main page: the two header texts come from the system
 * config (create_cvm_tab_text_1/2), the list holds the goods on sale; tapping a good opens the
 * purchase page on it, pulling down reloads both.
 */
class AddCloudPhoneFragment : BaseCompatFragment<FragmentAddCloudPhoneBinding>() {

    private val mViewModel: NewCvmModel by viewModels()

    private val mGoodsAdapter by lazy {
        GoodMonthAdapter().apply {
            setOnItemClickListener { _, _, position ->
                updateSelectIndex(position)
                val good = getItem(position)
                CvmActivity.start(
                    requireContext(),
                    goodMonthId = good.goodMonthId,
                    goodConfigId = good.configId,
                    goodTimeId = good.goodTimeId,
                    chargeType = good.chargeType
                )
            }
        }
    }

    override fun inflateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAddCloudPhoneBinding = FragmentAddCloudPhoneBinding.inflate(inflater, container, false)

    override fun setUp(savedInstanceState: Bundle?) {
        mBinding.rvAddCloudPhone.layoutManager = LinearLayoutManager(requireContext())
        mBinding.rvAddCloudPhone.adapter = mGoodsAdapter
        mViewModel.goodsL.observe(viewLifecycleOwner) { result ->
            result.onSuccess { mGoodsAdapter.setNewInstance(it.toMutableList()) }
            mBinding.srlCreateCvm.finishRefresh(result.isSuccess)
        }
        mBinding.srlCreateCvm.setOnRefreshListener { load() }
        load()
    }

    private fun load() {
        // Scoped to the view's lifecycle, so the calls stop with the view and the binding is not
        // written after it is gone. Both texts and the goods load in sequence, not in parallel.
        viewLifecycleOwner.lifecycleScope.launch {
            // Blank or failed texts leave the header as it is.
            httpCall2(showToast = false) { fetchCreateCvmTabText1() }.data?.configValue
                ?.takeIf { it.isNotBlank() }?.let { mBinding.title.text = it }
            httpCall2(showToast = false) { fetchCreateCvmTabText2() }.data?.configValue
                ?.takeIf { it.isNotBlank() }?.let { mBinding.title2.text = it }
            mViewModel.fetchGoodsList()
        }
    }
}
