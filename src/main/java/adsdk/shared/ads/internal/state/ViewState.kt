package adsdk.shared.ads.internal.state

/** State of the ad slideshow, reported to its state listener. */
enum class ViewState {
    Started,
    Paused,
    Stopped
}

/** Hands the state to the listener, if one is set. */
fun dispatchState(listener: ((ViewState) -> Unit)?, state: ViewState) {
    listener?.invoke(state)
}
