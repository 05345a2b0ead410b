package digit.solutions.dpandstatus.activity;

class StatusErrorListener implements c.a.a.r.a_2{
    final dpActivity activity;

    StatusErrorListener(dpActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes the log tag and error message to c.a.a.x.a. The failed request is not retried.
     */
    @Override
    public void a(c.a.a.w error) {
        c.a.a.x.a(dpActivity.logTag, "Error: " + error.getMessage());
    }
}
