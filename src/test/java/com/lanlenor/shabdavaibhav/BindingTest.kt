/*
 * Checks the generated view-binding classes against their layouts. Inflating four of them gives
 * non-null fields, including those reached through the nested appToolbar binding. Binding a layout
 * from which one required view has been removed throws a NullPointerException whose message names
 * that view's resource.
 */
package com.lanlenor.shabdavaibhav

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.lanlenor.shabdavaibhav.activity.SplashActivity
import com.lanlenor.shabdavaibhav.databinding.ActivityPlayYoutubeVideoBinding
import com.lanlenor.shabdavaibhav.databinding.ActivityRegisterBinding
import com.lanlenor.shabdavaibhav.databinding.ActivityResetPasswordBinding
import com.lanlenor.shabdavaibhav.databinding.ActivitySettingBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 25: the view-binding classes inflate their layouts and refuse one that lacks a view. */
@RunWith(RobolectricTestRunner::class)
class BindingTest {
    /**
     * Layouts are inflated with a launched activity as the context, so the activity's theme is
     * applied.
     */
    private fun inflater() = LayoutInflater.from(TestData.launch(SplashActivity::class.java))

    @Test
    fun bindingsInflateAndBindEveryView() {
        val inflater = inflater()
        val register = ActivityRegisterBinding.inflate(inflater)
        assertNotNull(register.etEmail); assertNotNull(register.btnFacebookLogin)
        // appToolbar is the included layout's own binding, so its fields check the views inside
        // the include.
        assertNotNull(register.appToolbar.tvTitle)
        val reset = ActivityResetPasswordBinding.inflate(inflater)
        assertTrue(reset.root is RelativeLayout)
        assertNotNull(reset.btnResetPassword); assertNotNull(reset.appToolbar.navigationbar)
        val setting = ActivitySettingBinding.inflate(inflater)
        assertNotNull(setting.llFb); assertNotNull(setting.tvAboutDeveloper)
        assertNotNull(setting.appToolbar.imageView)
        val video = ActivityPlayYoutubeVideoBinding.inflate(inflater)
        assertNotNull(video.youTubePlayerView); assertNotNull(video.adView)
        assertNotNull(video.appToolbar.ivShare)
    }

    @Test
    fun bindingALayoutMissingAViewNamesIt() {
        val inflater = inflater()
        val cases = listOf(
            R.layout.activity_reset_password to R.id.btnResetPassword,
            R.layout.activity_setting to R.id.tvTitle // inside the included toolbar
        )
        for ((layout, id) in cases) {
            val root = inflater.inflate(layout, null)
            val view = root.findViewById<View>(id)
            (view.parent as ViewGroup).removeView(view)
            val error = assertThrows(NullPointerException::class.java) {
                // The binding class is chosen to match the layout the view was removed from.
                if (layout == R.layout.activity_setting) ActivitySettingBinding.bind(root)
                else ActivityResetPasswordBinding.bind(root)
            }
            // The message is the fixed prefix plus the full resource name, such as the package's
            // "id/btnResetPassword" entry.
            assertEquals("Missing required view with ID: " + root.resources.getResourceName(id), error.message)
        }
    }
}
