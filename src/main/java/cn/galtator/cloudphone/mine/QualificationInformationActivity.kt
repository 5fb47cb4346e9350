/*
 * Only sets the title and the back button. Everything else shown comes from the layout inflated
 * through the binding.
 */
package cn.galtator.cloudphone.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import com.galtator.R
import com.galtator.databinding.ActivityQualificationInformationBinding
import com.britenia.baseview.BaseCompatActivity

/**
 * 资质信息: the operator's business licence, opened from About us.
 */
class QualificationInformationActivity : BaseCompatActivity<ActivityQualificationInformationBinding>() {

    override fun inflateViewBinding(inflater: LayoutInflater): ActivityQualificationInformationBinding {
        return ActivityQualificationInformationBinding.inflate(inflater)
    }

    override fun setUp(savedInstanceState: Bundle?) {
        // The title is set in code from a string resource.
        mBinding.title.titleText.text = getString(R.string.qualification_information)
        mBinding.title.iconBackIcon.setOnClickListener { finish() }
    }

    companion object {
        /**
         * This is a plain start with no extras, because the screen takes no input.
         */
        fun startQualificationInformationActivity(context: Context) {
            context.startActivity(Intent(context, QualificationInformationActivity::class.java))
        }
    }
}
