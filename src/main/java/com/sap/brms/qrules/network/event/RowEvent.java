/*
 * Describes one fired decision-table row. Condition value details and action value details are
 * appended to two lists that the constructor creates empty. The action value event list is kept as
 * the caller passed it, and a row detail can be attached later.
 */
package com.sap.brms.qrules.network.event;

import com.sap.brms.qrules.eventdetails.ActionValueDetail;
import com.sap.brms.qrules.eventdetails.ConditionValueDetail;
import com.sap.brms.qrules.eventdetails.RowDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * This class identifies the row being fired
 * 
 */
public class RowEvent extends AbstractEngineEvent {

	String decisonTableName;
	List cvDetailList;
	List avDetailList;
	List avEventList;
	RowDetail rowDetail;
	
	public RowEvent(String projectName, String rulesetName, String decisionTableName, List avEventList){
		super(projectName, rulesetName);
		decisonTableName = decisionTableName;
		cvDetailList = new ArrayList();
		// The caller's list is stored by reference, so getActionValueEvents returns that same
		// list, or null if null was passed.
		this.avEventList = avEventList;
		avDetailList = new ArrayList();
	}

	public String getDecisionTableName() {
		return decisonTableName;
	}
	
	/**
	 * Details are kept in call order, and the getters hand out the live lists, so callers see any
	 * later additions.
	 */
	public void addConditionValueDetail(ConditionValueDetail cvd){
		cvDetailList.add(cvd);
	}
	
	public List getConditionValueDetails() {
		return cvDetailList;
	}
	
	public void addActionValueDetail(ActionValueDetail avd){
		avDetailList.add(avd);
	}
	
	public List getActionValueDetails() {
		return avDetailList;
	}
		
	/**
	 * Return the action value event list.
	 * 
	 * @return
	 */
	public List getActionValueEvents(){
		return avEventList;
	}
	
	public void setRowDetail(RowDetail rowDetail){
		this.rowDetail = rowDetail;
	}
	
	/**
	 * Return the row event details
	 * 
	 * @return
	 */
	public RowDetail getRowDetail(){
		return rowDetail;
	}
}
