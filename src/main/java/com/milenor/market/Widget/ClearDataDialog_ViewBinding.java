/*
 * Fills the ten view fields of ClearDataDialog from the given root view by id. Each lookup is
 * required and type-checked, and the quoted text names the field in the failure when a view is
 * missing or of the wrong type.
 */
package com.milenor.market.Widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mmin18.widget.FlexLayout;
import com.milenor.market.R;

public class ClearDataDialog_ViewBinding implements Unbinder {
  private ClearDataDialog target;

  public ClearDataDialog_ViewBinding(ClearDataDialog target, View view) {
    this.target = target;

    // dialogLayout is the view that gets resized to two fifths of the screen, and checkbox_layout
    // is the one hidden by showClearSuccess.
    target.dialogLayout = Utils.findRequiredViewAsType(view, R.id.dialog_layout, "field 'dialogLayout'", FlexLayout.class);
    target.checkbox_layout = Utils.findRequiredViewAsType(view, R.id.check_layout, "field 'checkbox_layout'", FlexLayout.class);
    target.clearDataItem = Utils.findRequiredViewAsType(view, R.id.clear_data_layout, "field 'clearDataItem'", FlexLayout.class);
    target.clearCacheItem = Utils.findRequiredViewAsType(view, R.id.clear_cache_layout, "field 'clearCacheItem'", FlexLayout.class);
    target.doClear = Utils.findRequiredViewAsType(view, R.id.do_clear, "field 'doClear'", TextView.class);
    target.firstBox = Utils.findRequiredViewAsType(view, R.id.first_box, "field 'firstBox'", CheckBox.class);
    target.secondBox = Utils.findRequiredViewAsType(view, R.id.second_box, "field 'secondBox'", CheckBox.class);
    target.firstAlter = Utils.findRequiredViewAsType(view, R.id.first_box_alter, "field 'firstAlter'", TextView.class);
    target.secondAlter = Utils.findRequiredViewAsType(view, R.id.second_box_alter, "field 'secondAlter'", TextView.class);
    target.clearSuccess = Utils.findRequiredViewAsType(view, R.id.clear_success, "field 'clearSuccess'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The reference is copied to a local and cleared on the binding first, so later calls return
    // at the null check; then every field is nulled so the dialog no longer holds the views.
    ClearDataDialog target = this.target;
    if (target == null) {
      return;
    }
    this.target = null;

    target.dialogLayout = null;
    target.checkbox_layout = null;
    target.clearDataItem = null;
    target.clearCacheItem = null;
    target.doClear = null;
    target.firstBox = null;
    target.secondBox = null;
    target.firstAlter = null;
    target.secondAlter = null;
    target.clearSuccess = null;
  }
}
