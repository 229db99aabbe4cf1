/*
 * Hosts the image picker: it reads the selection limit and mode from the launching intent, passes
 * them to the shared ImageSelectorViewModel, and switches one container between a list fragment
 * and a preview fragment that is created on first use. Opening the preview removes the list
 * fragment, and Back from a visible preview first drops images marked as cancelled and then brings
 * the list back.
 */
package com.telrilio.common.modules.image.select

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.telrilio.common.R
import com.telrilio.common.app.mvvm.view.BindActivity
import com.telrilio.common.databinding.ActivityPhotoSelectorBinding
import com.telrilio.common.extensions.addFragment
import com.telrilio.common.extensions.toast

/**
 *<pre>
 *    desc   : 图片选择页面
 *</pre>
 */
class ImageSelectorActivity : BindActivity<ActivityPhotoSelectorBinding, ImageSelectorViewModel>() {

    /**
     * 选择模式
     * 0:单选
     * 1:多选
     */
    private var selectCountMode = 0
    /**
     * 最大已选择图片个数
     */
    private var maxSelectCount = 0

    lateinit var viewModel: ImageSelectorViewModel
    private val listFragment = ImageListFragment()
    private var previewFragment: ImagePreviewFragment? = null

    @SuppressLint("CommitTransaction")
    private fun switchFragment(showFragment: Fragment?, hideFragment: Fragment?) {
        // The fragment being left is removed rather than hidden, so once the removal is committed
        // it is no longer added and the next switch adds it again instead of showing it.
        val transaction = supportFragmentManager.beginTransaction()
        if (hideFragment != null) transaction.remove(hideFragment)
        if (showFragment != null) if (showFragment.isAdded) transaction.show(showFragment) else transaction.add(
            R.id.fragmentContainer, showFragment
        )
        transaction.commit()
    }

    override fun readIntentExtras() {
        super.readIntentExtras()
        // Defaults are a limit of 9 and mode 1 (multiple). Mode 0 forces the limit to 1, so mode 0
        // with a limit of 5 still allows one image.
        maxSelectCount = intent.getIntExtra("max_select_count", 9)
        selectCountMode = intent.getIntExtra("select_count_mode", 1)
        if (selectCountMode == 0) {
            maxSelectCount = 1
        }
    }

    //防止用户点按返回键，会继续返回列表
    override fun onBackPressed() {
        // Back is intercepted only while the preview is on screen; otherwise the activity handles
        // it normally.
        if (previewFragment != null && previewFragment!!.isVisible) {
            viewModel.removeCancelled()
            switchFragment(listFragment, previewFragment)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.Theme_PhotoSelector)
        bindContentView(R.layout.activity_photo_selector)
    }

    override fun bindViewModel(vm: ImageSelectorViewModel) {
        super.bindViewModel(vm)
        vm.setupLists(selectCountMode, maxSelectCount)
        this.viewModel = vm
        addFragment(listFragment)
    }

    fun openPreview(position: Int) {
        if (previewFragment == null) {
            // The preview is built with the first position it is opened with, which may be -1;
            // later calls reuse that instance.
            previewFragment = ImagePreviewFragment.newInstance(position)
        }
        // -1 means keep the preview where it is, as used by confirmSelection.
        if (position != -1) {
            previewFragment?.moveToPosition(position)
        }
        switchFragment(previewFragment, listFragment)
    }


    fun confirmSelection() {
        val list = viewModel.selectedImages.value
        if(list.isNullOrEmpty()) {
            toast(R.string.please_select_image)
            return
        }
        // The preview starts on the first selected image, at position 0.
        viewModel.setCurrentImage(list[0], 0)
        openPreview(-1)
    }

}
