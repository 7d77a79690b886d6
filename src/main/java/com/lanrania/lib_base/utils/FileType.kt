/*
 * Enum of file kinds; NONE is one of its five constants.
 */
package com.lanrania.lib_base.utils

enum class FileType { TXT, LOG, JPG, PNG, NONE }
