/*
 * Assigns DownloadProgressDialog's progress bar, note, success image and outer layout from the
 * given root view by id, using required, type-checked lookups.
 */
package com.milenor.market.Widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mmin18.widget.FlexLayout;
import com.milenor.market.R;

public class DownloadProgressDialog_ViewBinding implements Unbinder {
  private DownloadProgressDialog target;

  public DownloadProgressDialog_ViewBinding(DownloadProgressDialog target, View view) {
    this.target = target;

    target.downloadProgress = Utils.findRequiredViewAsType(view, R.id.doanload_progress, "field 'downloadProgress'", ProgressBar.class);
    target.downloadNote = Utils.findRequiredViewAsType(view, R.id.download_note, "field 'downloadNote'", TextView.class);
    target.installSuccess = Utils.findRequiredViewAsType(view, R.id.install_success, "field 'installSuccess'", ImageView.class);
    target.dialogLayout = Utils.findRequiredViewAsType(view, R.id.dialog_layout, "field 'dialogLayout'", FlexLayout.class);
  }

  @Override
  public void unbind() {
    // The binding's reference is cleared before the fields are nulled, so a repeated unbind
    // returns at the null check and the dialog drops its view references only once.
    DownloadProgressDialog target = this.target;
    if (target == null) {
      return;
    }
    this.target = null;

    target.downloadProgress = null;
    target.downloadNote = null;
    target.installSuccess = null;
    target.dialogLayout = null;
  }
}
