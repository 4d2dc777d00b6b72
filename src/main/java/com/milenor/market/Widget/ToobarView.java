/*
 * Builds a toolbar with three tabs (home, downloads, my apps) and a search item, and drives it
 * both by D-pad keys and by clicks. The constructor inflates the layout, binds the views and then
 * attaches one shared click listener and one shared focus listener to all four items. Clicks
 * report a tab index through OnToolbarListener and record it in position. Focus changes restyle
 * items: a focused tab is highlighted, and a tab losing focus shows the selected look if it
 * matches position, or the plain look if not. dispatchKeyEvent moves focus one step along home,
 * downloads, my apps, search, with the direction mirrored for right-to-left layouts.
 */
package com.milenor.market.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mmin18.widget.FlexLayout;
import com.milenor.market.R;
import com.milenor.market.util.LayoutDirectionUtils;
import com.milenor.market.util.Logger;

public class ToobarView extends FrameLayout {

    /**
     * These fields are filled by ButterKnife.bind in initViews and stay null until then, so
     * nothing may use them before that call.
     */
    @BindView(R.id.home)
    StrokeTextView home;
    @BindView(R.id.download_task)
    StrokeTextView downloadTask;
    @BindView(R.id.my_app)
    StrokeTextView myApp;
    @BindView(R.id.search_item)
    FlexLayout searchView;

    /**
     * Index of the selected tab, matched against the OnToolbarListener constants. The value -1
     * matches none of them, so until a click, setPosition or setSelect sets it, every tab that
     * loses focus falls back to the plain look.
     */
    private int position = -1;

    private OnToolbarListener listener;

    public void setOnToolbarListener(OnToolbarListener listener) {
        this.listener = listener;
    }

    /**
     * The constants are the values passed to onTabSelected and stored in position, and setFocuse
     * and setSelect switch on them. A value outside 0 to 3 matches no case there and is ignored.
     */
    public interface OnToolbarListener {
        int item_home = 0;
        int item_download = 1;
        int item_myapp = 2;
        int item_search = 3;

        public void onTabSelected(int position);
    }

    public ToobarView(Context context) {
        this(context, null);
    }

