package com.telrilio.common.utils.glide.corner

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Rounds the corners that position names with the given radius in pixels; the other corners stay
 * square.
 */
class GlideCorner(private val radius: Int, private val position: Position = Position.All) :
    BitmapTransformation() {

    enum class Position(
        val topLeft: Boolean,
        val topRight: Boolean,
        val bottomLeft: Boolean,
        val bottomRight: Boolean
    ) {
        All(true, true, true, true),
        Top(true, true, false, false),
        Bottom(false, false, true, true),
        Left(true, false, true, false),
        Right(false, true, false, true)
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        result.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val canvas = Canvas(result)
        val r = radius.toFloat()
        canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), r, r, paint)
        // Corners that stay square are painted over with plain squares.
        if (!position.topLeft) canvas.drawRect(0f, 0f, r, r, paint)
        if (!position.topRight) canvas.drawRect(width - r, 0f, width.toFloat(), r, paint)
        if (!position.bottomLeft) canvas.drawRect(0f, height - r, r, height.toFloat(), paint)
        if (!position.bottomRight) canvas.drawRect(width - r, height - r, width.toFloat(), height.toFloat(), paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("GlideCorner($radius,$position)".toByteArray(CHARSET))
    }

    override fun equals(other: Any?) =
        other is GlideCorner && other.radius == radius && other.position == position

    override fun hashCode() = radius * 31 + position.hashCode()
}
