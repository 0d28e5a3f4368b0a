package com.manager.dao;

import com.manager.beans.EncyMenu;

/**
 * One entry of a wiki entry's table of contents (Encyclopedia_Items_Bean.wiki_menu): the
 * section's title and index, as EncyMenu holds them.
 */
public class wiki_menu extends EncyMenu {
}