    public ToobarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews has to run before bindListeners, because bindListeners uses the bound fields and
     * would hit null views otherwise.
     */
    public ToobarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        bindListeners();
    }

    /**
     * One click listener and one focus listener serve all four items, and each tells the items
     * apart by comparing the event's view with the bound fields.
     */
    private void bindListeners() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("toolbar onclick");
                // Without a listener the click returns here, before position is updated, so clicks
                // made before setOnToolbarListener leave the selection unchanged.
                if (ToobarView.this.listener == null)
                    return;
                // For home the listener is called before position is updated; for the other two
                // tabs it is called after. A listener that reads getPosition therefore sees the
                // old value for home and the new value for the others. The clicked tab is not
                // restyled here and keeps its focus highlight.
                if (v == home) {
                    ToobarView.this.listener.onTabSelected(OnToolbarListener.item_home);
                    position = OnToolbarListener.item_home;
                    unhighlightTab(downloadTask);
                    unhighlightTab(myApp);
                } else if (v == downloadTask) {
                    position = OnToolbarListener.item_download;
                    unhighlightTab(home);
                    unhighlightTab(myApp);
                    ToobarView.this.listener.onTabSelected(OnToolbarListener.item_download);
                } else if (v == myApp) {
                    position = OnToolbarListener.item_myapp;
                    unhighlightTab(downloadTask);
                    unhighlightTab(home);
                    ToobarView.this.listener.onTabSelected(OnToolbarListener.item_myapp);
                } else if (v == searchView) {
                    // A search click only notifies the listener: position and the tab styles stay
                    // as they were.
                    ToobarView.this.listener.onTabSelected(OnToolbarListener.item_search);
                }

            }
        };
        home.setOnClickListener(listener);
        downloadTask.setOnClickListener(listener);
        myApp.setOnClickListener(listener);
        searchView.setOnClickListener(listener);

        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus always applies the highlight, whatever position holds.
                if (hasFocus) {
                    if (home == v) {
                        Logger.info("home hasfocus");
                        highlightTab(home);
                    } else if (downloadTask == v) {
                        highlightTab(downloadTask);
                    } else if (myApp == v) {
                        highlightTab(myApp);
                    } else if (searchView == v) {
                        highlightSearch(searchView);
                    }

                } else {
                    // A tab losing focus keeps the selected look if it is the current position
                    if (home == v) {
                        // For example, with position 1 (downloads), home losing focus gets the
                        // plain look, while downloads losing focus gets the selected look.
                        if (position == OnToolbarListener.item_home)
                            markSelectedTab(home);
                        else
                            unhighlightTab(home);
                    } else if (downloadTask == v) {
                        if (position == OnToolbarListener.item_download)
                            markSelectedTab(downloadTask);
                        else
                            unhighlightTab(downloadTask);
                    } else if (myApp == v) {
                        if (position == OnToolbarListener.item_myapp)
                            markSelectedTab(myApp);
                        else
                            unhighlightTab(myApp);
                    } else if (searchView == v) {
                        unhighlightSearch(searchView);
                    }

                }
            }
        };
        home.setOnFocusChangeListener(focusChangeListener);
        downloadTask.setOnFocusChangeListener(focusChangeListener);
        myApp.setOnFocusChangeListener(focusChangeListener);
        searchView.setOnFocusChangeListener(focusChangeListener);
    }

    /**
     * The view is made focusable first because requestFocus has no effect on a view that cannot
     * take focus.
     */
    private void focusLayout(FlexLayout view) {
        view.setFocusable(true);
        view.requestFocus();
    }

    private void focusTab(StrokeTextView view) {
        view.setFocusable(true);
        view.requestFocus();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.toolbar_layout, this);
        ButterKnife.bind(this);
    }

    private void highlightSearch(FlexLayout view) {
        view.setBackground(getContext().getDrawable(R.drawable.search_shape_select));
    }

    /**
     * Focused look: the tv_solde text colour, a shadow of radius 8 with no offset, and
     * applyStroke.
     */
    private void highlightTab(StrokeTextView view) {
        view.setTextColor(getContext().getColor(R.color.tv_solde));
        view.setShadowLayer(8, 0, 0, getContext().getColor(R.color.shadow_toolbar_color));
        view.applyStroke();
    }

    private void unhighlightSearch(FlexLayout view) {
        view.setBackground(getContext().getDrawable(R.drawable.search_shape));
    }

    /**
     * Plain look: setUnStroke with white and a shadow of radius 0, which removes the glow.
     */
    private void unhighlightTab(StrokeTextView view) {
        view.setUnStroke(getContext().getColor(R.color.white));
        view.setShadowLayer(0, 0, 0, getContext().getColor(R.color.tranlate));
    }

    /**
     * Selected but unfocused look: no shadow, with setUnStroke given toolbar_select instead of
     * white, so only the colour tells it apart from the plain look.
     */
    private void markSelectedTab(StrokeTextView view) {
        view.setShadowLayer(0, 0, 0, getContext().getColor(R.color.tranlate));
        view.setUnStroke(getContext().getColor(R.color.toolbar_select));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    // Moves focus between the toolbar items with the D-pad, mirrored for right-to-left layouts
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled. Key-up and all other keys go to the default dispatch
        // at the end of the method.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                Logger.info("toolbar KEYCODE_DPAD_LEFT");
                // In left-to-right layouts, left steps back toward home. From home the event goes
                // to the default dispatch, which can move focus out of the toolbar.
                if (LayoutDirectionUtils.isLtr(getContext())) {
                    if (home.isFocused()) {
                        return super.dispatchKeyEvent(event);
                    } else if (downloadTask.isFocused()) {
                        focusTab(home);
                        return true;
                    } else if (myApp.isFocused()) {
                        focusTab(downloadTask);
                        return true;
                    } else if (searchView.isFocused()) {
                        // The search background is reset before focus moves to the my apps tab.
                        unhighlightSearch(searchView);
                        focusTab(myApp);
                        return true;
                    }
                    // If no toolbar item has focus, the key is still consumed here, so it never
                    // reaches the default dispatch.
                    return true;
                } else {
                    // Right-to-left layouts reverse the order, so left steps from home toward
                    // search. For example, with my apps focused, left moves focus to search here,
                    // but moves it to downloads in left-to-right layouts.
                    if (home.isFocused()) {
                        focusTab(downloadTask);
                        return true;
                    } else if (downloadTask.isFocused()) {
                        focusTab(myApp);
                        return true;
                    } else if (myApp.isFocused()) {
                        focusLayout(searchView);
                        return true;
                    } else if (searchView.isFocused()) {
                        return super.dispatchKeyEvent(event);
                    }
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                Logger.info("toolbar KEYCODE_DPAD_RIGHT");
                if (LayoutDirectionUtils.isLtr(getContext())) {
                    if (home.isFocused()) {
                        focusTab(downloadTask);
                        return true;
                    } else if (downloadTask.isFocused()) {
                        focusTab(myApp);
                        return true;
                    } else if (myApp.isFocused()) {
                        focusLayout(searchView);
                        return true;
                    } else if (searchView.isFocused()) {
                        return super.dispatchKeyEvent(event);
                    }
                    return true;
                } else {
                    if (home.isFocused()) {
                        return super.dispatchKeyEvent(event);
                    } else if (downloadTask.isFocused()) {
                        focusTab(home);
                        return true;
                    } else if (myApp.isFocused()) {
                        focusTab(downloadTask);
                        return true;
                    } else if (searchView.isFocused()) {
                        unhighlightSearch(searchView);
                        focusTab(myApp);
                        return true;
                    }
                    return true;
                }
            }
        }
        // Keys other than the handled D-pad directions take the normal path.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Only gives home the selected look. It neither moves focus nor changes position.
     */
    public void getfocus() {
        markSelectedTab(home);
    }

    /**
     * Requesting focus fires the focus listener, which applies the highlight. position is not
     * changed.
     */
    public void setFocuse(int pos) {
        switch (pos) {
            case OnToolbarListener.item_home:
                focusTab(home);
                break;
            case OnToolbarListener.item_download:
                focusTab(downloadTask);
                break;
            case OnToolbarListener.item_myapp:
                focusTab(myApp);
                break;
            case OnToolbarListener.item_search:
                focusLayout(searchView);
                break;
        }
    }

    /**
     * Stores the index without restyling anything. The value takes effect the next time a tab
     * loses focus.
     */
    public void setPosition(int pos) {
        this.position = pos;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Stores the index and gives that tab the selected look without focusing it. Values outside
     * the constants are still stored, but no tab is restyled.
     */
    public void setSelect(int pos) {
        this.position = pos;
        switch (pos) {
            case OnToolbarListener.item_home:
                markSelectedTab(home);

                break;
            case OnToolbarListener.item_download:
                markSelectedTab(downloadTask);

                break;
            case OnToolbarListener.item_myapp:
                markSelectedTab(myApp);

                break;
            // The search item has no selected look, so selecting it requests focus instead, which
            // highlights it through the focus listener.
            case OnToolbarListener.item_search:
                focusLayout(searchView);

                break;
        }
    }

    /**
     * Returns the bound search container, which is null before initViews has run.
     */
    public View getSearchLayout() {
        return searchView;
    }
}
