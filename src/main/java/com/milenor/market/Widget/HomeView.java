/*
 * Shows a home screen of four cards (video, game, music, hot app) over a background image chosen
 * by layout direction, and drives D-pad focus among them. A single shared focus listener does all
 * the visual work. On gaining focus a card records its index in focusIndex, switches to its focus
 * drawable, and animates up and 3% larger over 400 ms. On losing focus it switches back and
 * animates down to normal scale. dispatchKeyEvent turns arrow keys into focusCard calls, and
 * clicks report the card's index 0–3 to the OnCardClickListener. Half a second after construction
 * the video card receives focus.
 */
package com.milenor.market.Widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milenor.market.R;
import com.milenor.market.util.LayoutDirectionUtils;
import com.milenor.market.util.Logger;

public class HomeView extends FrameLayout {
    @BindView(R.id.video_card)
    CardItemView videoCard;
    @BindView(R.id.game_card)
    CardItemView gameCard;
    @BindView(R.id.misuc_card)
    CardItemView musicCard;
    @BindView(R.id.hot_app_card)
    CardItemView hotAppCard;
    @BindView(R.id.bkg_app)
    ImageView bg_home;
    private OnCardClickListener clickListener;
    /**
     * Index of the card that last gained focus, or -1 before any did. Losing focus does not reset
     * it.
     */
    private int focusIndex = -1;

    public HomeView(Context context) {
        this(context, null);
    }

    public HomeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 获取当前位置的上抬点
     */
    private PointF getRaisedPoint(CardItemView card) {
        // The lift is one eighth of the card's own height, measured from its current y. For
        // example, a card at y 200 with height 320 targets y 160; x is unchanged.
        int offset = card.getHeight() / 8;
        PointF point = new PointF();
        point.y = card.getY() - offset;
        point.x = card.getX();
        return point;
    }

    /**
     * 获取当前位置的上抬点
     * 以某一个card的高度为基准计算
     */
    private PointF getRaisedPointBy(CardItemView card, CardItemView base) {
        // The lift uses the base card's height instead. Music and hot app pass the game card, so
        // they rise by the same amount as it does whatever their own height.
        int offset = base.getHeight() / 8;
        PointF point = new PointF();
        point.y = card.getY() - offset;
        point.x = card.getX();
        return point;
    }

    /**
     * 获取当前位置的基准点
     */
    private PointF getBaselinePoint(CardItemView card) {
        // The target y is not relative to the card: it is one eighth of this view's height. In a
        // 720 px tall view, every card lowered this way goes to y 90.
        int offset = getHeight() / 8;
        PointF point = new PointF();
        point.y = offset;
        point.x = card.getX();
        return point;
    }

