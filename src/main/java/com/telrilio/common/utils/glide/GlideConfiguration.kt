/*
 * A Glide app module that sets the tag id used by view targets and keeps the disk cache in the
 * app's internal cache directory. It turns off the search for manifest-declared modules and sends
 * GlideUrl loads through OkHttp instead of the default URL connection loader.
 */
package com.telrilio.common.utils.glide

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.target.ViewTarget
import com.telrilio.common.R

import java.io.InputStream

/**
 * @描述 Glide配置
 */
class GlideConfiguration : AppGlideModule() {

    /**
     * app生命周期内只会调用一次
     *
     * @param context [Context]
     * @param builder [GlideBuilder]
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        //设置缓存目录
        ViewTarget.setTagId(R.id.tag_glide)
        builder.setDiskCache(InternalCacheDiskCacheFactory(context))
    }

    /**
     * 清单文件解析
     *
     * @return true只会解析清单文件，false不解析清单文件
     */
    override fun isManifestParsingEnabled(): Boolean {
        // false means Glide does not look for modules declared in AndroidManifest meta-data, so
        // only this annotated module's settings apply.
        return false
    }

    /**
     * OKHttp代替默认的HttpUrlConnection
     *
     * @param context  [Context]
     * @param glide    [Glide]
     * @param registry [Registry]
     */
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)
        // replace, unlike append, removes the existing GlideUrl-to-InputStream loaders, so the
        // OkHttp factory handles every such load.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory())
    }

}
