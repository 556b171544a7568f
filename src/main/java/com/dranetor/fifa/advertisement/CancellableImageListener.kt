/*
 * Bridges a Glide image request to a suspended coroutine. The coroutine resumes normally with 0
 * when the drawable is ready, or with a RuntimeException when loading fails. Both paths return
 * false, so Glide still delivers the result to its target.
 */
package com.dranetor.fifa.advertisement

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

/**
 * 自定义的 RequestListener 实现，支持协程
 */
class CancellableImageListener(
    private val cancellableContinuation: CancellableContinuation<Int>
) : RequestListener<Drawable> {

    /**
     * The GlideException e is not attached, so the awaiting coroutine only sees the generic
     * message and not the cause.
     */
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // 恢复协程以报告失败
        cancellableContinuation.resumeWithException(RuntimeException("图片加载失败"))
        return false // 返回 false 以允许其他监听器（如果有）或 Glide 自身处理
    }

    /**
     * The resumed value 0 only signals completion. Passing null as the cancellation handler means
     * nothing extra runs if the coroutine was cancelled before this resume.
     */
    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // 成功加载，恢复协程
        cancellableContinuation.resume(0, null)
        return false // 返回 false 以允许其他监听器（如果有）或 Glide 自身处理
    }
}
