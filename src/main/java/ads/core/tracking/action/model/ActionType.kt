package ads.core.tracking.action.model

/** What the user did with an ad: sent to the ad server as 1 (click) or 2 (view). */
enum class ActionType {
    CLICK,
    VIEW
}
