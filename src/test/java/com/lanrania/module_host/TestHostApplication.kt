package com.lanrania.module_host

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream

/**
 * The app as every test runs it (robolectric.properties). It first encodes and decodes a 1-px picture on
 * the main thread: Robolectric's native graphics set up first on a worker thread (image loading, export)
 * can abort the test JVM.
 */
class TestHostApplication : HostApplication() {
    override fun onCreate() {
        val png = ByteArrayOutputStream()
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png)
        BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size())
        super.onCreate()
    }
}
