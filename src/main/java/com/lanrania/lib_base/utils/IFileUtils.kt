/*
 * Keeps one process-wide instance that writes and reads files in the app's private files directory
 * and saves images and videos to the system gallery. init must run first: methods that build
 * private paths or reach the gallery get the context through requireContext, which throws until
 * then. Generated names take the form <millis>.<ext>, with the extension coming from fileExtOf or
 * from the caller.
 */
package com.lanrania.lib_base.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.lanrania.lib_base.ext.saveToAlbum
import com.lanrania.lib_base.ext.saveVideoToGallery
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.UUID
import kotlin.LazyThreadSafetyMode

/**
 * 文件管理工具类
 *
 * 使用前必须在 Application 中初始化：
 * ```kotlin
 * IFileUtils.instance.init(context)
 * ```
 */
class IFileUtils private constructor() {

    /**
     * Null until init runs; read only through requireContext.
     */
    private var appContext: Context? = null

    /** 初始化 Context，必须在 Application 中调用 */
    fun init(context: Context) {
        // The application context outlives any Activity, so holding it in this singleton does not
        // keep a screen in memory.
        appContext = context.applicationContext
        Log.d(TAG, "IFileUtils 初始化完成")
    }

    /**
     * Before init this throws RuntimeException. saveBitmapToGallery and saveImageToGallery catch
     * it in runCatching and return false, while the path-building methods and saveVideoToGallery
     * let it propagate.
     */
    private fun requireContext(): Context =
        appContext ?: throw RuntimeException("IFileUtils 未初始化，请先在 Application 中调用 init()")

    /** 获取应用私有目录的路径 */
    fun appDir(): String = requireContext().filesDir.path

    /**
     * 根据 FileType 生成带时间戳的文件对象（路径：私有目录/时间戳.扩展名），不会在磁盘上创建文件
     *
     * @param type 文件类型，文件扩展名由 fileExtOf 决定
     */
    fun createFile(type: FileType): File = File("${appDir()}/${System.currentTimeMillis()}.${fileExtOf(type)}")

    /**
     * 根据自定义扩展名生成带时间戳的文件对象（路径：私有目录/时间戳.扩展名），不会在磁盘上创建文件
     *
     * @param ext 文件扩展名，如 "json"、"gif"，不含点号
     */
    fun createFile(ext: String): File = File("${appDir()}/${System.currentTimeMillis()}.$ext")

    /** 保存 Bitmap 为 PNG 文件，返回文件路径 */
    fun saveBitmapAsPng(bitmap: Bitmap): String =
        createFile(FileType.PNG).also { saveBitmapToFile(it, bitmap, Bitmap.CompressFormat.PNG) }.path

    /** 保存 Bitmap 为 JPG 文件，返回文件路径 */
    fun saveBitmapAsJpg(bitmap: Bitmap): String =
        createFile(FileType.JPG).also { saveBitmapToFile(it, bitmap, Bitmap.CompressFormat.JPEG) }.path

    /**
     * append=false truncates an existing file. Two saves in the same millisecond, both named
     * <millis>.png, therefore leave only the later image. Quality 100 is fixed.
     */
    private fun saveBitmapToFile(file: File, bitmap: Bitmap, format: Bitmap.CompressFormat) {
        FileOutputStream(file, false).use { fos ->
            bitmap.compress(format, 100, fos)
        }
    }

    /** 根据文件路径读取 Bitmap，文件不存在时返回 null */
    fun readBitmap(path: String): Bitmap? = if (File(path).exists()) BitmapFactory.decodeFile(path) else null

    /**
     * 保存 Bitmap 到系统相册（调用 saveToAlbum）
     *
     * @param bitmap   要保存的图片
     * @param imageType 图片格式，决定文件名后缀
     * @return 保存成功返回 true，失败返回 false
     */
    fun saveBitmapToGallery(bitmap: Bitmap, imageType: ImageType): Boolean {
        // Only the name suffix depends on imageType; JPEG and JPG both give .jpg.
        val ext = when (imageType) {
            ImageType.PNG -> ".png"
            ImageType.JPEG, ImageType.JPG -> ".jpg"
            ImageType.GIF -> ".gif"
            ImageType.WEBP -> ".webp"
        }
        val fileName = "${System.currentTimeMillis()}$ext"
        return runCatching {
            // A non-null result from saveToAlbum counts as success; any exception is logged and
            // becomes false.
            bitmap.saveToAlbum(requireContext(), fileName) != null
        }.onFailure {
            Log.e(TAG, "saveBitmapToGallery: 保存图片到相册失败", it)
        }.getOrDefault(false)
    }

