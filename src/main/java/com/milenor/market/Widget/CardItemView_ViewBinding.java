/*
 * Assigns CardItemView's icon, caption and inner layout fields from the given root view by id,
 * each with a required, type-checked lookup.
 */
package com.milenor.market.Widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mmin18.widget.FlexLayout;
import com.milenor.market.R;

public class CardItemView_ViewBinding implements Unbinder {
  private CardItemView target;

  public CardItemView_ViewBinding(CardItemView target, View view) {
    this.target = target;

    target.cardIcon = Utils.findRequiredViewAsType(view, R.id.card_icon, "field 'cardIcon'", ImageView.class);
    target.cardNick = Utils.findRequiredViewAsType(view, R.id.card_nick, "field 'cardNick'", TextView.class);
    target.itemLayout = Utils.findRequiredViewAsType(view, R.id.item_layout, "field 'itemLayout'", FlexLayout.class);
  }

  @Override
  public void unbind() {
    CardItemView target = this.target;
    if (target == null) {
      return;
    }
    // The binding's own reference is cleared first, so repeated unbind calls stop at the null
    // check.
    this.target = null;

    target.cardIcon = null;
    target.cardNick = null;
    target.itemLayout = null;
  }
}
