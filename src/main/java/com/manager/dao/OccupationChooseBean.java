/*
 * Reply wrapper for occupation choices: an int error flag, a message and a list of
 * OccupationChooseData. Each OccupationChooseData holds an occupation id, name, icon and
 * description.
 */
package com.manager.dao;

import java.util.List;

public class OccupationChooseBean {
    private int isError;
    private String errorMsg;
    private List<OccupationChooseData> data;

    public int getIsError() {
        return isError;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<OccupationChooseData> getData() {
        return data;
    }

    /**
     * A non-static inner class, so every instance keeps a reference to an enclosing
     * OccupationChooseBean, and code outside this class must create it as outer.new
     * OccupationChooseData().
     */
    public class OccupationChooseData {

        private String occupation_id;

        public void setOccupation_id(String occupation_id) {
            this.occupation_id = occupation_id;
        }

        public void setOccupation(String occupation) {
            this.occupation = occupation;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        private String occupation;
        private String icon;
        private String description;

        public String getOccupation_id() {
            return occupation_id;
        }

        public String getOccupation() {
            return occupation;
        }

        public String getIcon() {
            return icon;
        }

        public String getDescription() {
            return description;
        }
    }

    public void setIsError(int isError) {
        this.isError = isError;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setData(List<OccupationChooseData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The printed label is Enc_Bean, not this class's name, so log searches for this bean must
        // use that label.
        return "Enc_Bean [isError=" + isError + ", errorMsg=" + errorMsg
                + ", data=" + data + "]";
    }
}
