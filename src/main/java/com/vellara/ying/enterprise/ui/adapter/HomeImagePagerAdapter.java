/*
 * PagerAdapter that makes one ImageView per PictureBean, stretches it to fill the page with FIT_XY
 * and loads its URL through the shared ImageLoader. The view is removed when the pager discards
 * the page. getCount reads the list on each call, so the count always follows the list's current
 * size.
 */
package com.vellara.ying.enterprise.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellara.ying.enterprise.bean.PictureBean;

import java.util.ArrayList;

/**
 * Banner pages, one picture each. Works on the caller's list, which the caller refills and then
 * sets the adapter again.
 */
public class HomeImagePagerAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<PictureBean> pictures;

	public HomeImagePagerAdapter(Context context, ArrayList<PictureBean> pictures) {
		this.context = context;
		// Keeps the caller's list, not a copy. Changes made without notifyDataSetChanged or
		// setting the adapter again can leave ViewPager out of step with getCount.
		this.pictures = pictures;
	}

	@Override
	public int getCount() {
		return pictures.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(pictures.get(position).getImgUrl(), imageView);
		// Added without layout params, so the container's default params apply.
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
