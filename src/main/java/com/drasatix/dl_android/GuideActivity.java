/*
 * Shows the guide screens in a ViewPager filled by GuidePagerAdapter, starting at the first page.
 */
package com.drasatix.dl_android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.drasatix.dl_android.adapter.GuidePagerAdapter;

public class GuideActivity extends BaseActivity {

	@BindView(R.id.view_pager_viewPager)
	ViewPager mViewPager;

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, GuideActivity.class));
		// Finishing the caller means Back from the guide does not return to it.
		activity.finish();
	}

	@Override
	protected void initViews() {
		mViewPager.setAdapter(new GuidePagerAdapter(mContext));
		mViewPager.setCurrentItem(0);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_pager;
	}

}
