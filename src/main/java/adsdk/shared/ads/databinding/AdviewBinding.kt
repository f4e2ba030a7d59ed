package adsdk.shared.ads.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import by.st.drivepay.R

/**
 * View binding of layout adview (a merge layout): its views are added straight to the parent,
 * which is therefore the binding's root.
 */
class AdviewBinding private constructor(val root: View, val vAdImage: ImageView) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): AdviewBinding {
            inflater.inflate(R.layout.adview, parent)
            return AdviewBinding(parent, parent.findViewById(R.id.vAdImage)!!)
        }
    }
}
