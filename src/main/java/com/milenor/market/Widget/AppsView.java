/*
 * Shows a title bar, a search box and a four-column grid of apps, and moves focus between them
 * with the D-pad. Each tile is labelled with its download count, "installed" or "upgradeable",
 * found by comparing the entry's version code with the installed package. setData builds the grid
 * adapter from the network data and then moves focus into the grid. dispatchKeyEvent moves focus
 * between the title, the search box and the top grid row, mirrored for right-to-left layouts. The
 * position field is shared by the selection listener, the key handling and bindView, which
 * highlights the tile at that index only while the grid has focus.
 */
package com.milenor.market.Widget;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.mmin18.widget.FlexLayout;
import com.milenor.market.DBUtils.AppsEntity;
import com.milenor.market.DBUtils.NetDataEntity;
import com.milenor.market.R;
import com.milenor.market.adapter.BaseListAdapter;
import com.milenor.market.adapter.ItemViewHolder;
import com.milenor.market.util.DensityUtils;
import com.milenor.market.util.LayoutDirectionUtils;
import com.milenor.market.util.Logger;

public class AppsView extends FrameLayout {

    @BindView(R.id.title_layout)
    FlexLayout titleLayout;
    @BindView(R.id.apps_grid)
    GridView typeApps;
    @BindView(R.id.pager_name)
    TextView pagerName;
    @BindView(R.id.search_layout)
    FlexLayout searchLayout;
    /**
     * Index of the selected grid tile; -1 until something is selected or focused, and getFocus
     * turns -1 into 0.
     */
    private int position = -1;
    /**
     * Null until setData runs; refreshList does nothing while it is null, so refreshTask is only
     * ever posted once an adapter exists.
     */
    private BaseAdapter adapter;
    private ContentClickListener contentClickListener;

    public AppsView(Context context) {
        this(context, null);
    }

    public AppsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so inflation and listener wiring happen exactly
     * once per instance.
     */
    public AppsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 判断app是否安装
     *
     * @return 0:未安装，1:已安装，2:可更新
     */
    private int getInstallState(AppsEntity entity) {
        // A missing package throws NameNotFoundException and yields 0. A found package yields 2
        // when the entry's parsed version code is higher, else 1: entry "15" against installed 12
        // gives 2, against installed 15 gives 1.
        PackageManager packageManager = getContext().getPackageManager();
        boolean isInstall = true;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(entity.getApp_id(),
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            int versionCode = Integer.parseInt(entity.getApp_version_code());
            if (versionCode > packageInfo.versionCode) {
                return 2;
            }
        } catch (PackageManager.NameNotFoundException e) {
            isInstall = false;
        }
        if (isInstall) {
            return 1;
        } else {
            return 0;
        }
    }

    private void initView() {
        // Inflate must precede bind, because the bound views live in the inflated layout;
        // bindListeners comes last because it uses those fields.
        LayoutInflater.from(getContext()).inflate(R.layout.apps_layout, this);
        ButterKnife.bind(this);
        bindListeners();
        // The grid's own selector is made transparent because highlighting is done by bindView,
        // which swaps each tile's background.
        typeApps.setSelector(R.drawable.transparent_bg);
        // The four-column count is assumed by the UP-key mapping in dispatchKeyEvent and by the
        // width/4.1 tile sizing in bindView.
        typeApps.setNumColumns(4);
    }

