package com.manager.v3.bean;

import java.util.ArrayList;

public class My_Wiki_bean{
/*			"id": "19",
			"summary": "",
			"words_name": "少儿德育课",
			"relate_words": [{
				"words_name": "生命教育"
			}, {
				"words_name": "青少年德育"
			}, {
				"words_name": "少儿德育"
			}, {
				"words_name": "少儿德育课创新"
			}]*/
	public String id;
	public String summary;
	public String thumbnail;
	public String words_name;
	public ArrayList<Words_Map> relate_words;
	
	/**
	 * A non-static inner class, so each instance needs an enclosing My_Wiki_bean.
	 */
	public class Words_Map{
		public String words_name;
	}

}
