/*
 * Web-only activity with its own layout that makes the status bar transparent after the
 * superclass's status bar setup.
 */
package com.telrilio.noah.modules.base

import com.telrilio.common.app.activity.OnlyWebActivity
import com.telrilio.common.extensions.setStatusBarTransparent
import com.telrilio.noah.R

class AppOnlyWebActivity : OnlyWebActivity() {
    override fun initStatusBar() {
        super.initStatusBar()
        setStatusBarTransparent(this, true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_app_only_web
    }
}
