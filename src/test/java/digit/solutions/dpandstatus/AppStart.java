/*
 * A Robolectric test that starts the app the way a device launcher would and records what the
 * first screen shows. It starts the ApiServer through TestSupport and builds MainActivity from a
 * launcher intent with setup(). It then waits until the first tab's grid has loaded, prints the
 * pager titles and item count, and draws the decor view into a PNG. The server is stopped in
 * finally, so a failed wait does not leave it running.
 */
package digit.solutions.dpandstatus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import stubs.server.ApiServer;

/**
 * The app's start (README): the stand-in server, then MainActivity as the launcher starts it, with
 * AppController as its Application. Prints the tabs and the items of the first tab, and writes
 * target/screens/main.png. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        ApiServer server = TestSupport.startServer();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName("digit.solutions.dpandstatus", MainActivity.class.getName());
            // setup() runs create, start, post-create, resume and visible, so the window is laid
            // out before the views are looked up.
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
            MainActivity activity = controller.get();
            View root = activity.getWindow().getDecorView();
            RecyclerView grid = activity.findViewById(R.id.gridView);
            // The wait needs a non-empty grid and the same count from countImages with the flag
            // set and unset; for example, 12 and 12 end it, while 12 and 9 keep it waiting.
            TestSupport.waitFor("the first tab's pictures", () -> TestSupport.countImages(grid, R.id.grid_image, false) > 0
                    && TestSupport.countImages(grid, R.id.grid_image, true) == TestSupport.countImages(grid, R.id.grid_image, false));

            ViewPager pager = activity.findViewById(R.id.viewpager);
            StringBuilder tabs = new StringBuilder();
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                tabs.append(i == 0 ? "" : " | ").append(pager.getAdapter().getPageTitle(i));
            }
            System.out.println("Tabs: " + tabs);
            System.out.println(pager.getAdapter().getPageTitle(pager.getCurrentItem()) + " shows "
                    + TestSupport.countImages(grid, R.id.grid_image, false) + " items");

            // The bitmap takes the decor view's laid-out size, which for the 360x640 dp xhdpi
            // screen is 720 by 1280 px. NATIVE graphics mode is what makes draw paint real pixels.
            Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screen));
            File png = new File("target/screens/main.png");
            // Creates target/screens on a clean build; the result is not checked, so a failure
            // shows up when the stream fails to open.
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                // The quality of 100 is ignored for PNG, which is lossless.
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to " + png.getPath());
        } finally {
            server.stop();
        }
    }
}
