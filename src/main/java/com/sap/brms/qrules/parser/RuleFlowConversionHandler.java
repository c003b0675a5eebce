/*
 * Converts a RuleFlow to and from a "ruleflow" XML element. Writing puts the guid in an attribute.
 * It then always appends a name child and appends a comment only when one is set. Each node and
 * annotation, then the layout and any non-empty properties, go through the shared context, which
 * picks their handlers. Reading walks the element's children in any order. The two I18NString
 * handlers held here read name and comment, and the context converts every other child, which is
 * sorted by the type of object it returns. connectNodes is called once, after every child has been
 * attached.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.Annotation;
import com.sap.brms.qrules.rom.FlowLayout;
import com.sap.brms.qrules.rom.I18NString;
import com.sap.brms.qrules.rom.Node;
import com.sap.brms.qrules.rom.RuleFlow;
import com.sap.brms.qrules.rom.StartNode;

import java.util.List;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RuleFlowConversionHandler extends AbstractConversionHandler {

	private static String targetClassName = "com.sap.brms.qrules.rom.RuleFlow";
	private static String targetElementName = "ruleflow";
	/**
	 * The name and comment handlers are called directly rather than through the context, and each
	 * is bound to its own tag name.
	 */
	private I18NStringConversionHandler commentConversionHandler;
	private I18NStringConversionHandler nameConversionHandler;
	
	public RuleFlowConversionHandler() {
		super(targetElementName, targetClassName);
		commentConversionHandler = new I18NStringConversionHandler("comment");
		nameConversionHandler = new I18NStringConversionHandler("name");
	}

	public Element convertToElement(Object object, Object2ElementConversionContext context) {
		RuleFlow ruleFlow = (RuleFlow)object;
		Element elem = context.createElement(targetElementName);
		DOMHelper.setAttribute( elem, "guid", ruleFlow.getGuid() );
		I18NString name = ruleFlow.getName();
		// A null name is written as an empty I18NString, so the output always has a name child
		// even when the flow has no name.
		if( name == null ) {
			name = new I18NString();
		}
		Element childElement = nameConversionHandler.convertToElement( name, context );
		elem.appendChild( childElement );
		I18NString comment = ruleFlow.getComment();
		if( comment != null ) {
			elem.appendChild( commentConversionHandler.convertToElement( comment, context ) );
		}
		List<Node> flowNodes = ruleFlow.getNodes();
		// getNodes and getAnnotations are iterated without a null check, so both must return a
		// list, which may be empty.
		for( Node flowNode: flowNodes ) {
			childElement = context.convertObject(flowNode);
			elem.appendChild(childElement);
		}
		List<Annotation> annotations = ruleFlow.getAnnotations();
		for( Annotation annotation: annotations ) {
			childElement = context.convertObject( annotation );
			elem.appendChild( childElement );
		}
		FlowLayout layout = ruleFlow.getFlowLayout();
		if( layout != null ) {
			childElement = context.convertObject(layout);
			elem.appendChild(childElement);
		}
		Properties props = ruleFlow.getProperties();
		// An empty or null Properties is skipped, so no empty property element is written.
		if( props != null && props.size() > 0 ) {
			childElement = context.convertObject( props );
			elem.appendChild( childElement );
		}
		return elem;
	}

	public Object convertToObject(Element element,
			Element2ObjectConversionContext context) {
		RuleFlow ruleFlow = new RuleFlow();
		String guid = DOMHelper.getStringAttribute(element, "guid");
		ruleFlow.setGuid( guid );
		NodeList domNodeList = element.getChildNodes();
		// getChildNodes also returns text and whitespace nodes, which is why only ELEMENT_NODE
		// entries are handled below.
		for( int i=0; i<domNodeList.getLength(); i++ ) {
			org.w3c.dom.Node aNode = domNodeList.item( i );
			if( aNode.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE ) {
				String nodeName = aNode.getNodeName();
				if( "name".equals( nodeName ) ) {
					I18NString name = (I18NString)nameConversionHandler.convertToObject( (Element)aNode, context );
					ruleFlow.setName( name );
				} else if( "comment".equals( nodeName ) ) {
					I18NString comment = (I18NString)commentConversionHandler.convertToObject( (Element)aNode, context );
					ruleFlow.setComment( comment );
				} else {
					// An object that is none of the four types checked below, including null,
					// matches no branch and is dropped.
					Object obj = context.convertElement( (Element)aNode );
					if( obj instanceof Node ) {
						Node node = (Node) obj;
						// The parent is set before the node is added, so the node already refers
						// to this flow when it joins the list.
						node.setParent( ruleFlow );
						ruleFlow.addNode( node );
						// Each StartNode overwrites the start node id, so if there are two, the
						// one read last wins.
						if( obj instanceof StartNode ) {
							ruleFlow.setStartNodeId( ((StartNode)obj).getId() );
						}
					} else if( obj instanceof Properties ) {
						ruleFlow.setProperties( (Properties)obj );
					} else if( obj instanceof Annotation ) {
						Annotation annotation = (Annotation) obj;
						annotation.setParent( ruleFlow );
						ruleFlow.addAnnotation( annotation );
					} else if( obj instanceof FlowLayout ) {
						FlowLayout layout = (FlowLayout)obj;
						layout.setParent( ruleFlow );
						ruleFlow.setFlowLayout( layout );
					}
				}
			}
		}
		// This runs only after the loop, so all nodes, annotations and the layout are on the flow
		// when the nodes are connected.
		ruleFlow.connectNodes();
		return ruleFlow;
	}

}