    /**
     * The counterpart of getRaisedPointBy: the card's place in the layout (its top), so a raise
     * left half way does not leave it lower than before.
     */
    private PointF getLoweredPoint(CardItemView card) {
        PointF point = new PointF();
        // getTop excludes translationY, so animating y to it brings the translation back to zero.
        point.y = card.getTop();
        point.x = card.getX();
        return point;

    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_pager_layout, this);
        // The card fields are null until bind runs, so bindCards and bindListeners must follow it.
        ButterKnife.bind(this);
        bindCards();
        bindListeners();
        updateBackground();
        // Focusing the video card starts its raise, whose offset comes from card.getHeight(). That
        // height is only nonzero once layout has run, which is why the call is delayed by 500 ms.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                focusCard(0);
            }
        }, 500);
    }

    private void updateBackground() {
        // Left-to-right layouts get the mirrored background image.
        if (LayoutDirectionUtils.isLtr(getContext())) {
            bg_home.setBackgroundResource(R.drawable.inverted_icon);
        } else {
            bg_home.setBackgroundResource(R.drawable.bg_rol);
        }

    }

    private void bindCards() {
        videoCard.setCardIcon(R.drawable.video_icon);
        videoCard.setCardNick(getContext().getString(R.string.video));
        videoCard.setBackground(R.drawable.vedio_nomail_shape);
        // The int-argument setBackground is CardItemView's own method. The ViewCompat call after
        // it clears the card's standard View background.
        ViewCompat.setBackground(videoCard, null);
        gameCard.setCardIcon(R.drawable.game_icon);
        gameCard.setCardNick(getContext().getString(R.string.game));
        gameCard.setBackground(R.drawable.game_noamil_shape);
        ViewCompat.setBackground(gameCard, null);
        musicCard.setCardIcon(R.drawable.music_icon);
        musicCard.setCardNick(getContext().getString(R.string.music));
        musicCard.setBackground(R.drawable.music_nomail_shape);
        ViewCompat.setBackground(musicCard, null);
        hotAppCard.setCardIcon(R.drawable.hot_icon);
        hotAppCard.setCardNick(getContext().getString(R.string.hot));
        hotAppCard.setBackground(R.drawable.hot_nomail_shape);
        ViewCompat.setBackground(hotAppCard, null);
    }

    /**
     * bind the listeners
     */
    private void bindListeners() {
        // One listener serves all four cards and picks the branch by comparing v with each field.
        // Video and game rise by their own height; music and hot app rise by the game card's
        // height. On focus loss, video, game and music return to the shared baseline y, while hot
        // app returns to its layout top.
        OnFocusChangeListener listener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (videoCard == v) {
                        focusIndex = 0;
                        PointF point;
                        videoCard.setBackground(R.drawable.vedio_focus_shape);
                        point = getRaisedPoint(videoCard);
                        animateRaise(videoCard, point);
                        Logger.info("videoCard hasfocus");
                    } else if (gameCard == v) {
                        focusIndex = 1;
                        gameCard.setBackground(R.drawable.game_focus_shape);
                        PointF point = getRaisedPoint(gameCard);
                        animateRaise(gameCard, point);
                    } else if (musicCard == v) {
                        focusIndex = 2;
                        musicCard.setBackground(R.drawable.music_focus_shape);
                        PointF point = getRaisedPointBy(musicCard, gameCard);
                        animateRaise(musicCard, point);

                    } else if (hotAppCard == v) {
                        focusIndex = 3;
                        hotAppCard.setBackground(R.drawable.hot_focus_shape);
                        PointF point = getRaisedPointBy(hotAppCard, gameCard);
                        animateRaise(hotAppCard, point);
                    }
                } else {
                    // 恢复位置
                    if (videoCard == v) {
                        PointF point;
                        videoCard.setBackground(R.drawable.vedio_nomail_shape);
                        point = getBaselinePoint(videoCard);
                        animateLower(videoCard, point);
                    } else if (gameCard == v) {
                        gameCard.setBackground(R.drawable.game_noamil_shape);
                        PointF point = getBaselinePoint(gameCard);
                        animateLower(gameCard, point);
                    } else if (musicCard == v) {
                        musicCard.setBackground(R.drawable.music_nomail_shape);
                        PointF point = getBaselinePoint(musicCard);
                        animateLower(musicCard, point);
                    } else if (hotAppCard == v) {
                        hotAppCard.setBackground(R.drawable.hot_nomail_shape);
                        // Unlike the other cards, hot app moves back to its own place in the layout.
                        PointF point = getLoweredPoint(hotAppCard);
                        animateLower(hotAppCard, point);
                    }
                }
            }
        };
        // Each branch also requires clickListener, so clicks before setHomeViewClickListener are
        // dropped.
        OnClickListener clickL = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == videoCard && clickListener != null) {
                    clickListener.onCardClick(0);
                } else if (v == gameCard && clickListener != null) {
                    clickListener.onCardClick(1);
                } else if (v == musicCard && clickListener != null) {
                    clickListener.onCardClick(2);
                } else if (v == hotAppCard && clickListener != null) {
                    clickListener.onCardClick(3);
                }
            }
        };
        videoCard.setOnFocusChangeListener(listener);
        gameCard.setOnFocusChangeListener(listener);
        musicCard.setOnFocusChangeListener(listener);
        hotAppCard.setOnFocusChangeListener(listener);
        videoCard.setOnClickListener(clickL);
        gameCard.setOnClickListener(clickL);
        musicCard.setOnClickListener(clickL);
        hotAppCard.setOnClickListener(clickL);

    }

    private void focusHotAppCard() {
        focusCard(3);
    }


    private void focusMusicCard() {
        focusCard(2);
    }

    private void focusGameCard() {
        focusCard(1);
    }

    private void focusVideoCard() {
        focusCard(0);
    }

    public void focusCard(int position) {
        // Positions outside 0–3 do nothing. setFocusable(true) comes before requestFocus because a
        // non-focusable view cannot take focus.
        if (position == 0) {
            videoCard.setFocusable(true);
            videoCard.requestFocus();
        } else if (position == 1) {
            gameCard.setFocusable(true);
            gameCard.requestFocus();
        } else if (position == 2) {
            musicCard.setFocusable(true);
            musicCard.requestFocus();
        } else if (position == 3) {
            hotAppCard.setFocusable(true);
            hotAppCard.requestFocus();
        }
    }

    public void animateRaise(CardItemView cardItemView, PointF point) {
        // With a single value, the y animator starts from the card's current y, so it begins
        // wherever an earlier animation left the card. Both scale animators always start
        // explicitly at 1.
        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(cardItemView, "y", point.y);
        ObjectAnimator scaleXAnimatr = ObjectAnimator.ofFloat(cardItemView, "scaleX", 1f, 1.03f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(cardItemView, "scaleY", 1f, 1.03f);
        AnimatorSet set = new AnimatorSet();
        // The set's duration applies to all three animators, so movement and scaling finish
        // together after 400 ms.
        set.setDuration(400);
        set.playTogether(transAnimator, scaleXAnimatr, scaleYAnimator);
        set.start();
    }

    public void animateLower(CardItemView cardItemView, PointF point) {
        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(cardItemView, "y", point.y);
        // Scale always runs from 1.03 back to 1.0, matching the end value of animateRaise.
        ObjectAnimator scaleXAnimatr = ObjectAnimator.ofFloat(cardItemView, "scaleX", 1.03f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(cardItemView, "scaleY", 1.03f, 1.0f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(400);
        set.playTogether(transAnimator, scaleXAnimatr, scaleYAnimator);
        set.start();
    }

    /**
     * In RTL, left goes video→game→music and right goes back toward video, with music and hot app
     * both leading to game. LTR swaps the two keys. Up from hot app goes to music, and down from
     * music goes to hot app. Moves off the grid fall through to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are remapped; key-up and other actions go to the default dispatch
        // at the end.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                // The layout direction is read again on every key press, so the mapping follows a
                // direction change without a rebuild.
                if (LayoutDirectionUtils.isLtr(getContext())) {
                    if (videoCard.isFocused()) {
                        return super.dispatchKeyEvent(event);
                    } else if (gameCard.isFocused()) {
                        focusVideoCard();
                        return true;
                    } else if (musicCard.isFocused()) {
                        focusGameCard();
                        return true;
                    } else if (hotAppCard.isFocused()) {
                        focusGameCard();
                        return true;
                    }
                } else {
                    if (videoCard.isFocused()) {
                        focusGameCard();
                        return true;
                    } else if (gameCard.isFocused()) {
                        focusMusicCard();
                        return true;
                    } else if (musicCard.isFocused()) {
                        return super.dispatchKeyEvent(event);
                    } else if (hotAppCard.isFocused()) {
                        return super.dispatchKeyEvent(event);
                    }
                }
                // Reached when none of the four cards has focus, or when the LTR branch finds none
                // focused. The key is consumed without moving focus; the same holds for the other
                // three arrows.
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (LayoutDirectionUtils.isLtr(getContext())) {
                    if (videoCard.isFocused()) {
                        focusGameCard();
                        return true;
                    } else if (gameCard.isFocused()) {
                        focusMusicCard();
                        return true;
                    } else if (musicCard.isFocused()) {
                        return super.dispatchKeyEvent(event);
                    } else if (hotAppCard.isFocused()) {
                        return super.dispatchKeyEvent(event);
                    }
                } else {
                    if (videoCard.isFocused()) {
                        return super.dispatchKeyEvent(event);
                    } else if (gameCard.isFocused()) {
                        focusVideoCard();
                        return true;
                    } else if (musicCard.isFocused()) {
                        focusGameCard();
                        return true;
                    } else if (hotAppCard.isFocused()) {
                        focusGameCard();
                        return true;
                    }
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (videoCard.isFocused()) {
                    return super.dispatchKeyEvent(event);
                } else if (gameCard.isFocused()) {
                    return super.dispatchKeyEvent(event);
                } else if (musicCard.isFocused()) {
                    return super.dispatchKeyEvent(event);
                } else if (hotAppCard.isFocused()) {
                    focusMusicCard();
                    return true;
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (videoCard.isFocused()) {
                    return super.dispatchKeyEvent(event);
                } else if (gameCard.isFocused()) {
                    return super.dispatchKeyEvent(event);
                } else if (musicCard.isFocused()) {
                    focusHotAppCard();
                    return true;
                } else if (hotAppCard.isFocused()) {
                    return super.dispatchKeyEvent(event);
                }
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    public int getPosition() {

        // Returns -1 until a card has first gained focus.
        return this.focusIndex;
    }

    public void setHomeViewClickListener(OnCardClickListener clickListener) {

        this.clickListener = clickListener;
    }


    /**
     * Receives the clicked card's position: 0 video, 1 game, 2 music, 3 hot app.
     */
    public interface OnCardClickListener {

        void onCardClick(int position);

    }
}
