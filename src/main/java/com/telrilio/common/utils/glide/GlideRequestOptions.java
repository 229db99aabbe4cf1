package com.telrilio.common.utils.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.h;
import com.bumptech.glide.load.i;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.e;

/**
 * Each override calls super and casts the result, so chained calls keep the GlideRequestOptions
 * type. A cast fails with ClassCastException if super ever returns an object of another class.
 */
public final class GlideRequestOptions extends e implements Cloneable {

    @Override
    public GlideRequestOptions b(com.bumptech.glide.request.a<?> options) {
        return (GlideRequestOptions) super.b(options);
    }

    @Override
    public GlideRequestOptions c() {
        return (GlideRequestOptions) super.c();
    }

    @Override
    public GlideRequestOptions d() {
        return (GlideRequestOptions) super.d();
    }

    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public  GlideRequestOptions f(Class<?> resourceClass) {
        return (GlideRequestOptions) super.f(resourceClass);
    }

    @Override
    public  GlideRequestOptions g(h diskCacheStrategy) {
        return (GlideRequestOptions) super.g(diskCacheStrategy);
    }

    @Override
    public  GlideRequestOptions h(DownsampleStrategy downsampleStrategy) {
        return (GlideRequestOptions) super.h(downsampleStrategy);
    }

    /**
     * Calls super and returns this without a cast, so the result is always this instance.
     */
    @Override
    public  GlideRequestOptions M() {
        super.M();
        return this;
    }

    @Override
    public  GlideRequestOptions N() {
        return (GlideRequestOptions) super.N();
    }

    @Override
    public  GlideRequestOptions O() {
        return (GlideRequestOptions) super.O();
    }

    @Override
    public  GlideRequestOptions P() {
        return (GlideRequestOptions) super.P();
    }

    @Override
    public  GlideRequestOptions S(int overrideWidth, int overrideHeight) {
        return (GlideRequestOptions) super.S(overrideWidth, overrideHeight);
    }

    @Override
    public  GlideRequestOptions T(Drawable errorDrawable) {
        return (GlideRequestOptions) super.T(errorDrawable);
    }

    @Override
    public  GlideRequestOptions U(Priority priority) {
        return (GlideRequestOptions) super.U(priority);
    }

    @Override
    public  <Y> GlideRequestOptions Y(com.bumptech.glide.load.e<Y> option, Y value) {
        return (GlideRequestOptions) super.Y(option, value);
    }

    @Override
    public  GlideRequestOptions Z(com.bumptech.glide.load.c_2 key) {
        return (GlideRequestOptions) super.Z(key);
    }

    @Override
    public  GlideRequestOptions a0(float sizeMultiplier) {
        return (GlideRequestOptions) super.a0(sizeMultiplier);
    }

    @Override
    public  GlideRequestOptions b0(boolean useAnimationPool) {
        return (GlideRequestOptions) super.b0(useAnimationPool);
    }

    @Override
    public  GlideRequestOptions c0(i<Bitmap> transformation) {
        return (GlideRequestOptions) super.c0(transformation);
    }

    @Override
    @SafeVarargs
    public final  GlideRequestOptions g0(i<Bitmap>... transformations) {
        return (GlideRequestOptions) super.g0(transformations);
    }

    @Override
    public  GlideRequestOptions h0(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.h0(skipMemoryCache);
    }

}
