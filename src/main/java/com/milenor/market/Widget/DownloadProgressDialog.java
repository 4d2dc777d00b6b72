/*
 * A dialog sized to two fifths of the screen that shows a progress bar and a note, which
 * showInstallSuccess replaces with a success image. Callers drive it through setters for the
 * progress, the note text and the icon.
 */
package com.milenor.market.Widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mmin18.widget.FlexLayout;
import com.milenor.market.R;

public class DownloadProgressDialog extends Dialog {

    @BindView(R.id.doanload_progress)
    ProgressBar downloadProgress;
    @BindView(R.id.download_note)
    TextView downloadNote;
    @BindView(R.id.install_success)
    ImageView installSuccess;
    @BindView(R.id.dialog_layout)
    FlexLayout dialogLayout;

    public DownloadProgressDialog(Context context) {
        super(context, R.style.DialogTheme);
        initView();
    }

    private void initView() {
        setContentView(R.layout.download_dialog_layout);
        ButterKnife.bind(this);
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = dialogLayout.getLayoutParams();
        // Dividing before multiplying drops the remainder: a 1366 pixel width gives 273*2 = 546.
        params.width = metrics.widthPixels / 5 * 2;
        params.height = metrics.heightPixels / 5 * 2;
        dialogLayout.setLayoutParams(params);
    }

    public void showIndeterminateProgress() {
        // Indeterminate mode ignores progress values, and updateProgress does not switch it off.
        downloadProgress.setIndeterminate(true);
    }

    public void setSuccessIcon(int resId) {
        installSuccess.setImageResource(resId);
    }

    public void updateProgress(int size, int downloadedProgress) {
        // The maximum is reset on every call, so size is the total and downloadedProgress the
        // amount done in the same units; size 200 with progress 50 fills a quarter.
        downloadProgress.setMax(size);
        downloadProgress.setProgress(downloadedProgress);
    }

    public void setDownloadNote(String content) {
        downloadNote.setText(content);
    }

    public void showInstallSuccess() {
        // Hides the bar and the note and shows the image; the image is only made visible if it was
        // GONE.
        if (downloadProgress.getVisibility() == View.VISIBLE) {
            downloadProgress.setVisibility(View.GONE);
        }
        if (downloadNote.getVisibility() == View.VISIBLE) {
            downloadNote.setVisibility(View.GONE);
        }
        if (installSuccess.getVisibility() == View.GONE) {
            installSuccess.setVisibility(View.VISIBLE);
        }
    }

}
