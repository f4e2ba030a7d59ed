package app.mvp.base

import j.g.a.c.b
import j.g.a.c.d

/**
 * Fixes the type parameters of both supertypes to Any and adds no members.
 */
class DefaultPresenter : b<Any>(), d<Any>
