/*
 * Checks when RootFragment calls onVisibleChanged, with each Page recording its calls as
 * "isFirstVisible,isVisible". Two pages sit in a ViewPager under a FragmentPagerAdapter, and a
 * third is added to the second page's child fragment manager. After layout only the current page
 * reports a first show. Switching pages hides the old one and first-shows the new page and its
 * nested child. Returning to the first page and pausing adds a later show and a hide for it and
 * one hide for the nested page.
 */
package com.drasatix.dl_android.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RootFragmentTest {

    public static class Page extends RootFragment {
        final List<String> calls = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            // A platform layout gives RootFragment a view to inflate without app resources.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void onVisibleChanged(boolean isFirstVisible, boolean isVisible) {
            calls.add(isFirstVisible + "," + isVisible);
        }
    }

    @Test
    public void hookFollowsPagerPagesNestedPagesAndPause() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        final Page[] pages = {new Page(), new Page()};
        ViewPager pager = new ViewPager(activity);
        // FragmentPagerAdapter tags its fragments with the pager's id, so the pager needs one.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // Measuring and laying out at 100 by 100 makes the pager attach its pages.
        pager.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 100, 100);
        Page nested = new Page();
        // The nested page is added while its parent is off-screen, so it must report nothing yet.
        pages[1].getChildFragmentManager().beginTransaction().add(nested, null).commitNow();
        assertEquals(Arrays.asList("true,true"), pages[0].calls);
        assertEquals(Arrays.asList(), pages[1].calls);
        assertEquals(Arrays.asList(), nested.calls);

        // With smoothScroll false the switch happens at once, so calls are checked right after it.
        pager.setCurrentItem(1, false);
        assertEquals(Arrays.asList("true,true", "false,false"), pages[0].calls);
        assertEquals(Arrays.asList("true,true"), pages[1].calls);
        assertEquals(Arrays.asList("true,true"), nested.calls);

        pager.setCurrentItem(0, false);
        controller.pause();
        assertEquals(Arrays.asList("true,true", "false,false", "false,true", "false,false"), pages[0].calls);
        assertEquals(Arrays.asList("true,true", "false,false"), nested.calls);
    }
}
