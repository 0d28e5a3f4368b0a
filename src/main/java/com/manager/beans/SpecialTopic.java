/*
 * A Topic together with its lists of related posts, wiki entries and ask items.
 */
package com.manager.beans;

import java.util.ArrayList;

public class SpecialTopic {
	public Topic topic;
	public ArrayList<Topic_posts> topic_posts;
	public ArrayList<Topic_wikis> topic_wikis;
	public ArrayList<Topic_asks> topic_asks;
}
