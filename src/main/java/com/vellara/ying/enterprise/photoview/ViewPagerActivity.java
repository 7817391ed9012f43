/*
 * Builds a ViewPager whose adapter makes one ImageView per URL in the photoUrls extra, loaded
 * through the shared ImageLoader. The view is removed again when the pager drops the page. The
 * pager is then moved to the currentItem extra, which defaults to the first page.
 */
package com.vellara.ying.enterprise.photoview;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellara.ying.enterprise.BaseActivity;
import com.vellara.ying.enterprise.R;

import java.util.ArrayList;

/**
 * Full-screen pictures (http:// or file:// URLs from the "photoUrls" extra), opened at
 * "currentItem"; tapping a picture closes the screen.
 */
public class ViewPagerActivity extends BaseActivity {

	private ArrayList<String> photoUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_pager);
		// The extra must be present, since getCount reads its size; a missing list fails as soon
		// as the pager asks for the count.
		photoUrls = getIntent().getStringArrayListExtra("photoUrls");
		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return photoUrls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so an identity
				// comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(ViewPagerActivity.this);
				ImageLoader.getInstance().displayImage(photoUrls.get(position), imageView);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// The index counts from zero; for example, currentItem 2 with three URLs opens the third
		// picture.
		viewPager.setCurrentItem(getIntent().getIntExtra("currentItem", 0));
	}
}
