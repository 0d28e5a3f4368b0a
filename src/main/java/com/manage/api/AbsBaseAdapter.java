package com.manage.api;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters: holds the items in mDataHolders. initializedSetters binds it
 * to a list: a tap on a row calls open(position), a long press showPopMenu(position), with the
 * list's own position (headers counted).
 */
public abstract class AbsBaseAdapter<T> extends BaseAdapter {
	protected FragmentActivity mActivity;
	protected LayoutInflater mInflater;
	protected ArrayList<T> mDataHolders = new ArrayList<T>();
	protected int resId;

	public AbsBaseAdapter(FragmentActivity activity, int resId) {
		this.mActivity = activity;
		this.mInflater = LayoutInflater.from(activity);
		this.resId = resId;
	}

	public void initializedSetters(AbsListView listView) {
		listView.setAdapter(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				open(position);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				showPopMenu(position);
				return true;
			}
		});
	}

	public void addHolders(List<T> holders) {
		addHolders(holders, false);
	}

	/**
	 * With clear, the new items replace the old ones.
	 */
	public void addHolders(List<T> holders, boolean clear) {
		if (clear) {
			mDataHolders.clear();
		}
		if (holders != null) {
			mDataHolders.addAll(holders);
		}
		notifyDataSetChanged();
	}

	/**
	 * Puts one item in at position.
	 */
	public void addHolders(T holder, int position) {
		mDataHolders.add(position, holder);
		notifyDataSetChanged();
	}

	public T removeHolder(int position) {
		T removed = mDataHolders.remove(position);
		notifyDataSetChanged();
		return removed;
	}

	public void clear() {
		mDataHolders.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataHolders.size();
	}

	/**
	 * Null where no item stands at position.
	 */
	@Override
	public T getItem(int position) {
		return position >= 0 && position < mDataHolders.size() ? mDataHolders.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A tap on the row at position.
	 */
	public abstract void open(int position);

	/**
	 * A long press on the row at position; nothing by default.
	 */
	protected void showPopMenu(int position) {
	}
}
