/*
 * Holds a group title together with the HistoryPostItem list that belongs under it.
 */
package com.lantania.db;

import java.util.List;

public class HistoryTeam {
    public String title;
    public List<HistoryPostItem> members;

    public HistoryTeam(String title, List<HistoryPostItem> members) {
        this.title = title;
        this.members = members;
    }
}
