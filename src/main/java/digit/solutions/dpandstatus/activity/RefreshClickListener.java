/*
 * Click handler that reloads the list on the error holder's activity, passing the holder's anchor
 * view to refreshList.
 */
package digit.solutions.dpandstatus.activity;

import android.view.View;

class RefreshClickListener implements android.view.View.OnClickListener {
  final ListErrorListener holder;

  RefreshClickListener(ListErrorListener holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    holder.activity.refreshList(holder.anchorView);
  }
}
