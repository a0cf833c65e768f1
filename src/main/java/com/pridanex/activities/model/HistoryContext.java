/*
 * Holds one history entry as four plain strings, an id, a value and two timestamps, with getters
 * and setters that store and return them unchanged.
 */
package com.pridanex.activities.model;

public class HistoryContext {
    private String historyID;
    private String historyValue;
    private String updatedAt;
    private String createdAt;

    /**
     * The constructor takes createdAt before updatedAt, which is not the field order, so callers
     * must pass the creation time third and the update time fourth.
     */
    public HistoryContext(String historyID, String historyValue, String createdAt, String updatedAt){
        this.historyID = historyID;
        this.historyValue = historyValue;
        this.updatedAt = updatedAt;
        this.createdAt=createdAt;
    }

    public String getHistoryID(){
        return historyID;
    }
    public void setHistoryID(String historyID){
        this.historyID = historyID;
    }

    public String getHistoryValue (){
        return historyValue;
    }
    public void setHistoryValue(String historyValue){
        this.historyValue = historyValue;
    }

    public  String getUpdatedAt(){
        return updatedAt;
    }
    public void setUpdatedAt (String updatedAt){
        this.updatedAt = updatedAt;
    }

    public  String getCreatedAt(){
        return createdAt;
    }
    public void setCreatedAt (String createdAt){
        this.createdAt = createdAt;
    }

}
