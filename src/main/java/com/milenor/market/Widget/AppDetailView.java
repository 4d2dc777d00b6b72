/*
 * Shows one app's details in a FrameLayout inflated from apps_detail_layout: icon, name, size,
 * download count, version, release date, description and a memory bar, filled in by the public
 * setters. Four controls take focus and are addressed by index: 0 title, 1 search, 2 download and
 * 3 uninstall. focusButton, the click forwarding to OnAppDetailClickListener and the key handling
 * all use this numbering. A shared focus listener swaps each control's background between selected
 * and plain shapes, and dispatchKeyEvent moves focus among the four controls by D-pad instead of
 * letting the framework search for the next view.
 */
package com.milenor.market.Widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.mmin18.widget.FlexLayout;
import com.milenor.market.R;
import com.milenor.market.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppDetailView extends FrameLayout {
    @BindView(R.id.pager_name)
    TextView pagerName;
    @BindView(R.id.app_icon)
    ImageView appIcon;
    @BindView(R.id.app_name)
    TextView appName;
    @BindView(R.id.app_size)
    TextView appSize;
    @BindView(R.id.app_downloads)
    TextView appDownloads;
    @BindView(R.id.app_version)
    TextView appVersion;
    @BindView(R.id.app_powered)
    TextView appPowered;
    @BindView(R.id.app_release_data)
    TextView appDate;
    @BindView(R.id.app_description)
    TextView appDescription;
    @BindView(R.id.mem_progress)
    ProgressBar progressBar;
    @BindView(R.id.mem_data_use)
    TextView memUse;
    @BindView(R.id.download_app)
    TextView downloadButton;
    @BindView(R.id.download_uninstall)
    TextView uninstallButton;
    @BindView(R.id.title_layout)
    FlexLayout titleLayout;
    @BindView(R.id.search_layout)
    FlexLayout searchLayout;

    public AppDetailView(Context context) {
        this(context, null);
    }

    public AppDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initViews must run first: ButterKnife.bind fills the fields that initListeners attaches
        // listeners to, and those fields are null before it runs.
        initViews();
        initListeners();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's views here, so bind can find
        // their ids.
        LayoutInflater.from(getContext()).inflate(R.layout.apps_detail_layout, this);
        ButterKnife.bind(this);
    }

    /**
     * May stay null; every click checks it before calling.
     */
    private OnAppDetailClickListener clickListener;

    private void initListeners() {

        // One listener serves all four controls and tells them apart by reference.
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (v == titleLayout) {
                        titleLayout.setBackgroundResource(R.drawable.apps_item_select_shape);
                    } else if (v == searchLayout) {
                        searchLayout.setBackgroundResource(R.drawable.search_shape_select);
                    } else if (v == downloadButton) {
                        downloadButton.setBackgroundResource(R.drawable.download_button_select_shape);
                    } else if (v == uninstallButton) {
                        uninstallButton.setBackgroundResource(R.drawable.download_button_select_shape);
                    }
                } else {
                    if (v == titleLayout) {
                        // The title has no plain shape, so losing focus removes its background
                        // entirely.
                        ViewCompat.setBackground(titleLayout, null);
                    } else if (v == searchLayout) {
                        searchLayout.setBackgroundResource(R.drawable.search_shape);
                    } else if (v == downloadButton) {
                        downloadButton.setBackgroundResource(R.drawable.download_button_shape);
                    } else if (v == uninstallButton) {
                        uninstallButton.setBackgroundResource(R.drawable.download_button_shape);
                    }
                }
            }
        };

        // This local variable shadows the field of the same name, which is why the field is
        // reached through AppDetailView.this.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v == titleLayout) {
                    if (AppDetailView.this.clickListener != null)
                        AppDetailView.this.clickListener.onButtonClick(0);
                } else if (v == searchLayout) {
                    if (AppDetailView.this.clickListener != null)
                        AppDetailView.this.clickListener.onButtonClick(1);
                } else if (v == downloadButton) {
                    if (AppDetailView.this.clickListener != null)
                        AppDetailView.this.clickListener.onButtonClick(2);
                } else if (v == uninstallButton) {
                    if (AppDetailView.this.clickListener != null)
                        AppDetailView.this.clickListener.onButtonClick(3);
                }
            }
        };

        titleLayout.setOnFocusChangeListener(focusChangeListener);
        searchLayout.setOnFocusChangeListener(focusChangeListener);
        downloadButton.setOnFocusChangeListener(focusChangeListener);
        uninstallButton.setOnFocusChangeListener(focusChangeListener);

        titleLayout.setOnClickListener(clickListener);
        searchLayout.setOnClickListener(clickListener);
        downloadButton.setOnClickListener(clickListener);
        uninstallButton.setOnClickListener(clickListener);
    }

    public void showUninstallButton() {
        if (uninstallButton.getVisibility() == View.GONE) {
            uninstallButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Indices outside 0 to 3 fall back to the download button; for example, 7 focuses the same
     * control as 2.
     */
    public void focusButton(int index) {

        View button = downloadButton;
        if (index == 0) {
            button = titleLayout;
        } else if (index == 1) {
            button = searchLayout;
        } else if (index == 2) {
            button = downloadButton;
        } else if (index == 3) {
            button = uninstallButton;
        }

        // Made focusable first because requestFocus does nothing on a view that cannot take focus.
        button.setFocusable(true);
        button.requestFocus();
    }

    /**
     * The bar shows the free part: total 100 and use 30 set progress to 70 of 100, and a use above
     * total gives a negative value.
     */
    public void setMemProgress(int total, int use) {
        progressBar.setMax(total);
        progressBar.setProgress(total - use);
    }

    public void setMemUsage(String available, String total) {
        // Builds the label for available, the available value, a slash, the label for total, then
        // the total value, each separated by spaces.
        memUse.setText(getContext().getString(R.string.avaialbe) +
                " " + available + " / " + getContext().getString(R.string.use_total) + " " + total);
    }

    public void hideUninstallButton() {
        if (uninstallButton.getVisibility() == View.VISIBLE) {
            uninstallButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down is handled here; key-up and non-D-pad keys go to the framework.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            // Left from search, download or uninstall goes to the title; from the title, focus
            // stays put.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                Logger.info("AppDetailView left");
                if (searchLayout.isFocused() ||
                        downloadButton.isFocused() ||
                        uninstallButton.isFocused()) {
                    focusButton(0);
                }
                // Returning true consumes the key even when focus did not move, so the default
                // focus search never runs for these four directions.
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                Logger.info("AppDetailView right");
                if (titleLayout.isFocused()) {
                    focusButton(1);
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // Up moves from uninstall to download and from download to search; up from the
                // title or search does nothing.
                Logger.info("AppDetailView up");
                if (uninstallButton.isFocused()) {
                    focusButton(2);
                } else if (downloadButton.isFocused()) {
                    focusButton(1);
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Down moves from search or the title to download, and from download to uninstall;
                // requestFocus cannot focus the uninstall button while it is GONE.
                Logger.info("AppDetailView down");
                if (searchLayout.isFocused()) {
                    focusButton(2);
                } else if (downloadButton.isFocused()) {
                    focusButton(3);
                } else if (titleLayout.isFocused()) {
                    focusButton(2);
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public View getSearchView() {
        return searchLayout;
    }

    public void setAppDate(String data) {
        String format = "yyyy/MM/dd";
        // data is seconds since the epoch as a decimal string; a null or non-digit value throws
        // NumberFormatException.
        Long time = Long.parseLong(data);
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        // Seconds are scaled to milliseconds, so "86400" becomes 86400000, which is 1970/01/02 in
        // UTC; the default time zone is used, so zones behind UTC show 1970/01/01.
        String dat = sdf.format(new Date(time * 1000L));
        appDate.setText(getContext().getString(R.string.release_date) + dat);
    }

    public void setAppDescription(String description) {
        appDescription.setText(getContext().getString(R.string.description) + description);
    }

    public void setAppDownloads(String appDownloads) {
        this.appDownloads.setText(appDownloads + " " + getContext().getString(R.string.downloads));
    }

    public void setAppIcon(String url) {
        // A null or empty url leaves whatever image is already shown.
        if (!TextUtils.isEmpty(url))
            Glide.with(getContext())
                    .load(url)
                    .into(appIcon);
    }

    public void setAppName(String appName) {
        this.appName.setText(appName);
    }

    public void setAppPowered(String appPowered) {
        this.appPowered.setText(getContext().getString(R.string.powered) + appPowered);
    }

    public void setAppSize(String appSize) {
        this.appSize.setText(appSize);
    }

    public void setAppVersion(String appVersion) {
        this.appVersion.setText(getContext().getString(R.string.version) + appVersion);
    }

    /**
     * Sets the text of the uninstall control, index 3.
     */
    public void setBottomButton(String name) {
        this.uninstallButton.setText(name);
    }

    public void setOnAppDetailClickListener(OnAppDetailClickListener listener) {
        clickListener = listener;
    }

    public void setTitle(String name) {
        // An empty or null name hides the title text instead of showing it blank.
        if (!TextUtils.isEmpty(name)) {
            if (pagerName.getVisibility() == View.GONE) {
                pagerName.setVisibility(View.VISIBLE);
            }
            pagerName.setText(name);
        } else {
            if (pagerName.getVisibility() == View.VISIBLE) {
                pagerName.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the text of the download control, index 2.
     */
    public void setUpButtonName(String name) {
        this.downloadButton.setText(name);
    }

    /**
     * The id passed is the same index that focusButton takes.
     */
    public interface OnAppDetailClickListener {
        /**
         * 0 title;
         * 1 search;
         * 2 download app;
         * 3 uninstall app;
         */
        void onButtonClick(int id);
    }
}
