/*
 * Holds only the thumbnails list of Main_Return entries.
 */
package com.manager.v3.bean;

import com.manager.unit.Main_Return;

import java.util.ArrayList;

public class MainFocus {
    public ArrayList<Main_Return> thumbnails;
}
