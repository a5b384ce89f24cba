/*
 * Sets up Glide when it is configured. Downloaded images are cached on disk in the app's internal
 * cache, with a size limit read from the integer resource cache_size, and images are decoded
 * preferring ARGB_8888.
 */
package com.ralvobex.wetogether.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.module.GlideModule
import com.ralvobex.wetogether.R

class GlideModuleConfig : GlideModule {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // The limit comes from resources, so it can differ per resource configuration.
        val cacheSize = context.resources.getInteger(R.integer.cache_size)
        val internalCacheDiskCacheFactory = InternalCacheDiskCacheFactory(context, cacheSize)
        builder.setDiskCache(internalCacheDiskCacheFactory)
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888)
    }

    override fun registerComponents(context: Context, glide: Glide) {
    }
}
