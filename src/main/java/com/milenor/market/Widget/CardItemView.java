/*
 * A card that inflates a layout holding an icon, a caption and an inner layout into itself, and
 * exposes a setter for each.
 */
package com.milenor.market.Widget;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mmin18.widget.FlexLayout;
import com.milenor.market.R;

public class CardItemView extends CardView {

    @BindView(R.id.card_nick)
    TextView cardNick;
    @BindView(R.id.card_icon)
    ImageView cardIcon;
    @BindView(R.id.item_layout)
    FlexLayout itemLayout;

    public CardItemView(Context context) {
        this(context, null);
    }

    public CardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_pager_item, this);
        // Binding must follow inflation, because the three fields are found in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    /**
     * This overloads the drawable-based setBackground by parameter type: it takes a drawable
     * resource id and applies it to the inner item layout, not to the card itself.
     */
    public void setBackground(int drawableId) {
        itemLayout.setBackgroundResource(drawableId);
    }

    public void setCardIcon(int imageId) {
        cardIcon.setImageResource(imageId);
    }

    public void setCardNick(String cardNickValue) {
        cardNick.setText(cardNickValue);
    }

    public void setTextSizes(int size) {
        // The size is read as scaled pixels, so the caption follows the user's font-scale setting.
        cardNick.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
