package cn.galtator.cloudphone.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.galtator.R
import com.galtator.utils.ex.PodsCache

/** Lists the groups the group screen handed back (through PodsCache) for the selected devices. */
class MoveGroupFragment : Fragment(R.layout.fragment_move_group) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val groups = view.findViewById<LinearLayout>(R.id.ll_move_group)
        PodsCache.cvmGroupList.orEmpty().forEach { group ->
            groups.addView(TextView(requireContext()).apply { text = group.groupName })
        }
    }
}
