/*
 * Builds a download panel from a clear-task button above a list of download entries, and manages
 * D-pad focus between the two. setData installs an adapter whose rows size themselves from the
 * list and get a highlight background only at selectedPosition, and only while the list has focus.
 * Selection changes and list focus changes call scheduleRefresh, which redraws the rows 50 ms
 * after the last request. dispatchKeyEvent moves focus from the button down to row 0 and from row
 * 0 back up to the button, using -1 to mean no highlighted row. Button clicks go to the listener
 * set through setOnDownloadTaskListener.
 */
package com.milenor.market.Widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.mmin18.widget.FlexLayout;
import com.milenor.market.DBUtils.AppsEntity;
import com.milenor.market.R;
import com.milenor.market.adapter.BaseListAdapter;
import com.milenor.market.adapter.ItemViewHolder;
import com.milenor.market.util.Logger;

import java.util.List;

public class DownloadTaskView extends FrameLayout {
    @BindView(R.id.do_clear_task)
    TextView clearTask;
    @BindView(R.id.task_view)
    ListView taskListView;
    /**
     * Receives clicks on the clear button; while it is null, clicks do nothing.
     */
    private OnClearTaskListener listener;
    private BaseAdapter adapter;
    /**
     * Index of the row the list last reported as selected, or -1 for none. bindView highlights the
     * row with this index, but only while the list has focus.
     */
    private int selectedPosition = -1;
    /**
     * Rebinds the visible rows so that each one checks selectedPosition and list focus again. It
     * is posted only from scheduleRefresh, which first checks that an adapter exists.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
        }
    };


    public DownloadTaskView(Context context) {
        this(context, null);
    }

    public DownloadTaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so inflation and listener setup run once per instance.
     * initView must run first because bindListeners uses the views that it binds.
     */
    public DownloadTaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        bindListeners();
    }

    private void initView() {
        // Passing this as the root attaches the layout's children directly to this FrameLayout,
        // where ButterKnife.bind then finds them by id.
        LayoutInflater.from(getContext()).inflate(R.layout.download_task_layout, this);
        ButterKnife.bind(this);
        // A transparent selector hides the list's own highlight, so the row background set in
        // bindView is the only marker.
        taskListView.setSelector(R.drawable.transparent_bg);
    }

    private void bindListeners() {

        clearTask.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.info("clear task hasFocus "+hasFocus);
                if(hasFocus) {
                    clearTask.setBackgroundResource(R.drawable.download_button_select_shape);
                }else {
                    clearTask.setBackgroundResource(R.drawable.download_button_shape);
                }
            }
        });

        clearTask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClearTask();
                }
            }
        });

        // Arrow keys inside the list move the selection. Recording it and refreshing moves the
        // highlight to the new row. onNothingSelected keeps the old value.
        taskListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                Logger.info("on item select position :"+position);
                scheduleRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The highlight also depends on taskListView.hasFocus(), so the rows are rebound whenever
        // the list gains or loses focus.
        taskListView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.info("download listview onFocusChange position :"+selectedPosition);
                scheduleRefresh();
            }
        });

    }

    public void scheduleRefresh() {
        if (adapter != null) {
            // Removing any pending run before posting merges a burst of calls into one
            // notifyDataSetChanged, 50 ms after the last call. A selection change and a focus
            // change arriving together are one such burst. Before setData this method does
            // nothing.
            taskListView.removeCallbacks(refreshRunnable);
            taskListView.postDelayed(refreshRunnable,50);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are intercepted. Any other event, and any arrow not claimed below,
        // goes to the default dispatch, where the ListView moves among its rows.
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                Logger.info("downloadTaskView down");
                // Pressing down on the clear button selects row 0 and moves focus into the list.
                if(clearTask.isFocused()) {
                    setPosition(0);
                    return true;
                }
            }else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                Logger.info("downloadTaskView up");
                // Pressing up on row 0 leaves the list: the highlight index is cleared and focus
                // returns to the clear button.
                if(taskListView.isFocused()  && selectedPosition == 0) {
                    selectedPosition = -1;
                    getFocuse();
                    return true;

                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public interface OnClearTaskListener {

        void onClearTask();

    }

    public void getFocuse() {
        Logger.info("downloadTaskView getFocus");
        // setFocusable(true) comes first because requestFocus does nothing on a view that is not
        // focusable.
        clearTask.setFocusable(true);
        clearTask.requestFocus();
    }

    public void setData(List<AppsEntity> data) {
        // Each call builds a new adapter over the given list and installs it, replacing any
        // earlier one.
        adapter = new BaseListAdapter<AppsEntity>(getContext(), R.layout.item_download_task_layout, data) {

            @Override
            public void bindView(ItemViewHolder viewHolder, AppsEntity entity) {
                FlexLayout flexLayout = viewHolder.getFlex(R.id.task_layout);
                ViewGroup.LayoutParams params = flexLayout.getLayoutParams();
                // Row size follows the list's size at bind time: full width, and one sixth of the
                // height so that six rows fill it. A list 600 px tall gives rows 100 px tall.
                params.width = taskListView.getWidth();
                params.height = taskListView.getHeight() / 6;
                flexLayout.setLayoutParams(params);
                // indexOf returns the first entry equal to this one, so duplicate entries all
                // compare against the first one's index.
                if (selectedPosition == data.indexOf(entity) && taskListView.hasFocus()) {
                    flexLayout.setBackground(DownloadTaskView.this.getResources().getDrawable(R.drawable.download_task_item_shap));
                } else {
                    ViewCompat.setBackground(flexLayout, null);
                }

                // Glide is asked for the icon only when app_icon is non-empty.
                if(!TextUtils.isEmpty(entity.app_icon)) {
                    Glide.with(DownloadTaskView.this.getContext()).load(entity.app_icon).into(viewHolder.getImage(R.id.app_icon));
                }
                viewHolder.setText(R.id.app_name, entity.app_name);
                viewHolder.setText(R.id.app_size, entity.app_size);
            }
        };
        taskListView.setAdapter(adapter);
    }

    public void setOnDownloadTaskListener(OnClearTaskListener listener) {
        this.listener = listener;
    }


    public void setPosition(int position) {
        // A value of -1 is stored as given, but setSelection needs a real row index, so it
        // receives 0. If the list was not focused, requestFocus also triggers a refresh through
        // the list's focus listener.
        this.selectedPosition = position;
        if (position == -1) {
            position = 0;
        }
        taskListView.setSelection(position);
        taskListView.requestFocus();
    }
}
