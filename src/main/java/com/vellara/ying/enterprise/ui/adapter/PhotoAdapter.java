/*
 * Grid adapter over ImageList entries. Each cell is a square ImageView, cropped to fill, a third
 * of the constructor's width on a side, showing the small URL. A tap gathers the large URL of
 * every entry in order and starts ViewPagerActivity with that list and the tapped index.
 */
package com.vellara.ying.enterprise.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellara.ying.enterprise.bean.ImageList;
import com.vellara.ying.enterprise.photoview.ViewPagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Square thumbnails (a third of width each); a tap opens all large pictures at that index.
 */
public class PhotoAdapter extends BaseAdapter {

	private Context context;
	private List<ImageList> photos;
	/**
	 * Total width in pixels. Integer division drops the remainder: 1080 gives 360-pixel cells and
	 * 1000 gives 333.
	 */
	private int width;

	public PhotoAdapter(Context context, List<ImageList> photos, int width) {
		this.context = context;
		this.photos = photos;
		this.width = width;
	}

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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The cast holds because this adapter only ever hands back ImageViews for reuse.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Size and scale type are set only on new views; recycled ones keep what they were
			// given when created.
			imageView.setLayoutParams(new AbsListView.LayoutParams(width / 3, width / 3));
		}
		ImageLoader.getInstance().displayImage(photos.get(position).getImageUrlS(), imageView);
		// A new listener is set on every bind, so a recycled view opens the viewer at its current
		// position, not the one it was first made for.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> photoUrls = new ArrayList<String>();
				for (ImageList photo : photos) {
					photoUrls.add(photo.getImageUrlL());
				}
				Intent intent = new Intent(context, ViewPagerActivity.class);
				intent.putStringArrayListExtra("photoUrls", photoUrls);
				intent.putExtra("currentItem", position);
				context.startActivity(intent);
			}
		});
		return imageView;
	}
}
