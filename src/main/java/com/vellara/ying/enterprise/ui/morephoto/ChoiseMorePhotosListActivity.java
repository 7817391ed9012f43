/*
 * Builds a picture picker. On create it walks the public DCIM and Pictures folders for JPEG and
 * PNG files, sorts them newest first and shows them in a grid whose adapter reads the shared
 * photos list and the selected list. Tapping a cell adds or removes its path in selected, and a
 * toast refuses the tap once maxCount paths are chosen. Each change redraws the grid so the check
 * boxes follow. The finish button wraps each selected path, in tap order, in an ImgPicker of type
 * 0 and returns the list. The back button finishes with no result set.
 */
package com.vellara.ying.enterprise.ui.morephoto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellara.ying.enterprise.BaseActivity;
import com.vellara.ying.enterprise.R;
import com.vellara.ying.enterprise.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists the pictures in the device's DCIM and Pictures folders, newest first, and lets the user
 * tick up to 9 - haveCount of them. The finish button returns them with result code 112 as
 * "imgUrlList" (ImgPicker with the path as thumb).
 */
public class ChoiseMorePhotosListActivity extends BaseActivity {

	/**
	 * Every picture file found, in grid order once sorted; grid positions index this list.
	 */
	private ArrayList<File> photos = new ArrayList<File>();
	/**
	 * Paths of the ticked pictures in tap order. A path is held at most once, because tapping a
	 * ticked picture removes it instead of adding it.
	 */
	private ArrayList<String> selected = new ArrayList<String>();
	private int maxCount;
	private GridAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_picker);
		((TextView) findViewById(R.id.title_tv)).setText("选择图片");
		// Room left out of nine; e.g. haveCount 3 gives 6. With haveCount 9 or more this is zero
		// or less, so every new tap is refused by the size check.
		maxCount = 9 - getIntent().getIntExtra("haveCount", 0);
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.finish_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<ImgPicker> list = new ArrayList<ImgPicker>();
				for (String path : selected) {
					list.add(new ImgPicker(path, path, 0));
				}
				Intent intent = new Intent();
				intent.putParcelableArrayListExtra("imgUrlList", list);
				setResult(112, intent);
				finish();
			}
		});
		// Both folders are scanned before sorting, so pictures from the two mix in one date order.
		// A folder that can't be listed adds nothing.
		findPhotos(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		findPhotos(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		Collections.sort(photos, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// b is compared before a, so the larger lastModified, the newer file, comes first.
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		GridView gridView = (GridView) findViewById(R.id.grid_view);
		adapter = new GridAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = photos.get(position).getPath();
				// A ticked picture can be unticked even at the limit, because removal is checked
				// before the size.
				if (selected.contains(path)) {
					selected.remove(path);
				} else if (selected.size() >= maxCount) {
					ToastUtil.makeText(ChoiseMorePhotosListActivity.this, "最多只能选择" + maxCount + "张", false);
					// Returns before the redraw, since nothing changed.
					return;
				} else {
					selected.add(path);
				}
				// Redraws every visible cell so that getView sets each check box from selected
				// again.
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Adds the .jpg, .jpeg and .png files under dir, sub-folders included.
	 */
	private void findPhotos(File dir) {
		// listFiles gives null when dir is missing, unreadable or not a folder, which ends this
		// branch of the walk.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Lower-cased so that ".JPG" or ".Png" match too.
			String name = file.getName().toLowerCase();
			if (file.isDirectory()) {
				findPhotos(file);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				photos.add(file);
			}
		}
	}

	class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled cell when the grid offers one. The image and check box are set
			// again below either way, so nothing from the earlier position stays.
			if (convertView == null) {
				convertView = LayoutInflater.from(ChoiseMorePhotosListActivity.this).inflate(R.layout.photo_picker_item,
						parent, false);
			}
			String path = photos.get(position).getPath();
			ImageLoader.getInstance().displayImage("file://" + path, (ImageView) convertView.findViewById(R.id.photo_img));
			((CheckBox) convertView.findViewById(R.id.photo_cb)).setChecked(selected.contains(path));
			return convertView;
		}
	}
}
