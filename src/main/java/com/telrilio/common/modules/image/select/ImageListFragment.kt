/*
 * Shows the selector's image grid and turns the user's picks into the activity result. The grid
 * and each cell share the host activity's view model; the fragment itself is also handed to every
 * cell. A scroll listener fades a time label in while the list moves, fades it out when it stops,
 * and fills it with the first visible image's modified time. A bottom folder dialog swaps the
 * folder shown in the grid. The top bar's right button returns the selected URIs under the extra
 * "select_result", as one string or a string list depending on the view model's linkMode.
 */
package com.telrilio.common.modules.image.select

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrilio.common.BR
import com.telrilio.common.R
import com.telrilio.common.adapter.BindAdapter
import com.telrilio.common.app.mvvm.view.BindFragment
import com.telrilio.common.app.mvvm.viewmodel.BaseViewModel
import com.telrilio.common.databinding.FragmentImageListCommonBinding
import com.telrilio.common.entries.Folder
import com.telrilio.common.entries.Image
import com.telrilio.common.extensions.toast
import com.telrilio.common.utils.TimeFormatter
import com.telrilio.common.utils.animateAlpha
import com.telrilio.common.widget.ImageTextView
import com.telrilio.common.widget.TopBar
import com.telrilio.common.widget.dialog.BaseDialog
import com.telrilio.common.widget.recyclerview.decoration.SpaceItemDecoration

/**
 * Image grid for the selector. It casts the host to ImageSelectorActivity and uses its viewModel,
 * so it only works inside that activity.
 */
class ImageListFragment : BindFragment<FragmentImageListCommonBinding, BaseViewModel>() {
    /**
     * A single instance is kept so that onDestroyView can remove the same listener that
     * onViewCreated added.
     */
    private val scrollListener = ScrollListener()

    /**
     * Assigned in onViewCreated before the scroll listener is attached, so onScrolled can read it.
     */
    private lateinit var adapter: BindAdapter<Image>

