/*
 * Holds one case record as seven strings that the constructor sets and that paired getters and
 * setters read or replace; no value is checked, converted or validated, so whatever the caller
 * passes, null included, is stored as given.
 */
package com.pridanex.activities.model;

public class CaseModel {
	private String caseId;
	String casecreatorID;
	String nameofcreator;
	private String caseTitle;
	private String caseDescription;
	String time;
    String caseCreatorImageURL;

	/**
	 * Arguments are stored in this order: id, creator id, creator name, title, description, time
	 * and image URL. The parameters named pos and to fill the creator-id and time fields.
	 */
	public CaseModel(String id, String pos, String name, String title, String desc, String to, String ImageURL){
		caseId = id;
		casecreatorID = pos;
		nameofcreator = name;
		caseTitle = title;
		caseDescription = desc;
		time = to;
        caseCreatorImageURL = ImageURL;
	}

	public String getCaseId(){
		return caseId;
	}
	public void setCaseId(String id){
		caseId = id;
	}
	
	
	public String getCasecreatorID(){
		return casecreatorID;
	}
	public void setCasecreatorID(String pos){
		casecreatorID = pos;
	}
	public String getNameofcreator(){
		return nameofcreator;
	}
	public void setNameofcreator(String name){
		nameofcreator = name;
	}
	
	public String getCaseTitle(){
		return caseTitle;
	}
	public void setCaseTitle(String title){
		caseTitle = title;
	}
	
	public String getCaseDescription(){
		return caseDescription;
	}
	public void setCaseDescription(String name){
		caseDescription = name;
	}
	
	public String getTime(){
		return time;
	}
	public void setTime(String time){
		this.time = time;
	}
	public String getCaseCreatorImageURL (){
        return caseCreatorImageURL;
    }
    public void setCaseCreatorImageURL(String caseCreatorImageURL){
        this.caseCreatorImageURL = caseCreatorImageURL;
    }
}
