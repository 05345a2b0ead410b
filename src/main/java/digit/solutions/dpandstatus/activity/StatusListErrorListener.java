package digit.solutions.dpandstatus.activity;

class StatusListErrorListener implements c.a.a.r.a_2 {
    final statuslistActivity activity;
    StatusListErrorListener(statuslistActivity activity) {
        this.activity = activity;
    }
    @Override
    public void a(c.a.a.w error) {
        c.a.a.x.a(statuslistActivity.TAG, "Error: " + error.getMessage());
        // Stops the spinner on a request error; the current list is not touched.
        activity.swipeRefresh.setRefreshing(false);
    }
}