    private inner class ScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val timeLineView = requireView().findViewById<TextView>(R.id.timeLine)
            // Stopping a running fade lets the new one start from the label's real alpha; if
            // scrolling resumes at alpha 0.4 mid fade-out, the fade to 1 starts from 0.4.
            timeLineView.clearAnimation()
            val currentAlpha: Float = timeLineView.alpha
            // Hide the time line when scrolling stops, show it while scrolling
            val targetAlpha: Float = if (newState == RecyclerView.SCROLL_STATE_IDLE) 0f else 1.0f
            // Each state change runs an 800 ms fade from the current alpha to the target.
            animateAlpha(timeLineView, currentAlpha, targetAlpha, 800L)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager as GridLayoutManager
            val currentAlpha: Float = requireView().findViewById<TextView>(R.id.timeLine).alpha
            // The label keeps its old text while it is mostly faded out, below alpha 0.15.
            if (currentAlpha < 0.15f) return
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val item = adapter.getItem(firstVisibleItemPosition) as Image
            // Multiplying by 1000 turns a seconds value into milliseconds, so 1,700,000,000
            // becomes 1,700,000,000,000 before formatting.
            requireView().findViewById<TextView>(R.id.timeLine).text =
                TimeFormatter.formatRelative( item.modifyDate * 1000 )
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_image_list_common

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity() as ImageSelectorActivity
        // The fragment's layout and every grid cell below bind to the same view model instance
        // owned by the activity.
        dataBinding.vm = activity.viewModel
        dataBinding.fragment = this
        // Makes this fragment receive onLeftClick and onRightClick from the top bar.
        requireView().findViewById<TopBar>(R.id.topBar).setOnTopBarListener(this)
        adapter = BindAdapter()
        // Each cell uses item_image_selector_list with its Image bound as photo, plus the shared
        // vm and this fragment.
        adapter.addLayout(BR.photo, R.layout.item_image_selector_list)
        adapter.addVariable(BR.vm, activity.viewModel)
        adapter.addVariable(BR.fragment, this)
        requireView().findViewById<RecyclerView>(R.id.list).addItemDecoration(
            SpaceItemDecoration(
                activity,
                R.dimen.photo_selector_item_gap
            )
        )
        requireView().findViewById<RecyclerView>(R.id.list).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.list)
            .addOnScrollListener(scrollListener)
    }

    /**
     * Dispatches by view id; any id other than folderView or preview is ignored.
     */
    fun onViewClick(v: View) {
        when (v.id) {
            R.id.folderView -> {
                showFolderDialog()
            }
            R.id.preview -> {
                previewAll()
            }
        }
    }

    /**
     * Sets all-photos mode to true before the activity opens the preview at the given index.
     */
    fun previewAt(index: Int) {
        dataBinding.vm?.setAllPhotosMode(true)
        (requireActivity() as ImageSelectorActivity).openPreview(index)
    }

    override fun onLeftClick(v: View) {
        super.onLeftClick(v)
        // Returns nothing to the caller; leaving through back does not set a result here.
        activity?.onBackPressed()
    }

    override fun onRightClick(v: View) {
        super.onRightClick(v)
        confirmSelection()
    }

    private fun previewAll() {
        dataBinding.vm?.setAllPhotosMode(false)
        (requireActivity() as ImageSelectorActivity).confirmSelection()
    }

    /**
     * Lists the view model's current folders in a full-width dialog shown from the bottom; tapping
     * a row passes that folder to switchFolder.
     */
    private fun showFolderDialog() {
        val folderAdapter = BindAdapter<Folder>()
        folderAdapter.addLayout(BR.folder, R.layout.item_image_selector_folder)
        folderAdapter.setData(dataBinding.vm?.folders?.value)
        val folderDialog = BaseDialog.AlertDialogBuilder(requireContext(), R.style.Theme_Dialog_Bottom2)
        folderDialog.setFromBottom(true)
        folderDialog.setWidthProportion(1.0f)
        folderDialog.setAdapter(folderAdapter) { _, which -> switchFolder(folderAdapter.getItem(which) as Folder) }
        folderDialog.create().show()
    }

    /**
     * With nothing selected, or no view model, only a toast is shown. linkMode 0 returns the first
     * image, 1 returns them all, and any other value returns nothing.
     */
    private fun confirmSelection() {
        val images = dataBinding.vm?.selectedImages?.value
        if (images.isNullOrEmpty()) {
            toast(R.string.please_select_image)
            return
        }
        when (dataBinding.vm?.linkMode) {
            0 -> returnSingleImage(images)
            1 -> returnImageList(images)
        }
    }

    private fun returnSingleImage(images: List<Image>) {
        // Only the first selected image is returned, even if more are selected.
        val result = images[0]
        // If the fragment is already detached, no result is set and the activity is not finished.
        val activity = activity ?: return
        val intent = Intent()
        intent.putExtra("select_result", result.uri.toString())
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    private fun returnImageList(images: List<Image>) {
        val paths = ArrayList<String>(images.size)
        for (image in images) {
            paths.add(image.uri.toString())
        }
        val activity = activity ?: return
        val intent = Intent()
        // Uses the same key as returnSingleImage but with an ArrayList<String>, so the reader must
        // know which linkMode was used.
        intent.putStringArrayListExtra("select_result", paths)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the listener that was added in onViewCreated.
        requireView().findViewById<RecyclerView>(R.id.list).removeOnScrollListener(scrollListener)
    }

    private fun switchFolder(folder: Folder) {
        val currentFolder: Folder? = dataBinding.vm?.currentFolder?.value
        // Choosing the folder already shown does nothing, so the grid keeps its scroll position.
        if (folder == currentFolder) return
        // Both flags are changed so the folder list marks only the new folder as selected next
        // time.
        folder.isSelected = true
        currentFolder?.isSelected = false
        dataBinding.vm?.selectFolder(folder)
        requireView().findViewById<ImageTextView>(R.id.folderView).text = folder.name
        // The new folder's list opens at its top.
        requireView().findViewById<RecyclerView>(R.id.list).scrollToPosition(0)
    }
}
