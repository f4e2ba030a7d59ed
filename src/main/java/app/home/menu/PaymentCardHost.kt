package app.home.menu

import by.st.dp.activities.home.HomeActivity

/**
 * Host of the card-binding dialog and its handlers: the Home activity, whose drawer, progress
 * dialog, card binder and navigator they use.
 */
interface PaymentCardHost {
    val activity: HomeActivity
}
