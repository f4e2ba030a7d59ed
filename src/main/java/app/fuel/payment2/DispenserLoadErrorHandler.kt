package app.fuel.payment2

/**
 * What the dispenser request's error buttons act on: the view to close and the request to repeat
 * (see unnamed.FullProfileLambda: id 0 closes the screen, id 1 repeats the request).
 */
class DispenserLoadErrorHandler(@JvmField val view: PaymentView, @JvmField val request: DispenserRequest<*>)
