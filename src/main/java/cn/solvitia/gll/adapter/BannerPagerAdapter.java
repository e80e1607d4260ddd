/*
 * Supplies a ViewPager with a fixed list of prebuilt page views. The view for a position is added
 * when the pager asks for it and removed when the pager destroys it, and each page view also
 * serves as the key object the pager tracks.
 */
package cn.solvitia.gll.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter
{
	private ArrayList<View> pages;

    public BannerPagerAdapter(ArrayList<View> pages)
    {
        this.pages = pages;
    }

	@Override
	public int getCount()
	{
		// A null list counts as zero pages.
		if (this.pages != null)
		{
			return this.pages.size();
		}
		else
		{
			return 0;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object obj)
	{
		return view == obj;
	}

	@Override
	public Object instantiateItem(View container, int position)
	{
		((ViewPager) container).addView(pages.get(position), 0);

		return pages.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object)
	{
		((ViewPager) container).removeView(pages.get(position));
	}
	
}
