/*
 * Shows a grid of related apps, each icon stamped with an installed or not-installed badge, and
 * acts on a tapped cell. Tapping this app's own entry closes the screen. Tapping an installed app
 * launches its WelcomeActivity, and tapping any other app opens its store details link. On each
 * resume a background thread builds a fresh Icon list and decodes the badge bitmaps, then posts
 * the list to the handler. The handler swaps it into the icons field that MyAdapter reads. The
 * back button and the back key both finish with the same slide-right animation.
 */
package org.vv.tang300;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.vv.business.GDTBanner;

public class MoreActivity extends Activity{
	
	/**
	 * Message code the background thread posts to the handler to deliver a newly built icon list.
	 */
	private static final int UPDATE_DATA = 4097;
	GridView gvMore;
	/**
	 * Starts empty, so the grid shows no cells until the first UPDATE_DATA arrives. That keeps
	 * getView from running before initData has decoded the badge bitmaps.
	 */
	List<Icon> icons = new ArrayList<Icon>();
	Button btnBack;
	MyAdapter adapter;

	/**
	 * Badge images decoded in initData and drawn over the bottom-right corner of each icon in
	 * getView.
	 */
	Bitmap installBitmap;
	Bitmap noInstallBitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		// The banner is created only once the system clock passes a fixed millisecond threshold.
		if (System.currentTimeMillis() > 1506758838147l) {
			new GDTBanner(this);
		}
		
