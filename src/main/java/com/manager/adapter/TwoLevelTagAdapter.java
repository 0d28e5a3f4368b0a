/*
 * Seeds the picked state from the server in addHolders: picked groups go into titleTag, and picked
 * tags go into array through keep. The base adapter gets the items only after that. getView draws
 * each row from that state and attaches click handlers that change it and redraw. Any add is first
 * checked by mayPick against the user's limit, while removals are never checked. Group and tag ids
 * are parsed as ints throughout, so a non-numeric id throws NumberFormatException.
 */
package com.manager.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.manage.api.AbsBaseAdapter;
import com.manager.beans.NewTag;
import com.manager.beans.TwoLevelTag;
import com.manager.utils.AvToast;
import com.manager.utils.SkinBuilder;
import com.manager.v3.activitys.TwoLevelActivity;
import com.manager.view.FlowLayout;
import com.lantania.R;

import java.util.List;

/**
 * The second-level tags under one tag, a row a group: the group's name and its tags, each picked
 * or dropped by a tap. The choice is kept where TwoLevelActivity submits it from: array holds, by
 * group id and tag id, the tags picked now, titleTag the picked groups. A pick past TwoLevelActivity.USER_MAX_TAG_NUMBER,
 * counting the user's other tags (tagCount), is refused.
 */
public class TwoLevelTagAdapter extends AbsBaseAdapter<TwoLevelTag> {
	private final TwoLevelActivity activity;
	/**
	 * Both maps come from the caller and are changed in place, so TwoLevelActivity sees every pick
	 * without asking the adapter.
	 */
	private final SparseArray<SparseArray<NewTag>> array;
	private final SparseArray<NewTag> titleTag;

	public TwoLevelTagAdapter(TwoLevelActivity activity, int resid, SparseArray<SparseArray<NewTag>> array, SparseArray<NewTag> titleTag) {
		super(activity, resid);
		this.activity = activity;
		this.array = array;
		this.titleTag = titleTag;
	}

	@Override
	public void addHolders(List<TwoLevelTag> holders, boolean clear) {
		if (holders != null) {
			for (TwoLevelTag group : holders) {
				int key = Integer.parseInt(group.id);
				if (group.is_selected == 1) {
					titleTag.put(key, title(group));
				}
				// A group with null sub_tags is treated as having no tags.
				for (int i = 0; group.sub_tags != null && i < group.sub_tags.size(); i++) {
					if (group.sub_tags.get(i).is_selected == 1) {
						keep(key, group.sub_tags.get(i));
					}
				}
			}
		}
		// The state is filled before the base adapter gets the items, so the first draw already
		// shows the server's picks.
		super.addHolders(holders, clear);
	}

	void keep(int key, NewTag tag) {
		// A group's inner map is created the first time one of its tags is kept.
		if (array.get(key) == null) {
			array.put(key, new SparseArray<NewTag>());
		}
		// Keyed by tag id, so keeping the same tag twice leaves one entry and it is counted once.
		array.get(key).put(Integer.parseInt(tag.id), tag);
	}

	static NewTag title(TwoLevelTag group) {
		NewTag tag = new NewTag();
		tag.id = group.id;
		// A picked group is stored as a tag whose id and tag_id are both the group id, marked
		// selected.
		tag.tag_id = group.id;
		tag.tag_name = group.tag_name;
		tag.is_selected = 1;
		return tag;
	}

	/** How many groups and tags are picked now. */
	int selected() {
		// Picked groups plus the is_selected of every kept tag. Example: 2 picked groups and 3
		// kept tags give 5.
		int count = titleTag.size();
		for (int i = 0; i < array.size(); i++) {
			SparseArray<NewTag> tags = array.valueAt(i);
			for (int j = 0; j < tags.size(); j++) {
				count += tags.valueAt(j).is_selected;
			}
		}
		return count;
	}

	/** Whether one more pick stays within the limit; says so where it does not. */
	boolean mayPick() {
		// The sum must stay below the limit, so once tagCount plus the picks reach it, every
		// further pick is refused with a toast.
		if (activity.tagCount + selected() >= TwoLevelActivity.USER_MAX_TAG_NUMBER) {
			AvToast.makeText(activity, activity.getString(R.string.two_level_max, TwoLevelActivity.USER_MAX_TAG_NUMBER));
			return false;
		}
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.two_level_tag_item, parent, false);
		}
		final TwoLevelTag group = getItem(position);
		final int key = Integer.parseInt(group.id);
		CheckedTextView name = (CheckedTextView) convertView.findViewById(R.id.tv_group);
		name.setText(group.tag_name);
		// The group name's check state comes from titleTag alone.
		check(name, titleTag.get(key) != null);
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dropping a group is always allowed; only adding goes through mayPick.
				if (titleTag.get(key) != null) {
					titleTag.remove(key);
				} else if (mayPick()) {
					titleTag.put(key, title(group));
				}
				notifyDataSetChanged();
			}
		});
		FlowLayout tags = (FlowLayout) convertView.findViewById(R.id.tags);
		// Tag views from the row's previous group are cleared before this group's tags are added.
		tags.removeAllViews();
		for (int i = 0; group.sub_tags != null && i < group.sub_tags.size(); i++) {
			final NewTag tag = group.sub_tags.get(i);
			// Inflated against the FlowLayout for its layout params but not attached, since
			// addView attaches it below.
			CheckedTextView item = (CheckedTextView) mInflater.inflate(R.layout.two_level_tag, tags, false);
			item.setText(tag.tag_name);
			check(item, tag.is_selected == 1);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (tag.is_selected == 1) {
						tag.is_selected = 0;
						// Removing the tag from its group's map keeps selected() from counting it.
						array.get(key).remove(Integer.parseInt(tag.id));
					} else if (mayPick()) {
						tag.is_selected = 1;
						keep(key, tag);
					} else {
						// A refused pick leaves everything as it was, and mayPick has already
						// shown the toast.
						return;
					}
					notifyDataSetChanged();
				}
			});
			tags.addView(item);
		}
		SkinBuilder.setCardViewBg(convertView);
		return convertView;
	}

	void check(CheckedTextView view, boolean checked) {
		view.setChecked(checked);
		// Picked entries use link_color, the others titleColor.
		view.setTextColor(activity.getResources().getColor(checked ? R.color.link_color : R.color.titleColor));
	}

	/**
	 * Rows open nothing; taps are handled on the group name and tag views.
	 */
	@Override
	public void open(int position) {
	}
}
