/*
 * Preset easing formulas that turn start, target and time_progress (0 to 1) into the next zoom
 * multiplier or overlay alpha. CUSTOM's null expression selects the configured custom formula.
 */
package dev.dalvifen.scopemod

enum class ZoomTransition(
    val translationKey: String,
    val expression: String?
) {
    CUSTOM(
        translationKey = "transition.scope.custom",
        expression = null
    ),
    LINEAR(
        translationKey = "transition.scope.linear",
        expression = "start+(target-start)*time_progress",
    ),
    /**
     * At full progress this reaches about 99.9 percent of the way, close enough for the arrival
     * tolerance.
     */
    SMOOTH(
        translationKey = "transition.scope.smooth",
        expression = "start+(target-start)*(1-2^(-10*time_progress))",
    ),
    CUBIC(
        translationKey = "transition.scope.cubic",
        expression = "start+(target-start)*if(time_progress-0.5,1-((-2*time_progress+2)^3)/2,4*time_progress^3)",
    ),
    SINE(
        translationKey = "transition.scope.sine",
        expression = "start+(target-start)*(1-cos(pi*time_progress))*0.5",
    ),
    /**
     * Jumps straight to the target.
     */
    INSTANT(
        translationKey = "transition.scope.instant",
        expression = "target",
    )
}
