package com.lantania.bean;

import java.io.Serializable;

/**
 * A one-sentence quote ("一言") with its source and its day; handed to the detail screen in a list
 * extra.
 */
public class YIyanItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String content;
    private String source_author;
    private String source_name;
    private Date_arr date_arr;

    public String getContent() {
        return content;
    }

    public String getSource_author() {
        return source_author;
    }

    public String getSource_name() {
        return source_name;
    }

    public Date_arr getDate_arr() {
        return date_arr;
    }

    public static class Date_arr implements Serializable {
        private static final long serialVersionUID = 1L;
        private String day;
        private String month;

        public String getDay() {
            return day;
        }

        public String getMonth() {
            return month;
        }
    }
}
