package com.telrilio.common.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.g;
import com.bumptech.glide.manager.h;
import com.bumptech.glide.manager.l;
import com.bumptech.glide.request.e;

public class GlideRequestManager extends g {

    public GlideRequestManager(com.bumptech.glide.c_2 glide, h lifecycle, l treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Builds GlideRequestBuilder so that the casts in the methods below can succeed.
     */
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> l(Class<ResourceType> resourceClass) {
        return new
                GlideRequestBuilder<>(f, this, resourceClass, g);
    }

    @Override
    public GlideRequestBuilder<Bitmap> m() {
        return (GlideRequestBuilder<Bitmap>)super.m();
    }

    @Override
    public GlideRequestBuilder<Drawable> n() {
        return (GlideRequestBuilder<Drawable>)super.n();
    }

    @Override
    public GlideRequestBuilder<Drawable> s(Uri uri) {
        return (GlideRequestBuilder<Drawable>)super.s(uri);
    }

    @Override
    public GlideRequestBuilder<Drawable> t(String model) {
        return (GlideRequestBuilder<Drawable>)super.t(model);
    }

    // wraps foreign options so later calls keep returning GlideRequestOptions
    @Override
    protected void y(e toSet) {
        // Options of the right class are passed on unchanged, so they are not wrapped twice.
        if (toSet instanceof GlideRequestOptions) {
            super.y(toSet);
        } else {
            // Any other options object goes into a fresh GlideRequestOptions before super receives
            // it.
            super.y(new GlideRequestOptions().b(toSet));
        }
    }

}
