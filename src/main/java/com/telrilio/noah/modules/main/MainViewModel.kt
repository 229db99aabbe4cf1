/*
 * View model for the main screen that adds nothing to its base class.
 */
package com.telrilio.noah.modules.main

import android.app.Application
import com.telrilio.noah.modules.base.mvvm.viewmodel.AppBaseViewModel

class MainViewModel(app: Application) : AppBaseViewModel(app)
