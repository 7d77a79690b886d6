package com.lormetor.library.ui.screens

/** What one pixel-art touch turned out to be: undecided at first, then paint, pan or pinch zoom. */
internal enum class PixelArtGestureMode { UNDECIDED, PAINTING, PANNING, ZOOMING }
