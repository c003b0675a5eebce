/*
 * Converts a TableLayout to a "tablelayout" element and back. On writing, the optional horizontal
 * condition stub layout comes first, then the vertical condition stub layouts, then the action
 * stub layouts, each in index order and each converted by the context. On reading, each child is
 * routed by its tag name, and the condition stub layouts are split into horizontal and vertical by
 * their layout type.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.ActionStubLayout;
import com.sap.brms.qrules.rom.ConditionStubLayout;
import com.sap.brms.qrules.rom.TableLayout;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TableLayoutConversionHandler extends AbstractConversionHandler  {

	static final private String targetClassName = "com.sap.brms.qrules.rom.TableLayout";
	
	static final private String targetElementName = "tablelayout";

    public TableLayoutConversionHandler() {
		super(targetElementName,targetClassName); 
	}
	
	public Element convertToElement(Object object, Object2ElementConversionContext context)
	{
		TableLayout tableLayout = (TableLayout)object;
		Element elem = context.createElement(targetElementName);	
		Element childElement = null;
		ActionStubLayout asLayout = null;
		ConditionStubLayout csLayout = null;
		
		// add HorizontalConditionStubLayout
		csLayout = tableLayout.getHorizontalConditionStubLayout();
		// The horizontal layout is optional, while the loops below assume the getters for each
		// index return non-null layouts.
		if (csLayout != null){
			childElement = context.convertObject(csLayout);	
			elem.appendChild(childElement);
		}
		// add VerticalConditionStubLayout(s)
		for (int i=0; i<tableLayout.getVerticalConditionStubLayoutCount(); i++ ){
			 csLayout = tableLayout.getVerticalConditionStubLayoutAt(i);
			 childElement = context.convertObject(csLayout);
			 elem.appendChild(childElement);
		}
		
		// add ActionStubLayout(s)
		for (int i=0; i<tableLayout.getActionStubLayoutCount(); i++) {
			asLayout = tableLayout.getActionStubLayoutAt(i);
			childElement = context.convertObject(asLayout);
			elem.appendChild(childElement);
		}
		
		return elem;
	}


	public Object convertToObject(Element elem, Element2ObjectConversionContext context)
	{
		TableLayout tableLayout = new TableLayout();
		// An element without children yields a layout with no horizontal, vertical or action stub
		// layouts.
		if (!elem.hasChildNodes()) return tableLayout;
		NodeList childList = elem.getChildNodes();
		Node childNode;
		for (int i=0; i<childList.getLength(); i++) {
			childNode = childList.item(i);	
			if (childNode.getNodeType() == Node.ELEMENT_NODE){
				String nodeName = childNode.getNodeName();
				// Every element child is converted before its name is checked, so children with
				// other tags are still converted but their results are dropped.
				Object obj = context.convertElement((Element)childNode);
				if (nodeName.equals("conditionstub-layout") ) {
					// The cast relies on the context turning a "conditionstub-layout" element into
					// a ConditionStubLayout; any other result fails here with a
					// ClassCastException.
					ConditionStubLayout csLayout = (ConditionStubLayout)obj;
					// layout type 0 is the horizontal layout
					if (csLayout.getLayoutType() == 0)
						tableLayout.setHorizontalConditionStubLayout(csLayout);
					else tableLayout.addVerticalConditionStubLayout(csLayout);
				} else if (nodeName.equals("actionstub-layout") ) {
					ActionStubLayout asLayout = (ActionStubLayout)obj;
					tableLayout.addActionStubLayout(asLayout);
				}
			}
		}
		return tableLayout;
	}
}
