/*
 * Converts a ReUsedResources to a reusedresources element and back, and its only content is entity
 * reference lists. Writing converts each list through the context and appends one child per list,
 * in list order. Reading lets the context convert every child element and keeps only the entries
 * named entityrefslist.
 */
package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.ChildObjectsIterator;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.EntityReferencesList;
import com.sap.brms.qrules.rom.ReUsedResources;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

public class ReUsedResourcesConversionHandler extends AbstractConversionHandler {

	private static String targetClassName = "com.sap.brms.qrules.rom.ReUsedResources";
	private static String targetElementName = "reusedresources";

	/**
	 * Protected, so only code in this package or a subclass can construct the handler.
	 */
	protected ReUsedResourcesConversionHandler() {
		super(targetElementName, targetClassName);
	}

	public Element convertToElement(Object obj, Object2ElementConversionContext context) {

		ReUsedResources resuedResources = (ReUsedResources) obj;

		Element elem = context.createElement(targetElementName);

		addChildElements(resuedResources, context, elem);

		return elem;
	}

	public Object convertToObject(Element element, Element2ObjectConversionContext context) {
		// The object is created by the context from the class name. If instantiation fails the
		// exception is dropped, and null is returned without any children being read.
		ReUsedResources reusedResources = createNewObject(context);

		if (reusedResources == null)
			return reusedResources;

		enumerateChildren(element, context, reusedResources);

		return reusedResources;
	}

	private ReUsedResources createNewObject(Element2ObjectConversionContext context) {
		ReUsedResources obj = null;
		try {
			obj = (ReUsedResources) context.createNewInstance(targetClassName);
		}
		catch (InstantiationException ie) {
		}

		return obj;
	}

	private void enumerateChildren(
		Element element,
		Element2ObjectConversionContext context,
		ReUsedResources reusedResources) {

		// Every child element is converted by the context, but entries under any other element
		// name are ignored.
		ChildObjectsIterator iterator = context.convertChildren(element);

		while (iterator.hasMoreEntries()) {
			ChildObjectsIterator.Entry entry = iterator.getNextEntry();
			String childName = entry.getElementName();
			if (childName.equals("entityrefslist")) {
				// The cast relies on the context having turned each entityrefslist element into an
				// EntityReferencesList.
				reusedResources.addEntityReferencesList((EntityReferencesList) entry.getObject());
			}

		}
	}

	private void addChildElements(
		ReUsedResources resources,
		Object2ElementConversionContext context,
		Element elem) {
			List entityRefsList = resources.getEntityReferencesLists();

			for (Iterator iterator = entityRefsList.iterator(); iterator.hasNext();) {
				EntityReferencesList entRefsList = (EntityReferencesList) iterator.next();
				Element childElem = context.convertObject(entRefsList);
				elem.appendChild(childElem);
			}

		}

}