    /**
     * 根据文件路径将图片保存到系统相册
     *
     * @param path 图片文件路径
     * @return 保存成功返回 true，失败返回 false
     */
    fun saveImageToGallery(path: String): Boolean {
        val file = File(path)
        if (!file.exists()) {
            Log.e(TAG, "saveImageToGallery: 文件不存在: $path")
            return false
        }
        // An existing file that does not decode as an image stops here. Otherwise its name,
        // extension included, is reused for the album entry.
        val bitmap = readBitmap(path) ?: run {
            Log.e(TAG, "saveImageToGallery: 无法读取图片: $path")
            return false
        }
        return runCatching { bitmap.saveToAlbum(requireContext(), file.name) != null }
            .onFailure { Log.e(TAG, "saveImageToGallery: 保存图片到相册失败", it) }
            .getOrDefault(false)
    }

    /**
     * 将本地视频文件保存到系统相册
     *
     * @param path 视频文件路径
     * @return 保存成功返回 true，失败返回 false
     */
    fun saveVideoToGallery(path: String): Boolean = saveVideoToGallery(requireContext(), path)

    /** 将字符串内容保存为文件，返回文件路径 */
    fun saveTextFile(content: String): String =
        saveFile(ByteArrayInputStream(content.toByteArray()))

    /** 将 InputStream 写入应用私有目录，返回文件路径 */
    fun saveFile(inputStream: InputStream): String =
        writeFile("${System.currentTimeMillis()}-${UUID.randomUUID()}.txt", inputStream)

    /**
     * 将 InputStream 写入应用私有目录指定文件名
     *
     * @param fileName  文件名（含扩展名）
     * @param inputStream 输入流
     * @param overwrite 文件已存在时是否覆盖，默认 false
     * @return 写入成功返回文件路径，文件已存在且 overwrite=false 时返回空字符串
     */
    fun writeFile(fileName: String, inputStream: InputStream, overwrite: Boolean = false): String {
        val file = File("${appDir()}/$fileName")
        // An existing name returns "" because overwrite defaults to false.
        if (file.exists()) {
            if (!overwrite) {
                Log.e(TAG, "writeFile: 文件已存在: $fileName")
                return ""
            }
            file.delete()
        }
        // Copies in 8 KiB chunks until read returns -1, writing only the len bytes actually read.
        // use closes the output, but inputStream is left open for the caller.
        BufferedOutputStream(FileOutputStream(file)).use { out ->
            val buf = ByteArray(8 * 1024)
            var len: Int
            while (inputStream.read(buf).also { len = it } != -1) {
                out.write(buf, 0, len)
            }
        }
        return file.path
    }

    /**
     * 根据文件名从应用私有目录获取文件
     *
     * @param fileName 文件名（含扩展名）
     * @return 文件对象，不存在时返回 null
     */
    fun getFile(fileName: String): File? {
        // exists() is also true for a directory of that name, which is then returned.
        val file = File("${appDir()}/$fileName")
        if (!file.exists()) {
            Log.e(TAG, "getFile: 文件不存在: $fileName")
            return null
        }
        return file
    }

    companion object {
        private const val TAG = "IFileUtils"
        /**
         * SYNCHRONIZED lazy builds the instance once, on first access, even if several threads
         * reach it together.
         */
        val instance: IFileUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            IFileUtils()
        }
    }
    /**
     * NONE maps to an empty extension, so createFile(FileType.NONE) names the file <millis>. with
     * a trailing dot.
     */
    fun fileExtOf(type: FileType): String = when (type) {
        FileType.TXT -> "txt"
        FileType.LOG -> "log"
        FileType.JPG -> "jpg"
        FileType.PNG -> "png"
        FileType.NONE -> ""
    }
}
