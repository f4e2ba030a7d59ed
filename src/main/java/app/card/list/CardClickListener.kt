/*
 * Forwards a click on a card view to the holder's adapter, passing along the card and whether it
 * is marked main.
 */
package app.card.list

import android.view.View
import by.st.dp.beans.card.ZentaDor

class CardClickListener(private val adapterListener: CardListAdapter.ZentaDorViewHolder, private val card: ZentaDor, private val isMain: Boolean) : View.OnClickListener {

    override fun onClick(v: View) {
        adapterListener.adapter.editCardClickListener(card, isMain)
    }
}
