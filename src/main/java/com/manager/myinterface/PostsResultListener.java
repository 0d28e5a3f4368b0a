package com.manager.myinterface;

import com.manager.dao.Seek_Posts_Item_Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Callback delivering a posts result: the adapter list plus the recommended (hot) posts.
 */
public interface PostsResultListener {
	public void sendMsg(List<Seek_Posts_Item_Bean> adapterList, ArrayList<Seek_Posts_Item_Bean> hotPosts);
}
