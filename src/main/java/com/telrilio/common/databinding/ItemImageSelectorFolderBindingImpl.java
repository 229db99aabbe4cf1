/*
 * Concrete binding that shows one Folder as a row. It shows the cover image through ImageLoader,
 * the folder name, a photo count formatted with the link_sheet string resource, and the folder's
 * isSelected value as the RadioButton's checked state. setFolder and invalidateAll set bits in
 * mDirtyFlags under the object lock and request a rebind. executeBindings copies and clears the
 * bits, reads every folder property at once, and then writes all four views together.
 */
package com.telrilio.common.databinding;

import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.telrilio.common.BR;
import com.telrilio.common.R;
import com.telrilio.common.entries.Folder;
import com.telrilio.common.entries.Image;
import com.telrilio.common.utils.image.ImageLoader;

import java.util.List;

public class ItemImageSelectorFolderBindingImpl extends ItemImageSelectorFolderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;

    // 0x1: folder changed, 0x2: rebind everything
    private long mDirtyFlags = -1L;
    public ItemImageSelectorFolderBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings expects 5 views: 0 the root LinearLayout, 1 cover, 2 name, 3 size and 4
        // state.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemImageSelectorFolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, so only setFolder or
        // invalidateAll triggers a rebind.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (RadioButton) bindings[4]
            );
        this.cover.setTag(null);
        // The root LinearLayout is kept privately because the base class does not expose it.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.size.setTag(null);
        this.state.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 flags with the full-rebind bit, so the first pass fills the row
        // even without a folder.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.folder is accepted. Any other id returns false.
        if (BR.folder == variableId) {
            setFolder((Folder) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFolder(@Nullable Folder Folder) {
        this.mFolder = Folder;
        synchronized(this) {
            // Bit 0x1 is within mask 0x3, so every setFolder refreshes all four views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.folder);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // With no observed fields, this always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copied and zeroed under the lock, so a setFolder during this pass sets a new bit and
            // triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean folderIsSelectedFolderIsSelected3 = false;
        Uri folderCoverImageFolderCoverImage1 = null;
        java.lang.String folderName2 = null;
        java.lang.String sizeStringLinkSheetFolderPhotoListSize = null;
        Folder folder = mFolder;
        List<Image> folderPhotoListFolderPhotoList = null;
        int folderPhotoListFolderPhotoListSize = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null folder leaves the defaults: a null cover and name, unchecked, and a count
                // of 0.
                if (folder != null) {

                    // read folder.isSelected
                    folderIsSelectedFolderIsSelected3 = folder.isSelected;
                    // read folder.coverImage
                    folderCoverImageFolderCoverImage1 = folder.getCoverImage();
                    // read folder.photoList
                    folderPhotoListFolderPhotoList = folder.getPhotoList();
                    // read folder.name
                    folderName2 = folder.getName();
                }

                // A null photo list counts as 0 photos.
                if (folderPhotoListFolderPhotoList != null) {
                    // read folder.photoList.size()
                    folderPhotoListFolderPhotoListSize = folderPhotoListFolderPhotoList.size();
                }

            // Formatted even for a null folder. For example, a folder with 7 photos yields
            // getString(R.string.link_sheet, 7). A null folder yields
            // getString(R.string.link_sheet, 0). The resources come from the size view.
            sizeStringLinkSheetFolderPhotoListSize = this.size.getResources().getString(R.string.link_sheet, folderPhotoListFolderPhotoListSize);
        }

        // Folder is the only input, so all four views share one mask and always change together.
        if ((dirtyFlags & 0x3L) != 0) {
            ImageLoader.loadImage(this.cover, folderCoverImageFolderCoverImage1, null, null, null, null, null);
            TextViewBindingAdapter.setText(this.name, folderName2);
            TextViewBindingAdapter.setText(this.size, sizeStringLinkSheetFolderPhotoListSize);
            // isSelected is read as a field, not through a getter.
            CompoundButtonBindingAdapter.setChecked(this.state, folderIsSelectedFolderIsSelected3);
        }
    }
}
