/*
 * A search box above a results list, for remote-control navigation. Each edit that leaves the text
 * non-empty shows the list and passes the query to OnSearchAppsListener. Clearing the text hides
 * the list. The caller supplies the results through setData. Direction keys move focus between the
 * box and the first result. Selection and focus changes go through a debounced scheduleRefresh,
 * and bindView then highlights the selected row only while the list has focus.
 */
package com.milenor.market.Widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mmin18.widget.FlexLayout;
import com.milenor.market.DBUtils.AppsEntity;
import com.milenor.market.R;
import com.milenor.market.adapter.BaseListAdapter;
import com.milenor.market.adapter.ItemViewHolder;
import com.milenor.market.util.Logger;

import java.util.List;

public class SearchAppsView extends FrameLayout {
    @BindView(R.id.search_et)
    EditText etSearch;
    @BindView(R.id.search_result)
    ListView searchResult;
    @BindView(R.id.search_item)
    FlexLayout searchLayout;

    /**
     * Index of the selected result; -1 until the list reports a selection.
     */
    private int selectedPosition = -1;
    private OnSearchAppsListener listener;
    private BaseAdapter adapter;

    public SearchAppsView(Context context) {
        this(context, null);
    }

    public SearchAppsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchAppsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initListeners();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.search_apps_layout, this);
        ButterKnife.bind(this);
        searchResult.setSelector(R.drawable.transparent_bg);
    }

    private void initListeners() {
        // Swaps the frame's background so that the search box shows whether it has focus.
        etSearch.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    searchLayout.setBackgroundResource(R.drawable.search_shape_select);
                } else {
                    searchLayout.setBackgroundResource(R.drawable.search_shape);
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Logger.info("edit afterTextChanged :" + editable.toString());
                final String s = editable.toString();
                // Empty text only hides the list and does not call the listener, so the adapter
                // keeps the previous results until setData is called again.
                if (TextUtils.isEmpty(s)) {
                    if (searchResult.getVisibility() == VISIBLE) {
                        searchResult.setVisibility(GONE);
                    }
                } else {
                    if (searchResult.getVisibility() == GONE) {
                        searchResult.setVisibility(VISIBLE);
                    }
                    // Called on every edit with non-empty text, for example once per typed
                    // character.
                    if (listener != null)
                        listener.onSearchTextChanged(s);
                }

            }
        });
        searchResult.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                Logger.info("searchAppsView onItemSelect " + position);
                selectedPosition = position;
                scheduleRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // A redraw is needed whenever the list gains or loses focus, because bindView highlights a
        // row only while the list has focus.
        searchResult.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                scheduleRefresh();
            }
        });
        searchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Rejects negative positions before telling the listener.
                if (listener != null && position >= 0)
                    listener.onResultClick(position);
            }
        });
    }

    private void getFocus() {
    }

    private void focusSearchBox() {
        // requestFocus does nothing on a view that is not focusable, so focusability is set first.
        etSearch.setFocusable(true);
        etSearch.requestFocus();
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Cancels any pending refresh before posting a new one 50 ms later, so bursts of selection and
     * focus events cause a single notifyDataSetChanged.
     */
    public void scheduleRefresh() {
        if (adapter == null) {
            return;
        }
        searchResult.removeCallbacks(refreshRunnable);
        searchResult.postDelayed(refreshRunnable, 50);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                Logger.info("SearchAppsView down " + etSearch.isFocused());
                // Down from the search box jumps to the first result, but only if the list has
                // rows laid out. The event is consumed so the default focus search does not also
                // run.
                if (etSearch.isFocused() && searchResult.getChildCount() > 0) {
                    setPosition(0);
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                Logger.info("SearchAppsView up " + searchResult.isFocused());
                if (searchResult.isFocused()) {
                    // Up from the first result goes back to the search box. From any other row,
                    // the list handles the key itself.
                    if (selectedPosition == 0) {
                        focusSearchBox();
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setData(final List<AppsEntity> data) {
        adapter = new BaseListAdapter<AppsEntity>(getContext(), R.layout.item_search_layout, data) {
            @Override
            public void bindView(ItemViewHolder holder, AppsEntity item) {
                FlexLayout flexLayout = holder.getFlex(R.id.flexLayout);
                ViewGroup.LayoutParams layoutParams = flexLayout.getLayoutParams();
                layoutParams.width = searchResult.getWidth();
                // Rows are a tenth of the list's height. For example, a 600 px list gives 60 px
                // rows.
                layoutParams.height = searchResult.getHeight() / 10;
                flexLayout.setLayoutParams(layoutParams);

                if (selectedPosition == data.indexOf(item) && searchResult.hasFocus()) {
                    flexLayout.setBackground(getResources().getDrawable(R.drawable.apps_item_search_shape));
                } else {
                    // Clearing the background removes any highlight a row had from an earlier
                    // bind.
                    ViewCompat.setBackground(flexLayout, null);
                }
                holder.setText(R.id.app_search_name, item.app_name);
                holder.setText(R.id.app_search_size, item.app_size);
            }
        };
        searchResult.setAdapter(adapter);
    }

    /**
     * Stores the index at once so bindView can use it, then selects that row and gives the list
     * focus.
     */
    public void setPosition(int position) {
        selectedPosition = position;
        searchResult.setSelection(position);
        searchResult.requestFocus();
    }

    public void setSearchAppsListener(OnSearchAppsListener listener) {
        this.listener = listener;
    }

    public interface OnSearchAppsListener {
        void onSearchTextChanged(String text);

        void onResultClick(int position);
    }
}
