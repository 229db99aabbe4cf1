/*
 * Holds the picker state as LiveData: the folder and photo lists loaded by ImageModel, the list of
 * selected images, the image shown in preview, and the labels of the complete and preview buttons.
 * setupLists has to run first, because toggleSelection and removeCancelled read the selected list
 * with !!. Selection is kept both in each Image's selected and cancelSelected flags and in the
 * selected list. toggleSelection keeps these in step at once, while toggleCancelled only marks
 * images, which removeCancelled later takes out of the list.
 */
package com.telrilio.common.modules.image.select

import android.app.Application
import android.view.View
import android.widget.CheckBox
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.telrilio.common.R
import com.telrilio.common.app.mvvm.viewmodel.BaseViewModel
import com.telrilio.common.entries.Folder
import com.telrilio.common.entries.Image
import com.telrilio.common.utils.ToastUtils
import com.telrilio.common.utils.livedata.event.Event
import kotlinx.coroutines.launch

class ImageSelectorViewModel(application: Application) : BaseViewModel(application) {
    private val _folders = MutableLiveData<List<Folder>>()
    private val _currentFolder = MutableLiveData<Folder?>()
    private val _photos = MutableLiveData<List<Image>>()
    private val _finishEvent = MutableLiveData<Event<Any>>()
    /**
     * The same list instance is changed in place and then assigned again, so that observers are
     * notified.
     */
    private val _selectedImages = MutableLiveData<MutableList<Image>>()
    private val _completeText = MutableLiveData<String>()
    private val _previewText = MutableLiveData<String>()
    private val _currentImage = MutableLiveData<Image>()
    private val _cancelEnabled = MutableLiveData<Boolean>()
    private val _selectedCount = MutableLiveData<Int>()
    private val _currentPosition = MutableLiveData<Int>()
    /**
     * While true, selectedCount holds the number of all photos instead of the selection size.
     */
    private val _allPhotosMode = MutableLiveData<Boolean>()

    val folders: LiveData<List<Folder>> = _folders
    val currentFolder: LiveData<Folder?> = _currentFolder
    val photos: LiveData<List<Image>> = _photos
    val finishEvent: LiveData<Event<Any>> = _finishEvent
    val selectedImages: LiveData<MutableList<Image>> = _selectedImages
    val completeText: LiveData<String> = _completeText
    val previewText: LiveData<String> = _previewText
    val currentImage: LiveData<Image> = _currentImage
    val cancelEnabled: LiveData<Boolean> = _cancelEnabled
    val selectedCount: LiveData<Int> = _selectedCount
    val currentPosition: LiveData<Int> = _currentPosition
    val isAllPhotosMode: LiveData<Boolean> = _allPhotosMode

    /**
     * 关联模式
     * 0:独立选择，1关联选择
     */
    var linkMode = 0
        private set
    /**
     * Stays at 1 until setupLists sets the real limit.
     */
    private var maxCount = 1

    private fun updateButtonLabels(selectCount: Int) {
        // Counts appear in the labels only in link mode with at least one image selected. For
        // example, linkMode 1 with 3 of 9 selected formats link_complete with 3 and 9, and
        // link_preview_image with 3.
        if (selectCount <= 0 || linkMode == 0) {
            _completeText.value = getContext().getString(R.string.complete)
            _previewText.value = getContext().getString(R.string.preview_image)
        } else {
            _completeText.value = getContext().getString(R.string.link_complete, selectCount, maxCount)
            _previewText.value = getContext().getString(R.string.link_preview_image, selectCount)
        }
        // In all-photos mode this is skipped, so the total set by setAllPhotosMode is not
        // overwritten.
        if (_allPhotosMode.value != true) {
            _selectedCount.value = selectCount
        }
    }

    fun toggleCancelled(entry: Image, box: CheckBox? = null) {
        // This only flips the mark; the image stays in the selected list until removeCancelled
        // runs.
        val isCancel = entry.cancelSelected
        //反向标记
        entry.cancelSelected = !isCancel
        box?.isChecked = entry.cancelSelected
        //已选中且未取消
        _cancelEnabled.value = entry.selected && !entry.cancelSelected
    }


    fun setAllPhotosMode(value: Boolean) {
        _allPhotosMode.value = value
        // With three images selected out of forty photos, true gives a count of 40 and false gives
        // 3; a null list counts as 0.
        val photos = if (value) _photos.value else _selectedImages.value
        _selectedCount.value = photos?.size ?: 0
    }

    fun setupLists(selectCountMode: Int, maxSelectCount: Int) {
        this.linkMode = selectCountMode
        this.maxCount = maxSelectCount

        // The lists are reset to empty before the asynchronous load, so observers never see null
        // while ImageModel fetches photos.
        _folders.value = mutableListOf()
        _photos.value = mutableListOf()
        _selectedImages.value = mutableListOf()
        _completeText.value = getContext().getString(R.string.complete)
        _previewText.value = getContext().getString(R.string.preview_image)

        viewModelScope.launch {
            val model = ImageModel(getContext())
            model.getPhotos { folders, photos ->
                _currentFolder.value = if (folders.isNotEmpty()) folders[0] else null
                _folders.value = folders
                _photos.value = photos
            }
        }
    }

    fun removeCancelled() {
        val selected = _selectedImages.value!!
        // Walking from the end and removing through the iterator lets entries be dropped during
        // the walk without breaking it.
        val iterator = selected.listIterator(selected.size)
        while (iterator.hasPrevious()) {
            val entry = iterator.previous()
            if (entry.cancelSelected) {
                iterator.remove()
                // Both flags are cleared, so a removed image can later be selected again from a
                // clean state.
                entry.selected = false
                entry.cancelSelected = false
            }
        }
        updateButtonLabels(selected.size)
        _selectedImages.value = selected
        // A finish event is posted on every call, even when nothing was removed.
        _finishEvent.value = Event(true)
    }

    fun toggleSelection(entry: Image, box: CheckBox?=null, viewForeground: View?=null) {
        val selected = _selectedImages.value!!
        val size = selected.size
        // The limit blocks only new selections. With maxCount 9 and 9 selected, tapping a tenth
        // image shows a toast, while tapping a selected one still removes it.
        if (size >= maxCount && !entry.selected) {
            ToastUtils.show(getContext(), getContext().getString(R.string.already_select_max, maxCount))
            return
        }
        //选中时取反
        entry.selected = !entry.selected
        //角标选择添加或删除数据
        if (entry.selected) selected.add(entry)
        else selected.remove(entry)
        box?.isChecked = entry.selected
        viewForeground?.visibility = if (entry.selected) View.VISIBLE else View.INVISIBLE
        updateButtonLabels(selected.size)
        _selectedImages.value = selected
    }

    fun setCurrentImage(image: Image, position: Int) {
        _currentPosition.value = position
        _currentImage.value = image
        //已选中且未取消
        _cancelEnabled.value = image.selected && !image.cancelSelected
    }

    fun selectFolder(folder: Folder) {
        _currentFolder.value = folder
        // Each photo's position is renumbered to its index in this folder before the list is
        // posted.
        folder.photoList.forEachIndexed { index, item ->  item.position = index }
        _photos.value = folder.photoList
    }
}
