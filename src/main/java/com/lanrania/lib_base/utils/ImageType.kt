/*
 * Enum of image formats, with JPEG and JPG kept as separate constants.
 */
package com.lanrania.lib_base.utils

enum class ImageType { PNG, JPEG, JPG, GIF, WEBP }
