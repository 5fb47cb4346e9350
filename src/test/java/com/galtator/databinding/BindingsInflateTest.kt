package com.galtator.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.britenia.ability.utils.AppContext
import com.galtator.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.lang.reflect.Modifier

@RunWith(RobolectricTestRunner::class)
class BindingsInflateTest {

    /** Every ViewBinding in the build inflates its layout; a missing id or a wrong view class throws. */
    @Test
    fun everyBindingInflatesItsLayout() {
        AppContext.init(RuntimeEnvironment.getApplication()) // as MainApplication does at start
        val inflater = LayoutInflater.from(
            ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        )
        val bindings = File("target/classes/com/galtator/databinding").list()!!
            .filter { it.endsWith("Binding.class") }
            .map { Class.forName("com.galtator.databinding." + it.removeSuffix(".class")) }
            .filter { ViewBinding::class.java.isAssignableFrom(it) && !Modifier.isAbstract(it.modifiers) }
        assertTrue(bindings.isNotEmpty())
        for (c in bindings) {
            // A <merge> layout's binding inflates only into a parent.
            val binding = (c.methods.firstOrNull { it.name == "inflate" && it.parameterCount == 1 }?.invoke(null, inflater)
                ?: c.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                    .invoke(null, inflater, FrameLayout(inflater.context))) as ViewBinding
            assertNotNull(c.simpleName, binding.root)
        }
    }
}
