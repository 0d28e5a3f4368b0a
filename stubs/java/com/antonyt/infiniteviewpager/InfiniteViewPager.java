// Stand-in for com.antonyt.infiniteviewpager (not served by any registry): a support ViewPager
// that loops through its adapter's pages in both directions.
package com.antonyt.infiniteviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * setAdapter wraps the adapter: the pager sees the real pages repeated LOOPS times (capped at
 * Integer.MAX_VALUE pages), each position maps to real position (position % real count), and the
 * pager starts on a copy of real page 0 in the middle, so it can be swiped either way. Positions
 * reported to OnPageChangeListener are these looped positions; take them modulo the real count.
 * An adapter that already reports a huge count (an adapter that loops by itself) is left at
 * position 0, as a plain ViewPager would be.
 */
public class InfiniteViewPager extends ViewPager {

    private static final int LOOPS = 1000;

    private LoopingAdapter loopingAdapter;

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (loopingAdapter != null) {
            loopingAdapter.detach();
        }
        loopingAdapter = adapter == null ? null : new LoopingAdapter(adapter);
        super.setAdapter(loopingAdapter);
        if (loopingAdapter != null) {
            setCurrentItem(loopingAdapter.startPosition(), false);
        }
    }

    /** Shows the real pages LOOPS times over; forwards everything to the real adapter. */
    private static final class LoopingAdapter extends PagerAdapter {

        private final PagerAdapter real;
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        };

        LoopingAdapter(PagerAdapter real) {
            this.real = real;
            real.registerDataSetObserver(observer);
        }

        void detach() {
            real.unregisterDataSetObserver(observer);
        }

        /** A position in the middle that shows real page 0. */
        int startPosition() {
            int realCount = real.getCount();
            if (realCount <= 0) {
                return 0;
            }
            int half = getCount() / 2;
            return half - half % realCount;
        }

        private int toReal(int position) {
            int realCount = real.getCount();
            return realCount > 0 ? position % realCount : position;
        }

        @Override
        public int getCount() {
            int realCount = real.getCount();
            if (realCount <= 0) {
                return 0;
            }
            return (int) Math.min((long) realCount * LOOPS, Integer.MAX_VALUE);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            real.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return real.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            real.destroyItem(container, toReal(position), object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            real.setPrimaryItem(container, toReal(position), object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            real.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return real.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // A real position means nothing among the copies: such a page is rebuilt.
            int position = real.getItemPosition(object);
            return position == POSITION_UNCHANGED ? POSITION_UNCHANGED : POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return real.getPageTitle(toReal(position));
        }

        @Override
        public float getPageWidth(int position) {
            return real.getPageWidth(toReal(position));
        }

        @Override
        public Parcelable saveState() {
            return real.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            real.restoreState(state, loader);
        }
    }
}
