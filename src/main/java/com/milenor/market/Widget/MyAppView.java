/*
 * A focusable list of installed apps in which each row has an uninstall button and a clear-data
 * button, driven by a remote control's direction keys. setData hides the loading spinner, installs
 * the click handler and builds the adapter. Key presses and list selection changes update
 * selectedPosition and focusState. Each change goes through scheduleRefresh, which redraws the
 * rows so that bindView highlights the right button. A click on a row goes to the registered
 * OnAppViewListener as either an uninstall or a clear-data request, depending on focusState.
 */
package com.milenor.market.Widget;

import android.content.Context;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mmin18.widget.FlexLayout;
import com.milenor.market.DBUtils.ThirdAppsEntity;
import com.milenor.market.R;
import com.milenor.market.adapter.BaseListAdapter;
import com.milenor.market.adapter.ItemViewHolder;
import com.milenor.market.util.LayoutDirectionUtils;
import com.milenor.market.util.Logger;

import java.util.List;

/**
 * 我的应用列表
 */

public class MyAppView extends FrameLayout {
    @BindView(R.id.apps_list)
    ListView myAppList;
    @BindView(R.id.progress_show)
    ProgressBar progressBar;

    /**
     * Stays null until setData runs, so scheduleRefresh does nothing before data arrives.
     */
    private BaseAdapter adapter;
    /**
     * Index of the row the list reports as selected; -1 means no row has been selected yet, so no
     * row matches in bindView.
     */
    private int selectedPosition = -1;
    // 0: uninstall button focused, 1: clear data button focused, 3: focus moved above the list
    private int focusState = 0x00;
    private OnAppViewListener listener;

    public MyAppView(Context context) {
        this(context, null);
    }

