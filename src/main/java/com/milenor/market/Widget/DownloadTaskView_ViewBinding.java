/*
 * Finds the clear-task TextView and the task ListView by id inside the source view and stores them
 * in the target's package-visible fields. unbind sets both fields back to null, and a second
 * unbind throws IllegalStateException.
 */
package com.milenor.market.Widget;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milenor.market.R;

public class DownloadTaskView_ViewBinding implements Unbinder {
  private DownloadTaskView target;

  public DownloadTaskView_ViewBinding(DownloadTaskView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another type.
    target.clearTask = Utils.findRequiredViewAsType(source, R.id.do_clear_task, "field 'clearTask'", TextView.class);
    target.taskListView = Utils.findRequiredViewAsType(source, R.id.task_view, "field 'taskListView'", ListView.class);
  }

  @Override
  public void unbind() {
    DownloadTaskView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clearTask = null;
    target.taskListView = null;
  }
}
