/*
 * Opens PictureSelector's image-only gallery from a FragmentActivity in one call and plugs Glide
 * in as its image loader. The outcome always comes back through the one callback: the chosen media
 * on success, or an empty list on cancel. Callers therefore tell a cancel apart by an empty list,
 * not by a separate signal.
 */
package com.mingzhi.lib_pic_select.ext

import android.content.Context
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

/** Opens the picture selector for images; a cancel hands back an empty list. */
fun FragmentActivity.selectPic(minSelect: Int, maxSelect: Int, callback: (ArrayList<LocalMedia>) -> Unit) {
    // minSelect and maxSelect are passed to the selector unchanged, and the gallery is limited to
    // images by SelectMimeType.ofImage().
    PictureSelector.create(this)
        .openGallery(SelectMimeType.ofImage())
        .setImageEngine(GlideEngine)
        .setMinSelectNum(minSelect)
        .setMaxSelectNum(maxSelect)
        .forResult(object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>) = callback(result)

            // A cancel is turned into an empty list, so the callback runs on this path too and the
            // caller never waits for a result that will not come.
            override fun onCancel() = callback(arrayListOf())
        })
}

/** Loads the selector's pictures through Glide. */
private object GlideEngine : ImageEngine {
    /**
     * A plain load at whatever size the target view measures to.
     */
    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    /**
     * override caps the decoded size at maxWidth × maxHeight pixels, so large photos are not
     * decoded at full resolution.
     */
    override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
    }

    override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
        // Album covers are decoded at a fixed 180 × 180 pixels and centre-cropped, so every cover
        // fills its square without distortion.
        Glide.with(context).load(url).override(180, 180).centerCrop().into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        // Grid cells use the same fixed, centre-cropped approach at 200 × 200 pixels.
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView)
    }

    override fun pauseRequests(context: Context) {
        // Pausing acts on Glide's request manager for this context, so it holds back every Glide
        // load tied to that context, not only the selector's.
        Glide.with(context).pauseRequests()
    }

    override fun resumeRequests(context: Context) {
        Glide.with(context).resumeRequests()
    }
}
