/*
 * Keeps a row's root view with its icon and title views, so binding code reaches all three through
 * one object whose fields are final.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder {
  public final View itemView;
  public final ImageView iconView;
  public final TextView titleView;

  public ItemViewHolder(View itemView, ImageView iconView, TextView titleView) {
    super();
    this.itemView = itemView;
    this.iconView = iconView;
    this.titleView = titleView;
  }
}
