/*
 * Lists the quotes of the server's yiyan action and opens one in OneSentenceDetailActivity when it
 * is tapped. onCreate ties the adapter to the list field and then sends one GET, with p set to 1,
 * under request id 2052. onSuccess appends the parsed quotes to that same field and refreshes, so
 * the adapter and the callback share it. The detail screen gets the whole list plus the index of
 * the tapped quote.
 */
package com.lantania.activity.OneSentence;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.lantania.R;
import com.lantania.base.BaseActivity;
import com.lantania.base.MApplication;
import com.lantania.bean.YIyanItem;
import com.lantania.network.HttpManager;
import com.lantania.network.HttpParameters;
import com.lantania.network.MCallback;
import com.lantania.network.ParserJson;
import com.lantania.utils.Utils;
import com.manager.view.PullRefreshListView;

import java.util.ArrayList;

/**
 * "往期一言": the one-sentence quotes from the server (yiyan); a quote opens its detail.
 */
public class OneSentenceListActivity extends BaseActivity implements MCallback {
    /**
     * Final because the adapter reads this instance, and results are added to it rather than
     * replacing it.
     */
    private final ArrayList<YIyanItem> list = new ArrayList<YIyanItem>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlist_layout);
        showHeader();
        setTitle("往期一言");
        PullRefreshListView listView = (PullRefreshListView) findViewById(R.id.listView);
        // Pull-to-refresh is off, and the list is filled only by the request sent at the end of
        // onCreate.
        listView.setPullRefreshEnable(false);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(OneSentenceListActivity.this).inflate(R.layout.onesent_heard_view, parent, false);
                    // Done only on inflation, because recycled rows already have the label hidden.
                    convertView.findViewById(R.id.wangqi_text).setVisibility(View.GONE);
                }
                OneSentenceDetailActivity.show(convertView, list.get(position));
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OneSentenceListActivity.this, OneSentenceDetailActivity.class);
                // The tapped item is fetched through the parent, whose positions count any header
                // rows the list view adds, and indexOf turns it back into its index in list.
                intent.putExtra("position", list.indexOf(parent.getItemAtPosition(position)));
                intent.putExtra("p", 1);
                intent.putExtra("list", list);
                startActivity(intent);
            }
        });
        HttpParameters params = new HttpParameters();
        params.add("action", "yiyan");
        params.add("p", 1);
        // The progress dialog is taken down in both onSuccess and onException.
        loading();
        MApplication.getInstance().request(HttpManager.HttpType.GET, 2052, "https://api.newsapp.example/v3.4/?", params, this);
    }

    @Override
    public void onSuccess(int id, Object result) {
        removeLoading();
        ArrayList<YIyanItem> items = ParserJson.getInstance().getCommend_yiyan(result.toString());
        // A refused or unreadable reply parses to null, and then the list stays as it was and no
        // message is shown.
        if (items != null) {
            list.addAll(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onException(int id, Throwable exception) {
        removeLoading();
        Utils.toast("加载失败");
    }

    @Override
    public boolean isValidate() {
        return !isFinishing();
    }
}