    public MyAppView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initListeners();
    }

    /**
     * Inflates the layout into this FrameLayout before binding, because ButterKnife looks up the
     * bound views by id among this view's children.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.my_app_layout, this);
        ButterKnife.bind(this);
        // A transparent selector keeps the list from drawing its own highlight, so the button
        // backgrounds set in bindView are the only focus cue.
        myAppList.setSelector(R.drawable.transparent_bg);
    }

    private void initListeners() {
        // Records the newly selected row and redraws, so the highlight follows the selection as
        // the user moves up and down.
        myAppList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                Logger.info("myAppView onItemSelect : " + position);
                selectedPosition = position;
                scheduleRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Rebinding every visible row is how a focus change is shown, since bindView picks each button
     * background from selectedPosition and focusState.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Debounces redraws: each call cancels a pending refresh and posts a new one 50 ms later. For
     * example, calls at 0 ms and 20 ms give a single refresh at about 70 ms.
     */
    public void scheduleRefresh() {
        if (adapter == null) {
            return;
        }
        myAppList.removeCallbacks(refreshRunnable);
        myAppList.postDelayed(refreshRunnable, 50);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events change focusState. The event is always passed on to super
        // afterwards, so the list still moves its own selection.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                Logger.info("myAppView down");
                // Moving down from the first row while focus is above the list brings the
                // highlight back to the uninstall button.
                if (selectedPosition == 0 && focusState == 3) {
                    focusState = 0;
                    scheduleRefresh();
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                Logger.info("myAppView up");
                // Up from the first row marks focus as having left the list, so bindView
                // highlights neither button.
                if (selectedPosition == 0) {
                    focusState = 3;
                    scheduleRefresh();
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                Logger.info("myAppView left");
                // Left and right swap in LTR. RTL: left goes 0 to 1, right goes 1 to 0. State 3 is
                // left unchanged by both.
                if (LayoutDirectionUtils.isLtr(getContext())) {
                    if (focusState == 1) {
                        focusState = 0;
                        scheduleRefresh();
                    }
                } else {
                    if (focusState == 0) {
                        focusState = 1;
                        scheduleRefresh();
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                Logger.info("myAppView right");
                if (LayoutDirectionUtils.isLtr(getContext())) {
                    if (focusState == 0) {
                        focusState = 1;
                        scheduleRefresh();
                    }
                } else {
                    if (focusState == 1) {
                        focusState = 0;
                        scheduleRefresh();
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Puts the highlight back on the uninstall button and redraws, for example when focus returns
     * to this view.
     */
    public void getFocus() {
        focusState = 0;
        scheduleRefresh();
    }

    /**
     * Builds a new adapter on every call. The click listener keeps a reference to this apps list,
     * so a click checks the list passed in the latest call.
     */
    public void setData(final List<ThirdAppsEntity> apps) {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        myAppList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // A null or empty list makes clicks do nothing.
                if (apps == null || apps.size() <= 0) {
                    return;
                }
                // Focus state 0 sends the row to onUninstall; any other state sends it to
                // onClearData. Nothing is sent if no listener is set.
                if (focusState == 0) {
                    if (listener != null) {
                        listener.onUninstall(position);
                    }
                } else {
                    if (listener != null) {
                        listener.onClearData(position);
                    }
                }
            }
        });
        // Each row is sized from the list's current size. For example, a list 700 px tall gives
        // rows 100 px tall, so seven rows fill the list.
        adapter = new BaseListAdapter<ThirdAppsEntity>(getContext(), R.layout.item_myapp_layout, apps) {
            @Override
            public void bindView(ItemViewHolder holder, ThirdAppsEntity item) {
                FlexLayout myAppLayout = holder.getFlex(R.id.flexLayout_myapp);
                ViewGroup.LayoutParams layoutParams = myAppLayout.getLayoutParams();
                layoutParams.width = myAppList.getWidth();
                layoutParams.height = myAppList.getHeight() / 7;
                myAppLayout.setLayoutParams(layoutParams);
                holder.setImageDrawable(R.id.app_icon, item.getAppIcon());
                holder.setText(R.id.app_name, item.getAppName());
                holder.setText(R.id.app_version, item.getVersionName());
                // Shown size is the sum of cache, data and app size. For example, 1,000,000 +
                // 2,000,000 + 5,000,000 bytes gives 8,000,000 bytes, formatted for the device's
                // locale.
                long size = item.getAppCache() + item.getAppData() + item.getAppSize();
                holder.setText(R.id.app_size, Formatter.formatFileSize(MyAppView.this.getContext(), size));
                // indexOf matches by equality, so when items are equal only the first one can be
                // highlighted.
                if (selectedPosition == apps.indexOf(item)) {
                    if (myAppList.hasFocus()) {
                        if (focusState == 0) {
                            holder.setBackgroundRes(R.id.uninstall_myapp, R.drawable.download_button_select_shape);
                        } else if (focusState == 1) {
                            holder.setBackgroundRes(R.id.clear_data, R.drawable.download_button_select_shape);
                            holder.setBackgroundRes(R.id.uninstall_myapp, R.drawable.download_button_shape);
                            // Returns early so that the line after this branch does not reset the
                            // clear-data button that was just highlighted.
                            return;
                        } else {
                            holder.setBackgroundRes(R.id.uninstall_myapp, R.drawable.download_button_shape);
                        }
                    } else {
                        holder.setBackgroundRes(R.id.uninstall_myapp, R.drawable.download_button_shape);
                    }
                } else {
                    holder.setBackgroundRes(R.id.uninstall_myapp, R.drawable.download_button_shape);
                }
                // Every other path leaves clear data plain. The uninstall button was already set
                // in the branch above.
                holder.setBackgroundRes(R.id.clear_data, R.drawable.download_button_shape);
            }
        };
        myAppList.setAdapter(adapter);
    }

    public void setOnAppViewListener(OnAppViewListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the index at once so that bindView uses it before the list's own selection callback
     * runs, then moves the selection and focuses the list.
     */
    public void setPosition(int position) {
        selectedPosition = position;
        myAppList.setSelection(position);
        myAppList.requestFocus();
    }

    public interface OnAppViewListener {
        void onClearData(int position);

        void onUninstall(int position);
    }
}
