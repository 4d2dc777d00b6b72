/*
 * Finds the four CardItemView cards and the background ImageView by id inside the source view and
 * assigns them to the HomeView's package-visible fields. unbind sets all five fields back to null
 * and forgets the target, so a second call throws IllegalStateException.
 */
package com.milenor.market.Widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milenor.market.R;

public class HomeView_ViewBinding implements Unbinder {
  private HomeView target;

  public HomeView_ViewBinding(HomeView target, View source) {
    this.target = target;

    target.videoCard = Utils.findRequiredViewAsType(source, R.id.video_card, "field 'videoCard'", CardItemView.class);
    target.gameCard = Utils.findRequiredViewAsType(source, R.id.game_card, "field 'gameCard'", CardItemView.class);
    // The music card's view id is misuc_card, while the field it fills is musicCard.
    target.musicCard = Utils.findRequiredViewAsType(source, R.id.misuc_card, "field 'musicCard'", CardItemView.class);
    target.hotAppCard = Utils.findRequiredViewAsType(source, R.id.hot_app_card, "field 'hotAppCard'", CardItemView.class);
    target.bg_home = Utils.findRequiredViewAsType(source, R.id.bkg_app, "field 'bg_home'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeView target = this.target;
    // Clearing this.target before clearing the fields makes any later unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoCard = null;
    target.gameCard = null;
    target.musicCard = null;
    target.hotAppCard = null;
    target.bg_home = null;
  }
}
