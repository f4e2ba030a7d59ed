package app.payment.failresult

import j.g.a.c.b
import j.g.a.c.d

/**
 * Declares no members; all its behavior comes from b and d.
 */
class PaymentFailResultPresenter : b<Any>(), d
