/*
 * Empty abstract base that AppBindActivity's view model type must extend.
 */
package com.telrilio.noah.modules.base.mvvm.viewmodel

import android.app.Application
import com.telrilio.common.app.mvvm.viewmodel.BaseViewModel

abstract class AppBaseViewModel(application: Application): BaseViewModel(application)
