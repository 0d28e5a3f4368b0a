/*
 * Shows one quote full screen, taking the quote list and an index from the launching intent and
 * filling the layout through the static show, which the list screen's adapter also uses for its
 * rows. A missing list or an index outside it closes the screen at once.
 */
package com.lantania.activity.OneSentence;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lantania.R;
import com.lantania.base.BaseActivity;
import com.lantania.bean.YIyanItem;

import java.util.ArrayList;

/**
 * One quote: the item at "position" of the "list" extra.
 */
public class OneSentenceDetailActivity extends BaseActivity {

    /** Fills a quote's views (R.layout.onesent_heard_view) as the feeds' card does. */
    static void show(View view, YIyanItem item) {
        ((TextView) view.findViewById(R.id.riqi_text)).setText("一言  " + item.getDate_arr().getDay() + "/" + item.getDate_arr().getMonth() + ".");
        ((TextView) view.findViewById(R.id.content_text)).setText(item.getContent());
        ((TextView) view.findViewById(R.id.name_text)).setText(item.getSource_author() + "  -  " + item.getSource_name());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_sentence_detail);
        showHeader();
        setTitle("一言");
        findViewById(R.id.wangqi_text).setVisibility(View.GONE);
        // The extra has to be an ArrayList of YIyanItem, because the cast is unchecked.
        ArrayList<YIyanItem> list = (ArrayList<YIyanItem>) getIntent().getSerializableExtra("list");
        int position = getIntent().getIntExtra("position", 0);
        // With no "position" extra the index is 0, so in that case only an empty or missing list
        // ends the screen.
        if (list == null || position < 0 || position >= list.size()) {
            finish();
            return;
        }
        show(findViewById(android.R.id.content), list.get(position));
    }
}
