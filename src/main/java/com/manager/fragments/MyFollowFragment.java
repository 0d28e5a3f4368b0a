/*
 * Shows the questions a user follows, fetched page by page with the action my_follow_question, the
 * uid from the fragment arguments and the page counter p. Refresh resets p to 1 and load-more
 * increments it; loadData's callbacks hand the parsed TheMyFollowQuestions to updateUI or, on
 * failure, stop the animations and roll p back. Rows are built by MyInteractiveAdapter. updateUI
 * reads the reported total from a string, uses it to enable load-more, and attaches the empty view
 * when it is 0.
 */
package com.manager.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manager.activitys.AbstractActivity;
import com.manager.adapter.MyInteractiveAdapter;
import com.manager.beans.ask.bean.TheMyFollowQuestions;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.utils.HttpUtils;
import com.manager.utils.SkinBuilder;
import com.manager.view.PullRefreshListView;
import com.lantania.R;

import java.util.LinkedHashMap;

/**
 *   我的关注的问题
 */
public class MyFollowFragment extends Fragment implements PullRefreshListView.PullRefreshListViewListener {
    
    PullRefreshListView list;
    
    AbstractActivity mActivity;
    
    String uid;
    
    MyInteractiveAdapter mAdapter;
    RelativeLayout rl_empty;
	TextView tv_empty;
	ImageView iv_empty;
	/**
	 * 1-based page number sent as p; lowered again after a failed request, never below 1.
	 */
	int p=1;
    
    /**
     * onActivityCreated reads uid from these arguments, so the fragment needs this factory to have
     * a uid.
     */
    public static MyFollowFragment getInstance(String uid) {
        
        MyFollowFragment fragment = new MyFollowFragment();
        
        Bundle b = new Bundle();
        
        b.putString("uid", uid);
        
        fragment.setArguments(b);
        
        return fragment;
        
    }
    
    private void loadData() {
        
        LinkedHashMap<String, String> input = new LinkedHashMap<String, String>();
        input.put("action", "my_follow_question");
        input.put("uid", uid);
        input.put("p",String.valueOf(p));
        
        String url = HttpUtils.url("http://app.example/api/v3.3/", input);
        
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            
            @Override
            public void onSucess(String s) {
                
                try {
                    TheMyFollowQuestions q = ParseJsonUtils.parseByGson(s, TheMyFollowQuestions.class);
                    
                    updateUI(q);
                    
                }
                catch (Exception e) {
                    e.printStackTrace();
                    stop();
                    // Parse errors and exceptions from updateUI roll the page back the same way as
                    // a network failure.
                    if (p > 1)
                        p--;
                }
                
            }
        };
        
        HttpUtils.OnFailed onfailed = new HttpUtils.OnFailed() {
            
            @Override
            public void onFailed(int status) {
                
                stop();
                // the failed page is asked for again by the next load-more
                if (p > 1)
                    p--;
                
            }
            
        };
        
        HttpUtils.get(getActivity(), url, sucess, onfailed);
        
    }
    
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        
        super.onActivityCreated(savedInstanceState);
        
        uid = getArguments().getString("uid");
        
        loadData();
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        View view = inflater.inflate(R.layout.single_pullrefresh_title, null);
        
        SkinBuilder.setBackGround(view);
        
        list = (PullRefreshListView) view.findViewById(R.id.list);
        list.setPullLoadEnable(false);
        list.setPullRefreshEnable(true);
        list.setPullRefreshListViewListener(this);
        mActivity = (AbstractActivity) getActivity();
        SkinBuilder.setListViewDivideColor(list, mActivity);
        list.setFooterDividersEnabled(false);
        SkinBuilder.setListViewCacheHingtColor(list);
		SkinBuilder.setListViewSelector(list);
        mAdapter = new MyInteractiveAdapter(mActivity,0);
        rl_empty = (RelativeLayout) view.findViewById(R.id.rl_empty);
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);
		iv_empty = (ImageView) view.findViewById(R.id.iv_empty);
		// The empty state's image and text are prepared here, but they are attached to the list
		// only by updateUI, when the total is 0.
		iv_empty.setImageResource(R.drawable.none);
		tv_empty.setText("还没有关注过问题");
        mAdapter.initializedSetters(list);
        return view;
    }
    
   

    @Override
	public void onLoadMore() {
		p++;
		loadData();
	}
	@Override
	public void onRefresh() {
		p=1;
		loadData();
	}
    
    void stop() {
        
        list.stopLoadMore();
        list.stopRefresh();
        
    }
    
    
    void updateUI(TheMyFollowQuestions q) {
    	
    	 int size = mAdapter.getCount();
         // len stays 0 when follow_questions_num is null or not a number, since Integer.parseInt
         // throws NumberFormatException for both; for example "25" gives 25.
         int len = 0;
         try{
        	 len = Integer.parseInt(q.data.follow_questions_num);
         }catch(NumberFormatException e){
        	 e.printStackTrace();
         }
         
         // size is counted before this page is added, so on the first load any total above 0
         // enables load-more, while a total of 0 or an unreadable one disables it.
         if (size < len) {
             list.setPullLoadEnable(true);
         }else{
        	 list.setPullLoadEnable(false);
         }
         
         
     	// Page 1 goes through the two-argument form with true, later pages through the
     	// one-argument form.
     	if(p==1){
     	    mAdapter.addHolders(q.data.follow_questions,true);
 		}else{
 			mAdapter.addHolders(q.data.follow_questions);
 		}
     	   list.setPullRefreshEnable(false);
     	   mAdapter.notifyDataSetChanged();
     	   // The empty view is attached only when the reported total is 0 or unreadable, not
     	   // according to the adapter's row count.
     	   if(len == 0 ) list.setEmptyView(rl_empty);
     	   stop();
        
    }
    

    
  
}
