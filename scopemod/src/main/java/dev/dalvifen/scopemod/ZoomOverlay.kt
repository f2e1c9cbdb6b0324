package dev.dalvifen.scopemod

enum class ZoomOverlay(
    val translationKey: String,
) {
    /**
     * NONE draws nothing, because extractZoomOverlay only acts on VIGNETTE.
     */
    NONE(translationKey = "overlay.scope.none"),

    /**
     * ZoomLogic draws ScopeMod.ZOOM_OVERLAY over the view while zooming.
     */
    VIGNETTE(translationKey = "overlay.scope.vignette"),
}
