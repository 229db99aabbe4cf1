/*
 * Shows pictures in a pager and a thumbnail strip, both backed by BindAdapter, and keeps the view
 * model's current image in step with the page. The list comes from shownImages, which reads the
 * view model's mode each time it runs. The page adapter therefore holds only the snapshot taken at
 * view creation or at moveToPosition. position carries the wanted page from the arguments or from
 * moveToPosition into onViewCreated, and afterwards tracks the page shown.
 */
package com.telrilio.common.modules.image.select

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.viewpager2.widget.ViewPager2
import com.telrilio.common.BR
import com.telrilio.common.R
import com.telrilio.common.adapter.BindAdapter
import com.telrilio.common.app.mvvm.view.BindFragment
import com.telrilio.common.app.mvvm.viewmodel.BaseViewModel
import com.telrilio.common.databinding.FragmentImagePreviewCommonBinding
import com.telrilio.common.entries.Image

/**
 * Pages through the pictures, all of the folder or only the selected ones, with the selection as
 * thumbnails below. Like ImageListFragment it works on ImageSelectorActivity's view model.
 */
class ImagePreviewFragment : BindFragment<FragmentImagePreviewCommonBinding, BaseViewModel>() {

    private val pageAdapter = BindAdapter<Image>()
    private val thumbnailAdapter = BindAdapter<Image>()
    private lateinit var vm: ImageSelectorViewModel
    private var position = 0

    override fun getLayoutId(): Int = R.layout.fragment_image_preview_common

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument gives 0, and a negative one is raised to 0.
        position = (arguments?.getInt(KEY_POSITION) ?: 0).coerceAtLeast(0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws ClassCastException if the host is any other activity.
        vm = (requireActivity() as ImageSelectorActivity).viewModel
        dataBinding.vm = vm
        dataBinding.fragment = this
        pageAdapter.addLayout(BR.item, R.layout.item_image_preview_big)
        pageAdapter.setData(shownImages())
        dataBinding.list.adapter = pageAdapter
        thumbnailAdapter.addLayout(BR.item, R.layout.item_image_preview_small)
        // Thumbnail rows get the view model and this fragment, so their layouts can call them.
        thumbnailAdapter.addVariable(BR.vm, vm)
        thumbnailAdapter.addVariable(BR.fragment, this)
        dataBinding.previewList.adapter = thumbnailAdapter
        dataBinding.list.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                this@ImagePreviewFragment.position = position
                // getOrNull skips an index beyond the current list instead of throwing.
                shownImages().getOrNull(position)?.let { vm.setCurrentImage(it, position) }
            }
        })
        goToPreviewPosition(position, false)
    }

    private fun shownImages(): List<Image> =
        (if (vm.isAllPhotosMode.value == true) vm.photos.value else vm.selectedImages.value) ?: emptyList()

    /**
     * Shows the picture at position, now or when the view is created.
     */
    fun moveToPosition(position: Int) {
        this.position = position
        // Before the view exists there is no binding, so the stored position is applied later in
        // onViewCreated.
        if (view != null) {
            pageAdapter.setData(shownImages())
            goToPreviewPosition(position, false)
        }
    }

    fun goToPreviewPosition(position: Int, smooth: Boolean) {
        dataBinding.list.setCurrentItem(position, smooth)
        // Sets the current image directly as well, not only through the page callback; a position
        // past the list sets no image.
        shownImages().getOrNull(position)?.let { vm.setCurrentImage(it, position) }
    }

    /**
     * Leaves the preview; the pictures marked cancelled leave the selection.
     */
    fun confirmSelection() {
        requireActivity().onBackPressed()
    }

    /**
     * The status box: marks the previewed picture cancelled, or takes the mark back.
     */
    fun showFolderDialog(image: Image?, checkBox: CheckBox) {
        image?.let { vm.toggleCancelled(it, checkBox) }
    }

    companion object {
        private const val KEY_POSITION = "position"

        fun newInstance(position: Int) = ImagePreviewFragment().apply {
            // Kept in the arguments, so the position survives the fragment being recreated.
            arguments = Bundle().apply { putInt(KEY_POSITION, position) }
        }
    }
}
