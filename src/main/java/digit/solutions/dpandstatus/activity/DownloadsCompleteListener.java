package digit.solutions.dpandstatus.activity;

class DownloadsCompleteListener implements c.e.b.c.a.f.a_2<c.e.b.c.a.c.a_2> {
    final MyDownloadsActivity activity;

    DownloadsCompleteListener(MyDownloadsActivity downloadsActivity) {
        activity = downloadsActivity;
    }


    @Override
    public void a(c.e.b.c.a.f.e<c.e.b.c.a.c.a_2> reviewTask) {
        // When d() is false this falls back to the activity's own rate dialog; the true branch
        // only reads the result.
        if (reviewTask.d()) {
            c.e.b.c.a.c.a_2 reviewInfo = reviewTask.b();

        } else {
            activity.showRateDialog();
        }
    }
}
