package com.telrilio.common.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.f;
import com.bumptech.glide.g;
import com.bumptech.glide.load.e;
import com.bumptech.glide.load.engine.h;
import com.bumptech.glide.load.i;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.d;

/**
 * Every override narrows the return type by casting or by returning this, so calls chained on a
 * builder from GlideRequestManager stay typed as GlideRequestBuilder.
 */
public class GlideRequestBuilder<TranscodeType> extends f<TranscodeType> implements Cloneable {

    /**
     * Package-private: builders are created only inside this package, as in GlideRequestManager.l.
     */
    GlideRequestBuilder(com.bumptech.glide.c_2 glide, g requestManager,
              Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Returns this instead of casting the result of super.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> i0(d<TranscodeType> requestListener) {
        super.i0(requestListener);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> v0(d<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>)super.v0(requestListener);
    }
    /**
     * These three call super and then return this, so the caller keeps this instance even if super
     * returns another object.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> w0(Uri uri) {
        super.w0(uri); return this;
    }
    @Override
    public GlideRequestBuilder<TranscodeType> x0(Object model) {
        super.x0(model); return this;
    }
    @Override
    public GlideRequestBuilder<TranscodeType> y0(String string) {
        super.y0(string); return this;
    }


    /**
     * A cast throws ClassCastException if super returns something other than a
     * GlideRequestBuilder.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> b(com.bumptech.glide.request.a<?> options) {
        return (GlideRequestBuilder<TranscodeType>) super.b(options);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> d() {
        return (GlideRequestBuilder<TranscodeType>) super.d();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public  GlideRequestBuilder<TranscodeType> f(Class<?> resourceClass) {
        return (GlideRequestBuilder<TranscodeType>) super.f(resourceClass);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> g(h diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.g(diskCacheStrategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> h(DownsampleStrategy downsampleStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.h(downsampleStrategy);
    }

    @Override
    public  GlideRequestBuilder<TranscodeType> N() {
        return (GlideRequestBuilder<TranscodeType>) super.N();
    }

    @Override
    public  GlideRequestBuilder<TranscodeType> O() {
        return (GlideRequestBuilder<TranscodeType>) super.O();
    }

    @Override
    public  GlideRequestBuilder<TranscodeType> P() {
        return (GlideRequestBuilder<TranscodeType>) super.P();
    }

    @Override
    public  GlideRequestBuilder<TranscodeType> S(int overrideWidth, int overrideHeight) {
        return (GlideRequestBuilder<TranscodeType>) super.S(overrideWidth, overrideHeight);
    }

    @Override
    public  GlideRequestBuilder<TranscodeType> T(Drawable errorDrawable) {
        return (GlideRequestBuilder<TranscodeType>) super.T(errorDrawable);
    }

    @Override
    public  GlideRequestBuilder<TranscodeType> U(Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.U(priority);
    }

    @Override
    public  <Y> GlideRequestBuilder<TranscodeType> Y(e<Y> option, Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.Y(option, value);
    }

    @Override
    public  GlideRequestBuilder<TranscodeType> Z(com.bumptech.glide.load.c_2 key) {
        return (GlideRequestBuilder<TranscodeType>) super.Z(key);
    }

    @Override
    public  GlideRequestBuilder<TranscodeType> a0(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.a0(sizeMultiplier);
    }

    @Override
    public  GlideRequestBuilder<TranscodeType> b0(boolean useAnimationPool) {
        return (GlideRequestBuilder<TranscodeType>) super.b0(useAnimationPool);
    }

    @Override
    public  GlideRequestBuilder<TranscodeType> c0(i<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.c0(transformation);
    }

    @Override
    public  GlideRequestBuilder<TranscodeType> g0(i<Bitmap>... transformations) {
        return (GlideRequestBuilder<TranscodeType>) super.g0(transformations);
    }

    @Override
    public  GlideRequestBuilder<TranscodeType> h0(boolean skipMemoryCache) {
        return (GlideRequestBuilder<TranscodeType>) super.h0(skipMemoryCache);
    }

}
