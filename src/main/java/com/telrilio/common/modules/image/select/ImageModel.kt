/*
 * Loads device images from MediaStore on the IO dispatcher, newest modified first. It drops small
 * or unnamed entries and groups the rest by bucket id. An "all" folder is placed in front, and the
 * lists go to the callback on the main thread. images and folders are fields reused across calls;
 * each query clears them, and the same list objects are handed to the callback. If the query
 * returns no cursor, the callback still runs with the lists as they were left.
 */
package com.telrilio.common.modules.image.select

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import com.telrilio.common.R
import com.telrilio.common.entries.Folder
import com.telrilio.common.entries.Image
import com.telrilio.common.extensions.runOnMain
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageModel(private val context: Context) {
    companion object {
        /**
         * The column order fixes the cursor indexes used below: 0 id, 1 name, 2 size, 3 date
         * modified, 4 bucket id, 5 bucket name.
         */
        private val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
    }
    private val images: MutableList<Image> = ArrayList()
    private val folders: MutableList<Folder> = ArrayList()

    /**
     * Because the query is sorted newest first, images[0] is the newest image and becomes the
     * cover, or null when there are none. Placing the folder at index 0 and marking it selected
     * makes it the default.
     */
    private fun insertAllPhotosFolder(folders: MutableList<Folder>, images: List<Image>) {
        val allPhotosTitle = context.getString(R.string.all_photos)
        val allPhotosFolder = Folder("all", allPhotosTitle,
                if (images.isEmpty()) null else images[0])
        allPhotosFolder.addAll(images)
        allPhotosFolder.isSelected = true
        folders.add(0, allPhotosFolder)
    }

    /**
     * Does a linear search by bucket id. A new folder takes its first image as cover, which is
     * that folder's newest image given the sort order.
     */
    private fun addToFolder(image: Image, folderId: String, folderName: String) {
        var added = false
        for (folder in folders) {
            if (TextUtils.equals(folderId, folder.id)) {
                folder.addPhoto(image)
                added = true
                break
            }
        }
        if (!added) {
            val folder = Folder(folderId, folderName, image)
            folder.addPhoto(image)
            folders.add(folder)
        }
    }

    @SuppressLint("CheckResult")
    suspend fun getPhotos(callback:((folders:List<Folder> , images: List<Image>)->Unit)?) {
        withContext(Dispatchers.IO){
            val cursor = context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")
            if (cursor != null) {
                var imageId: Long
                var imageUri: Uri
                var displayName: String?
                var folderId: String?
                var folderName: String?
                var size: Long
                var modifyTime: Long
                // Counts only the images kept, so each value equals the image's index in images;
                // if row 1 is skipped, rows 0 and 2 get 0 and 1.
                var selectIndex = 0
                images.clear()
                folders.clear()
                while (cursor.moveToNext()) {
                    imageId = cursor.getLong(0)
                    imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId)
                    displayName = cursor.getString(1)
                    folderId = cursor.getString(4)
                    folderName = cursor.getString(5)
                    size = cursor.getLong(2)
                    modifyTime = cursor.getLong(3)
                    // Skip images under 15 KB and entries without a name or folder name
                    if (size < 15 * 1024) {
                        continue
                    }
                    if (displayName == null || displayName.isEmpty()) {
                        continue
                    }
                    if (folderName == null || folderName.isEmpty()) {
                        continue
                    }
                    val image = Image(imageId, imageUri, displayName, modifyTime, folderName, selectIndex)
                    images.add(image)
                    selectIndex++
                    addToFolder(image, folderId!!, folderName)
                }
                // Added after the loop so that it holds every image kept.
                insertAllPhotosFolder(folders, images)
                cursor.close()
            }
            // Reached whether or not a cursor was returned, so the callback always runs.
            runOnMain {
                callback?.invoke(folders, images)
            }
        }
    }

}
