/*
 * Finds every generated ViewBinding class in three packages by listing the class files on the test
 * classpath. It inflates each one into a fresh FrameLayout parent inside a single set-up
 * AppCompatActivity. Failures are collected rather than thrown, so one run reports every broken
 * binding. The test then fails if no class was found or if any binding failed.
 */
package com.game.boy.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Inflates every layout through its binding class: a missing or mistyped view fails its bind(). */
@RunWith(RobolectricTestRunner::class)
class BindingsInflateTest {
    private val packages = listOf("com.game.boy.databinding", "co.solvaza.library.databinding",
        "com.fenrelia.gopro.base_lib.databinding")

    private fun bindingClasses() = packages.flatMap { pkg ->
        val dir = javaClass.classLoader!!.getResource(pkg.replace('.', '/'))?.let { File(it.toURI()) }
        dir?.list()?.filter { it.endsWith("Binding.class") }?.map { Class.forName("$pkg.${it.removeSuffix(".class")}") }
            .orEmpty()
    }

    @Test
    fun everyBindingInflatesItsLayout() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val inflater = LayoutInflater.from(activity)
        val failures = mutableListOf<String>()
        val classes = bindingClasses()
        for (cls in classes) {
            val parent = FrameLayout(activity)
            try {
                // Bindings of merge layouts have only the two-argument inflate(inflater, parent),
                // which is used when no three-argument method exists.
                val binding = cls.methods.firstOrNull { it.name == "inflate" && it.parameterCount == 3 }
                    ?.invoke(null, inflater, parent, false)
                    ?: cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java).invoke(null, inflater, parent)
                assertTrue(cls.name, (binding as ViewBinding).root != null)
            } catch (e: Throwable) {
                // Reflection wraps the layout's error in InvocationTargetException, so its cause
                // is what gets reported.
                failures += "${cls.simpleName}: ${(e.cause ?: e)}"
            }
        }
        assertTrue("no binding classes found", classes.isNotEmpty())
        assertEquals(failures.joinToString("\n"), 0, failures.size)
    }
}
