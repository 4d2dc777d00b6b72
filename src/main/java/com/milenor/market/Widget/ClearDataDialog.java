/*
 * A dialog with two checkable rows and a confirm button, driven entirely by D-pad focus. Clicking
 * a row toggles its checkbox, and the button passes both checkbox states to a
 * ClearConfirmListener. showClearSuccess swaps the rows for a success image. focusItem maps
 * indices 0, 1 and 2 to the two rows and the button; dispatchKeyEvent uses it for vertical moves,
 * and the constructor ends by focusing index 0.
 */
package com.milenor.market.Widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mmin18.widget.FlexLayout;
import com.milenor.market.R;
import com.milenor.market.util.Logger;

public class ClearDataDialog extends Dialog {

    @BindView(R.id.dialog_layout)
    FlexLayout dialogLayout;
    @BindView(R.id.check_layout)
    FlexLayout checkbox_layout;
    @BindView(R.id.clear_data_layout)
    FlexLayout clearDataItem;
    @BindView(R.id.clear_cache_layout)
    FlexLayout clearCacheItem;
    @BindView(R.id.do_clear)
    TextView doClear;
    @BindView(R.id.first_box)
    CheckBox firstBox;
    @BindView(R.id.second_box)
    CheckBox secondBox;
    @BindView(R.id.first_box_alter)
    TextView firstAlter;
    @BindView(R.id.second_box_alter)
    TextView secondAlter;
    @BindView(R.id.clear_success)
    ImageView clearSuccess;
    private ClearConfirmListener clearListener;

    public ClearDataDialog(Context context) {
        super(context, R.style.DialogTheme);
        initView();
        bindListeners();
        // Binding in initView must come before bindListeners, which reads the bound fields; focus
        // goes to the first row last.
        focusItem(0);
    }

    private void initView() {
        setContentView(R.layout.clear_dialog_layout);
        ButterKnife.bind(this);
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = dialogLayout.getLayoutParams();
        // The dialog is two fifths of the screen in each direction, divided before multiplying: a
        // 1920x1080 screen gives 1920/5*2 = 768 by 1080/5*2 = 432, and 1366 wide gives 273*2 =
        // 546.
        params.width = metrics.widthPixels / 5 * 2;
        params.height = metrics.heightPixels / 5 * 2;
        dialogLayout.setLayoutParams(params);
    }

    private void bindListeners() {
        // One listener covers all three items. The rows get a highlight shape when focused and no
        // background otherwise; the button switches between a selected and a plain shape.
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (view == clearDataItem) {
                        clearDataItem.setBackgroundResource(R.drawable.apps_item_search_shape);
                    } else if (view == clearCacheItem) {
                        clearCacheItem.setBackgroundResource(R.drawable.apps_item_search_shape);
                    } else if (view == doClear) {
                        doClear.setBackgroundResource(R.drawable.download_button_select_shape);
                    }
                } else {
                    if (view == clearDataItem) {
                        ViewCompat.setBackground(clearDataItem, null);
                    } else if (view == clearCacheItem) {
                        ViewCompat.setBackground(clearCacheItem, null);
                    } else if (view == doClear) {
                        doClear.setBackgroundResource(R.drawable.download_button_shape);
                    }
                }
            }
        };
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click on a row flips that row's checkbox, so checking and unchecking happen
                // through the rows rather than through listeners on the boxes.
                if (view == clearDataItem) {
                    if (firstBox.isChecked()) {
                        firstBox.setChecked(false);
                    } else {
                        firstBox.setChecked(true);
                    }
                } else if (view == clearCacheItem) {
                    if (secondBox.isChecked()) {
                        secondBox.setChecked(false);
                    } else {
                        secondBox.setChecked(true);
                    }
                } else if (view == doClear) {
                    // Both boxes are read at click time; with no listener set, the button does
                    // nothing.
                    if (clearListener != null) {
                        boolean clearData = firstBox.isChecked();
                        boolean clearCache = secondBox.isChecked();
                        clearListener.onConfirm(clearData, clearCache);
                    }
                }
            }
        };
        doClear.setOnFocusChangeListener(onFocusChangeListener);
        clearDataItem.setOnFocusChangeListener(onFocusChangeListener);
        clearCacheItem.setOnFocusChangeListener(onFocusChangeListener);
        doClear.setOnClickListener(onClickListener);
        clearDataItem.setOnClickListener(onClickListener);
        clearCacheItem.setOnClickListener(onClickListener);
    }

    public void showClearSuccess() {
        // The visibility checks make repeated calls harmless. The image is only made visible if it
        // was GONE, so an INVISIBLE image stays hidden.
        if (checkbox_layout.getVisibility() == View.VISIBLE) {
            checkbox_layout.setVisibility(View.GONE);
        }
        if (clearSuccess.getVisibility() == View.GONE) {
            clearSuccess.setVisibility(View.VISIBLE);
        }
    }

    public void focusItem(int position) {
        // Any index other than 0, 1 or 2 leaves focus unchanged.
        if (position == 0) {
            clearDataItem.setFocusable(true);
            clearDataItem.requestFocus();
        } else if (position == 1) {
            clearCacheItem.setFocusable(true);
            clearCacheItem.requestFocus();
        } else if (position == 2) {
            doClear.setFocusable(true);
            doClear.requestFocus();
        }
    }

    public void setClearListener(ClearConfirmListener listener) {
        this.clearListener = listener;
    }

    public void setFirstAlter(String content) {
        firstAlter.setText(content);
    }

    public void setClearSuccessIcon(int resId) {
        clearSuccess.setImageResource(resId);
    }

    public void setSecondAlter(String content) {
        secondAlter.setText(content);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // UP and DOWN key-down events are always consumed, even when focus cannot move (UP on the
        // first row, DOWN on the button), so vertical keys never take focus outside the three
        // items. Other keys go to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                Logger.info("clearDialog up");
                if (doClear.isFocused()) {
                    focusItem(1);
                    return true;
                } else if (clearCacheItem.isFocused()) {
                    focusItem(0);
                    return true;
                }
                return true;

            }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                Logger.info("clearDialog down");
                if (clearDataItem.isFocused()) {
                    focusItem(1);
                    return true;
                } else if (clearCacheItem.isFocused()) {
                    focusItem(2);
                    return true;
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Receives both checkbox states when the button is clicked.
     */
    public interface ClearConfirmListener {
        void onConfirm(boolean clearData, boolean clearCache);
    }
}
