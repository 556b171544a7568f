package com.dranetor.fifa.advertisement

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import kotlinx.coroutines.suspendCancellableCoroutine

object GlideManager {
    /**
     * Loads url into target and suspends until the image is shown (0) or the load fails
     * (exception). Cancelling clears the load from the target. Call on the main thread.
     */
    suspend fun loadImage(ctx: Context, url: String, target: ImageView): Int =
        suspendCancellableCoroutine { cont ->
            Glide.with(ctx).load(url).listener(CancellableImageListener(cont)).into(target)
            cont.invokeOnCancellation {
                target.post { runCatching { Glide.with(ctx).clear(target) } }
            }
        }
}
