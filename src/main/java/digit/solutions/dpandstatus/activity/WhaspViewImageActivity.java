/*
 * Full-screen pager that shows status images from the list shared by StatusImagesFragment, opening
 * at the position passed in the intent. Each page loads its image through Glide into a zoomable
 * PhotoView. Page changes update the toolbar title and count toward an ad. The download button
 * copies the current image from the WhatsApp statuses folder into the dpandstatus folder, and the
 * screen is kept on while the activity lives.
 */
package digit.solutions.dpandstatus.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import digit.solutions.dpandstatus.R;
import digit.solutions.dpandstatus.fragment.StatusImagesFragment;
import digit.solutions.dpandstatus.helper.photoview.PhotoView;
import digit.solutions.dpandstatus.common.LabeledFlag;
import digit.solutions.dpandstatus.utility.AppController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class WhaspViewImageActivity extends AppCompatActivity
		implements ViewPager.OnPageChangeListener, View.OnClickListener {


	/**
	 * Builds one PhotoView per page and removes it on destroy, so the view itself serves as the
	 * page key.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		public ImagePagerAdapter(Context context) {

		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((ImageView) object);
		}

		@Override
		public int getCount() {
			// Reads the shared list each time, so the count follows changes made to it elsewhere.
			return statuses.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// The label holds the image's path or URI string, which Glide loads directly.
			String imagePath = statuses.get(position).label;
			PhotoView photoView = new PhotoView(WhaspViewImageActivity.this);

			// Caching on disk and in memory is off, so each page load reads the image again.
			RequestBuilder<Drawable> requestBuilder = Glide.with(WhaspViewImageActivity.instance)
					.load(imagePath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);


			// The image is decoded at screen width and at 100 pixels less than screen height; the
			// static instance must already have been set by onCreate.
			requestBuilder.override(screenWidth, screenHeight-100).dontAnimate().into(photoView);
			((ViewPager) container).addView(photoView);
			return photoView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Parcelable saveState() {
			// No state is saved, so the pager does not restore its pages itself.
			return null;
		}
	}

	/**
	 * Set in onCreate and used by the adapter as the Glide context; it is never cleared here.
	 */
	public static WhaspViewImageActivity instance;
	FrameLayout downloadLayout;
	ImagePagerAdapter pagerAdapter;
	RelativeLayout bottomLayout;
	Toolbar toolbar;

	int screenWidth, screenHeight;
	int pageCount;
	int currentPosition;
	int adCounter;


	/**
	 * Captured when the activity is constructed, so it is the same list object the fragment held
	 * at that time.
	 */
	ArrayList<LabeledFlag> statuses = StatusImagesFragment.allStatuses;

	ViewPager viewPager;


	/**
	 * Copies a file, found by the last path segment of filePath, from the hidden WhatsApp statuses
	 * folder to the dpandstatus folder under the same name; for ".../abc.jpg", both ends use
	 * "abc.jpg".
	 */
	private void downloadFile(String filePath)
	{
		String[] separated = filePath.split("/");
		String name = separated[separated.length -1];
		try{
			FileInputStream in=new FileInputStream(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/"+name);



			FileOutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/dpandstatus/"+name);


			byte[] buff = new byte[1024];
			int read = 0;

			// Copies in 1024-byte chunks until read reports the end of the stream.
			while ((read = in.read(buff)) > 0) {
				out.write(buff, 0, read);
			}
			in.close();
			out.flush();
			out.close();
			Toast.makeText(this,"Downloaded...",  Toast.LENGTH_SHORT).show();

		}catch(FileNotFoundException fe){

			// A missing source or destination folder ends here, with the retry toast.
			Log.e("tag",fe.getMessage());
			Toast.makeText(this,"Try again later...",  Toast.LENGTH_SHORT).show();

		}
		catch(Exception e)
		{
			Log.e("tag",e.getMessage());
			Toast.makeText(this,"Try again later...",  Toast.LENGTH_SHORT).show();

		}
	}
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Cleared again in onDestroy.
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	        setContentView(R.layout.whsp_imagedw);

	        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	            // finally change the color
	            getWindow().setStatusBarColor(Color.parseColor("#000000"));
	        }

	        instance = this;
			adCounter=0;

			toolbar = findViewById(R.id.toolbar);
			toolbar.setTitleTextColor(Color.WHITE);
			toolbar.setBackgroundColor(Color.parseColor("#000000"));
			 setSupportActionBar(toolbar);
		      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		      getSupportActionBar().setDisplayShowHomeEnabled(true);
		      try{
			      // A failure to set the custom back icon is ignored.
			      getSupportActionBar().setHomeAsUpIndicator(R.drawable.story_back);
			      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			      getSupportActionBar().setDisplayShowHomeEnabled(true);
		      }
		      catch(Exception e)
		      {
		    	  
		      }
		        DisplayMetrics metrics = new DisplayMetrics();
		        getWindowManager().getDefaultDisplay().getMetrics(metrics);
		        screenWidth = metrics.widthPixels;
		        screenHeight = metrics.heightPixels;

		        downloadLayout = findViewById(R.id.btndw);
		        downloadLayout.setOnClickListener(this);

				pageCount = statuses.size();
	        viewPager = findViewById(R.id.viewPager);

	        viewPager.setOnPageChangeListener(this);

	        pagerAdapter = new ImagePagerAdapter(this);

	        viewPager.setAdapter(pagerAdapter);

	        Intent intent = getIntent();
	    	
	        // Defaults to the first page when no position extra is given.
	        currentPosition = intent.getIntExtra("position",0);
	    
	        
	        // Set after the adapter is attached, so the pager has pages to move to.
	        viewPager.setCurrentItem(currentPosition);
	        
	        bottomLayout = findViewById(R.id.rlBottom);

			try{
				String title;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					// From Lollipop on, the label is parsed as a URI and the last segment of its
					// path is used; earlier versions treat it as a plain file path.
					title = new File(Uri.parse(statuses.get(currentPosition).label).getPath()).getName();
				}
				else {
					title = new File(statuses.get(currentPosition).label).getName();
				}
				// Names over 15 characters keep their first 15 and gain "..", so
				// "status_picture_one.jpg" shows as "status_picture_..".
				if (title.length() > 15)
					title = title.substring(0, 15) + "..";

				getSupportActionBar().setTitle(title);
			}
			catch(Exception e)
			{
				// A bad label or an out-of-range position leaves an empty title.
				getSupportActionBar().setTitle("");
			}




	    }

	 
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps currentPosition in step with the pager, so the download button copies the image
		// being shown.
		currentPosition = position;

		try{
			String title;
			 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				title = new File(Uri.parse(statuses.get(currentPosition).label).getPath()).getName();
			}
			else {
				title = new File(statuses.get(currentPosition).label).getName();
			}
		    getSupportActionBar().setTitle(title);
		}
		catch(Exception e)
		{
			getSupportActionBar().setTitle("");
		}

		// show an ad on every sixth page change
		if (adCounter == 5)
		{
			AppController.getInstance().showAd();
			adCounter =0;
		}
		else
		adCounter+=1;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onClick(View view) {
   	 if (view.getId() == R.id.btndw)
        {
       	 // Downloads the image of the page last selected, or of the starting page if none was
       	 // selected.
       	 downloadFile(statuses.get(currentPosition).label);
        }
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		 if(item.getItemId()==android.R.id.home){
			 // The toolbar's up arrow acts as the back button.
			 this.onBackPressed();
		    }
		return super.onOptionsItemSelected(item);
	}

}
