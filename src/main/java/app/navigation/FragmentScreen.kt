/*
 * Identifies a screen by its tag alone: equality, hash code and string form all derive from it.
 */
package app.navigation

class FragmentScreen(val tag: String) {
    override fun equals(other: Any?): Boolean {
        return this === other || other is FragmentScreen && tag == other.tag
    }

    override fun hashCode(): Int {
        return tag.hashCode()
    }

    override fun toString(): String {
        return "FragmentScreen(tag=$tag)"
    }

}
