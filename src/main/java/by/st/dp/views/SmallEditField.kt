/*
 * Labeled text input built from an inflated layout around a material edit text, with all
 * properties delegating to the child views. The value setter remembers the last value set in code
 * so revert can undo user typing. Input type drives clicks: an editable field opens the keyboard
 * on tap, while a type of 0 routes taps to the caller's listener. Child states are saved inside
 * this view's own saved state, so several instances with the same child ids can share one screen.
 */
package by.st.dp.views

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.InputType
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.base.fragment.FormatUtils
import by.st.drivepay.R
import com.redmadrobot.inputmask.MaskedTextChangedListener
import com.rengwuxian.materialedittext.MaterialEditText

class SmallEditField: LinearLayout {
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs, 0) {
        LayoutInflater.from(context).inflate(R.layout.small_edit_field, this, true)

        // Attributes are read without presence checks, so absent ones set null texts and the input
        // type falls back to plain text.
        val a = context.obtainStyledAttributes(attrs, R.styleable.SmallEditField)
        label = a.getString(2)
        value = a.getString(3)
        hint = a.getString(1)
        // Setting input type last runs its setter, which installs the click handling below and
        // needs the inflated children.
        inputType = a.getInt(0, InputType.TYPE_CLASS_TEXT)
        a.recycle()
    }

    var label: CharSequence?
        get() = findViewById<TextView>(R.id.fLabel)!!.text
        set(value) {
            findViewById<TextView>(R.id.fLabel)!!.text = value
        }

    var value: CharSequence?
        get() = findViewById<MaterialEditText>(R.id.fValue)!!.text
        set(value) {
            // Recorded before the text is set, so revert restores exactly this value, including
            // null.
            savedValue = value
            findViewById<MaterialEditText>(R.id.fValue)!!.setText(value)
        }

    /** The value last set through [value], which [revert] puts back after the user's edits. */
    private var savedValue: CharSequence? = null

    fun revert() {
        // Goes through the setter, so the saved value is written again unchanged.
        value = savedValue
    }

    var hint: CharSequence?
        get() = findViewById<MaterialEditText>(R.id.fValue)!!.hint
        set(value) {
            findViewById<MaterialEditText>(R.id.fValue)!!.hint = value
        }

    var inputType: Int
        get() = findViewById<MaterialEditText>(R.id.fValue)!!.inputType
        set(value) {
            findViewById<MaterialEditText>(R.id.fValue)!!.inputType = value
            // 0 equals InputType.TYPE_NULL, the read-only case: the listener is cleared, and
            // setOnClickListener then makes the edit text unfocusable.
            if (value != 0) {
                setOnClickListener {
                    findViewById<MaterialEditText>(R.id.fValue)!!.let { et ->
                        FormatUtils.openKeyboard(et)
                    }
                }
            } else setOnClickListener(null)
        }

    var error: CharSequence?
        get() = findViewById<MaterialEditText>(R.id.fValue)!!.error
        set(value) {
            findViewById<MaterialEditText>(R.id.fValue)!!.error = value
        }

    val editText: MaterialEditText
        get() = findViewById(R.id.fValue)!!

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>?) {
        // Children are not restored from the shared container; their states come back in
        // onRestoreInstanceState instead.
        dispatchThawSelfOnly(container)
    }

    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>?) {
        // Skips the children so their fixed ids do not clash between instances; the framework only
        // saves this view when it has an id itself.
        dispatchFreezeSelfOnly(container)
    }

    override fun onSaveInstanceState(): Parcelable? {
        // Force our ancestor class to save its state
        val ss = SavedState(super.onSaveInstanceState())

        // A fresh array per save holds only this view's children, keyed by their ids.
        ss.hierarchyState = SparseArray()
        for (i in 0 until childCount) {
            getChildAt(i).saveHierarchyState(ss.hierarchyState as SparseArray<Parcelable>)
        }

        return ss
    }


    override fun onRestoreInstanceState(ss: Parcelable?) {
        // The cast expects the state produced by onSaveInstanceState above.
        val savedState = ss as SavedState
        super.onRestoreInstanceState(savedState.superState)

        for (i in 0 until childCount) {
            getChildAt(i).restoreHierarchyState(savedState.hierarchyState as SparseArray<Parcelable>)
        }
    }

    override fun isEnabled(): Boolean {
        // The enabled state is that of the edit text alone; the layout's own flag is left
        // untouched.
        return editText.isEnabled
    }

    override fun setEnabled(enabled: Boolean) {
        editText.isEnabled = enabled
    }

    fun showKeyboard() {
        findViewById<MaterialEditText>(R.id.fValue)!!.let { et ->
            FormatUtils.openKeyboard(et)
        }
    }

    fun setMask(mask: String) {
        // Each call adds another mask listener on top of any earlier ones.
        findViewById<MaterialEditText>(R.id.fValue)!!.addTextChangedListener(
            MaskedTextChangedListener(mask, true, findViewById<MaterialEditText>(R.id.fValue)!!, null, null))
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // The container always gets the listener; for editable types the edit text stays focusable
        // and drops its own listener so taps focus it for typing, otherwise it becomes unfocusable
        // and forwards taps to the same listener.
        findViewById<LinearLayout>(R.id.fContainer)!!.setOnClickListener(l)
        if (inputType != InputType.TYPE_NULL) {
            findViewById<MaterialEditText>(R.id.fValue)!!.isFocusable = true
            findViewById<MaterialEditText>(R.id.fValue)!!.setOnClickListener(null)
        } else {
            findViewById<MaterialEditText>(R.id.fValue)!!.isFocusable = false
            findViewById<MaterialEditText>(R.id.fValue)!!.setOnClickListener(l)
        }
    }

    internal class SavedState : BaseSavedState {
        var hierarchyState: SparseArray<Any>? = null // saved states of the child views

        constructor(superState: Parcelable?) : super(superState)

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            hierarchyState?.let { out.writeSparseArray(it) }
        }

        private constructor(source: Parcel, loader: ClassLoader?) : super(source) {
            hierarchyState = source.readSparseArray(loader)
        }

        companion object {
            /**
             * ClassLoaderCreator lets the framework pass a class loader, which readSparseArray
             * needs to rebuild the child states; the plain variant passes null.
             */
            @JvmField val CREATOR = object : Parcelable.ClassLoaderCreator<SavedState> {
                override fun createFromParcel(source: Parcel, loader: ClassLoader): SavedState {
                    return SavedState(source, loader)
                }

                override fun createFromParcel(source: Parcel): SavedState {
                    return SavedState(source, null)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }

        }
    }
}