		btnBack = (Button)findViewById(R.id.btn_back);
		gvMore = (GridView) findViewById(R.id.gv_more);
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    	MoreActivity.this.finish();
		    	MoreActivity.this.overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
			}
		});

		gvMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		       // The position indexes the current icons list, the same list the adapter is
		       // showing.
		       String packageName = icons.get(position).getPackageName();
		       String thisPackageName = getPackageName();
		       
		       // Choosing this app's own entry behaves like back: finish with the slide-right
		       // animation.
		       if (thisPackageName.equals(packageName)) {
			    	MoreActivity.this.finish();
			    	MoreActivity.this.overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
		       }  else if (checkInstall(packageName)) {
					// Installed apps are launched explicitly, on the assumption that each has an
					// activity named its package plus ".WelcomeActivity".
					ComponentName componentName = new ComponentName(packageName, packageName + ".WelcomeActivity");
					Intent intent = new Intent();
					intent.setComponent(componentName);
					intent.setAction(Intent.ACTION_VIEW);
					MoreActivity.this.startActivity(intent);
		       } else {
		    	   	Intent intent = new Intent(Intent.ACTION_VIEW);
		    	   	// For an app that is not installed, a market details URI for its package is
		    	   	// opened; if nothing handles it, the exception is caught and the tap has no
		    	   	// effect.
		    	   	intent.setData(Uri.parse("market://details?id=" + packageName));
				try {
					MoreActivity.this.startActivity(intent);
				} catch (ActivityNotFoundException anfe) {
					
				}
		       }
				
			}
		});
		
		adapter = new MyAdapter();
		gvMore.setAdapter(adapter);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list and bitmaps are rebuilt off the main thread on every resume. The message hands
		// the new list back, so it replaces the shown one and notifyDataSetChanged runs on the thread
		// that owns the handler.
		new Thread(new Runnable() {
		
		@Override
		public void run() {
			handler.obtainMessage(UPDATE_DATA, initData()).sendToTarget();
		}
	}).start();
	}


	/**
	 * Builds one Icon per index of three parallel arrays. The count comes from names, so the other
	 * two arrays must be at least as long. The installed flag starts false, and the badge is
	 * chosen later in getView.
	 */
	private List<Icon> initData() {
		BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inSampleSize = 1;
		// Both badges are decoded again on every resume, on the background thread, replacing the
		// previous bitmaps.
		installBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_install, opts);
		noInstallBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_noinstall, opts);
		
		String[] names = new String[]{"唐诗三百首", "宋词三百首", "元曲三百首", "古诗词分类赏析", "小学古诗全文赏析", "三字经", "宝宝图卡弟子规", "宝宝图卡三字经"};
		String[] packageNames = new String[]{"org.vv.tang300", "org.vv.song300", "org.vv.yuan300", "org.vv.classify", "org.vv.primary.school", "org.vv.child.szj", "org.vv.baby.cognize.dzg", "org.vv.baby.cognize.szj"};
		int[] imgIds = new int[] {R.drawable.ic0, R.drawable.ic1, R.drawable.ic2, R.drawable.ic3, R.drawable.ic4, R.drawable.ic5, R.drawable.ic6, R.drawable.ic7};
		int count = names.length;

		// A new list is filled, so repeated resumes do not duplicate entries and the shown one is
		// not changed off the main thread.
		List<Icon> icons = new ArrayList<Icon>();
		for (int i=0; i<count; i++) {
			Icon icon = new Icon(names[i], imgIds[i], false, packageNames[i]);
			icons.add(icon);
		}
		return icons;
	}

	/**
	 * getPackageInfo throws NameNotFoundException for an unknown package, so true means only that
	 * the lookup succeeded. It is checked on each tap and each time a cell is built, so the result
	 * follows installs and removals made while away.
	 */
	private boolean checkInstall(String packageName) {
		boolean installed = false;
		try {
		    getPackageManager().getPackageInfo(packageName, 0);
		    installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}
	
	class Icon {
		
		private String name;
		
		private int imgId;
		
		private boolean installed;
		
		private String packageName;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getImgId() {
			return imgId;
		}

		public void setImgId(int imgId) {
			this.imgId = imgId;
		}

		public boolean isInstalled() {
			return installed;
		}

		public void setInstalled(boolean installed) {
			this.installed = installed;
		}

		public String getPackageName() {
			return packageName;
		}

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		public Icon(String name, int imgId, boolean installed, String packageName) {
			this.name = name;
			this.imgId = imgId;
			this.installed = installed;
			this.packageName = packageName;
		}
		
	}
	
	/**
	 * Every call reads the icons field afresh, so after the handler swaps the list,
	 * notifyDataSetChanged makes the grid use the new one. Item ids are simply positions.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return icons.size();
		}

		@Override
		public Object getItem(int position) {
			return icons.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Icon icon = icons.get(position);
			
			BitmapFactory.Options opts = new BitmapFactory.Options();
	        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
	        opts.inPurgeable = true;
	        opts.inInputShareable = true;
	        opts.inSampleSize = 1;
			// A decoded resource bitmap is immutable and a Canvas needs a mutable one, so it is
			// copied as mutable ARGB_8888 before the badge is drawn on it.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), icon.getImgId(), opts);
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			
			Canvas canvas = new Canvas(bitmap);
			if(checkInstall(icon.getPackageName())) {
				// The offsets align the badge's right and bottom edges with the icon's. For
				// example, a 96 px icon with a 32 px badge draws the badge at (64, 64).
				canvas.drawBitmap(installBitmap, canvas.getWidth()-installBitmap.getWidth(), canvas.getHeight() - installBitmap.getHeight(), null);
			} else {
				canvas.drawBitmap(noInstallBitmap, canvas.getWidth()-noInstallBitmap.getWidth(), canvas.getHeight() - noInstallBitmap.getHeight(), null);
			}

			// convertView is not reused, so a new cell and a newly badged bitmap are made on every
			// call.
			LinearLayout llIcon = new LinearLayout(MoreActivity.this);
			llIcon.setOrientation(LinearLayout.VERTICAL);
			
			ImageView ivIcon = new ImageView(MoreActivity.this);
			ivIcon.setImageBitmap(bitmap);
			
			TextView tvName = new TextView(MoreActivity.this);
			tvName.setText(icon.getName());
			tvName.setTextColor(0xFF503200);
			tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tvName.setGravity(Gravity.CENTER_HORIZONTAL);
			// Two lines are always reserved, so short and long labels give cells of equal height.
			tvName.setLines(2);
			
			llIcon.addView(ivIcon);
			llIcon.addView(tvName);
			
			return llIcon;
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back mirrors the back button and returns true so the key is consumed; other keys go to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MoreActivity.this.finish();
			MoreActivity.this.overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * Created in a field initializer, so it binds to the thread constructing the activity, the
	 * main thread. handleMessage therefore runs there and can touch the adapter.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case UPDATE_DATA:
				// The whole list reference is replaced rather than copied into, so the background
				// thread never alters the list the grid is reading.
				icons = (List<Icon>) msg.obj;
				adapter.notifyDataSetChanged();
				break;
			}
		}};
}
