package com.manager.myinterface;

/**
 * The favourites screen (Collect) as its pages see it: each page reports whether it has rows to
 * edit ("1") or none ("0"), the articles through select_editor, the wiki entries through
 * select_editor2 and the topics through select_editor3; close() ends edit mode after a delete.
 */
public interface Select_editor {
	void select_editor(String select);

	void select_editor2(String select);

	void select_editor3(String select);

	void close();
}