    /**
     * 注册点击和焦点监听器
     */
    private void bindListeners() {
        // One listener serves both header views and tells them apart by identity; a click does
        // nothing while no ContentClickListener is set.
        final OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == titleLayout) {
                    if (contentClickListener != null) {
                        contentClickListener.onTitleClick();
                    }
                } else if (view == searchLayout) {
                    if (contentClickListener != null) {
                        contentClickListener.onSearchClick();
                    }
                }
            }
        };
        // The title has no background when unfocused, while the search box switches between a
        // selected and a plain shape.
        titleLayout.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    titleLayout.setBackground(getResources().getDrawable(R.drawable.apps_item_select_shape));
                } else {
                    ViewCompat.setBackground(titleLayout, null);
                }
            }
        });
        titleLayout.setOnClickListener(onClickListener);
        searchLayout.setOnClickListener(onClickListener);
        searchLayout.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    searchLayout.setBackground(getResources().getDrawable(R.drawable.search_shape_select));
                } else {
                    searchLayout.setBackground(getResources().getDrawable(R.drawable.search_shape));
                }
            }
        });
        // The highlight in bindView depends on typeApps.hasFocus(), so a focus change must rebind
        // the tiles to add or remove it.
        typeApps.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Logger.info("typeApps focus change " + hasFocus);
                refreshList();
            }
        });
        typeApps.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Logger.info("typeApps on Item select " + position);
                // The selected index is stored before refreshing so that the rebind highlights the
                // newly selected tile.
                AppsView.this.position = position;
                refreshList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        typeApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (contentClickListener != null) {
                    contentClickListener.onItemClick(position);
                }
            }
        });
    }

    private void focusSearchLayout() {
        // The view is made focusable first, because requestFocus fails on a view that cannot take
        // focus.
        searchLayout.setFocusable(true);
        searchLayout.requestFocus();
    }

    private void focusTitleLayout() {
        titleLayout.setFocusable(true);
        titleLayout.requestFocus();
    }

    /**
     * The pending task is removed before a new one is posted, so a burst of events within 50 ms
     * gives a single rebind. For example, a focus change and an item selection arriving together
     * produce one notifyDataSetChanged.
     */
    public void refreshList() {
        if (adapter != null) {
            typeApps.removeCallbacks(refreshTask);
            typeApps.postDelayed(refreshTask, 50);
        }
    }

    /**
     * 处理界面的焦点转移
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logger.info("AppsView KeyCode " + event.getKeyCode());
        // Only key-down events are handled, and a handled key returns true to consume it;
        // everything else goes to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                // In left-to-right layouts the title sits left of the search box, so LEFT from
                // search goes to the title; in right-to-left layouts the roles swap.
                if (LayoutDirectionUtils.isLtr(getContext())) {
                    if (searchLayout.isFocused()) {
                        focusTitleLayout();
                        return true;
                    }
                } else {
                    if (titleLayout.isFocused()) {
                        focusSearchLayout();
                        return true;
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (LayoutDirectionUtils.isLtr(getContext())) {
                    if (titleLayout.isFocused()) {
                        focusSearchLayout();
                        return true;
                    }
                } else {
                    if (searchLayout.isFocused()) {
                        focusTitleLayout();
                        return true;
                    }
                }
            }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // Only the top row is mapped: tiles 0–1 lie under the title and 2–3 under the
                // search box, so position 2 moves to search. Other positions fall through to
                // normal grid navigation.
                if (typeApps.isFocused()) {
                    if (position == 0 || position == 1) {
                        focusTitleLayout();
                        return true;
                    } else if (position == 2 || position == 3) {
                        focusSearchLayout();
                        return true;
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // DOWN from the title selects tile 0 and DOWN from search selects tile 3, the
                // top-row tile on the matching side.
                if(titleLayout.isFocused()){
                    setPosition(0);
                    return true;
                }else if(searchLayout.isFocused()){
                    setPosition((3));
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void getFocus() {
        // Restores the last selected tile, or the first tile if none has been selected yet.
        if (position == -1) {
            position = 0;
        }
        setPosition(position);
    }

    public View getSearchView() {
        return searchLayout;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The container is marked focusable on every layout pass.
        setFocusable(true);
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setContentClickListener(ContentClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }

    public void setData(NetDataEntity data) {
        typeApps.setVerticalSpacing((int) DensityUtils.dpToPx(getContext(), 8));
        // Each call replaces the adapter with a new one over data.info.
        adapter = new BaseListAdapter<AppsEntity>(getContext(), R.layout.item_apps_layout, data.info) {
            @Override
            public void bindView(ItemViewHolder holder, AppsEntity item) {
                int installState = getInstallState(item);
                FlexLayout flexLayout = holder.getFlex(R.id.flexLayout);
                ViewGroup.LayoutParams params = flexLayout.getLayoutParams();
                // Tiles are sized from the grid's current size, slightly under a quarter of its
                // width and a third of its height so that spacing fits. A 1230x600 grid gives
                // 1230/4.1 = 300 and 600/3.1 = 193.5, truncated to 193.
                params.width = (int) (typeApps.getWidth() / 4.1);
                params.height = (int) (typeApps.getHeight() / 3.1);
                flexLayout.setLayoutParams(params);
                // Only the tile whose data.indexOf value equals position gets the selected shape,
                // and only while the grid holds focus; every other tile gets the plain shape.
                if (position == data.indexOf(item) && typeApps.hasFocus()) {
                    flexLayout.setBackground(getResources().getDrawable(R.drawable.apps_item_select_shape));
                } else {
                    flexLayout.setBackground(getResources().getDrawable(R.drawable.apps_item_shape));
                }
                // The icon is only loaded when a non-empty URL is present.
                if (!TextUtils.isEmpty(item.app_icon)) {
                    Glide.with(getContext()).load(item.app_icon).into(holder.getImage(R.id.app_logo));
                }
                // The status line's text and color come from the install state: 0 shows the
                // download count, 1 shows installed, 2 shows upgradeable.
                if (installState == 0) {
                    holder.setText(R.id.app_download_times, item.downloads + " " + getContext().getString(R.string.downloads));
                    holder.setTextColor(R.id.app_download_times, getContext().getColor(R.color.white));
                } else if (installState == 1) {
                    holder.setText(R.id.app_download_times, getContext().getString(R.string.already_installed));
                    holder.setTextColor(R.id.app_download_times, getContext().getColor(R.color.video_nomail_color));
                } else if (installState == 2) {
                    holder.setText(R.id.app_download_times, getContext().getString(R.string.upgradeable));
                    holder.setTextColor(R.id.app_download_times, getContext().getColor(R.color.search_stroke));
                }
                holder.setText(R.id.app_name, item.app_name);
                holder.setText(R.id.app_size, item.app_size);
                holder.setText(R.id.app_profile, item.app_profile);
            }
        };
        typeApps.setAdapter(adapter);
        // After the adapter is set, focus moves into the grid at the remembered tile or at tile 0.
        getFocus();
    }

    /**
     * Rebinds the visible tiles, which recomputes both the highlight and the install state. It
     * runs on the grid's message queue, posted only by refreshList.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
        }
    };

    public void setPosition(int position) {
        // The index is stored before selecting so that bindView and dispatchKeyEvent see the same
        // value; the grid is made focusable before requestFocus.
        this.position = position;
        typeApps.setFocusable(true);
        typeApps.setSelection(position);
        typeApps.requestFocus();
    }

    public void setTitle(String title) {
        pagerName.setText(title);
    }

    /**
     * Receives clicks forwarded from the view; onItemClick gets the grid position of the clicked
     * tile.
     */
    public interface ContentClickListener {

        void onTitleClick();

        void onItemClick(int position);

        void onSearchClick();
    }
}
