package com.sap.brms.qrules.parser;

import com.sap.brms.qrules.convert.AbstractConversionHandler;
import com.sap.brms.qrules.convert.Element2ObjectConversionContext;
import com.sap.brms.qrules.convert.Object2ElementConversionContext;
import com.sap.brms.qrules.rom.EndPoint;
import com.sap.brms.qrules.rom.Point;
import com.sap.brms.qrules.rom.StartPoint;

import org.w3c.dom.Element;

/**
 * Point Conversion Handler
 * 
 * Converts <startpoint> and <endpoint> elements to StartPoint and EndPoint
 * objects and back, carrying the x and y coordinates as attributes.
 */
public class PointConversionHandler extends AbstractConversionHandler
{

	/**
	 * Class name handled by this handler class
	 */
	private static String targetClassNames[] =
		{ "com.sap.brms.qrules.rom.StartPoint",
		"com.sap.brms.qrules.rom.EndPoint" };

	/**
	 * Element name handled by this handler class
	 */
	private static String targetElementNames[] =
			{"startpoint","endpoint"};

	/**
	 * Constructor
	 */
	public PointConversionHandler()
	{
		/**
		 * Register the handler with the converter
		 */
		super(targetElementNames, targetClassNames);
	}

	/**
	 * Convert an object to an element
	 */
	public Element convertToElement(Object object, Object2ElementConversionContext context)
	{
		/**
		 * Declare variables of Point, StartPoint and EndPoint
		 */
		Point point = null;
		StartPoint startPoint = null;
		EndPoint endPoint = null;
		Element elem = null;

		// The instanceof order picks the element name. Index 0 and 1 of targetElementNames line up
		// with the same positions in targetClassNames.
		if (object instanceof StartPoint)
		{
			startPoint = (StartPoint) object;
			elem = context.createElement(targetElementNames[0]);
		}
		else if (object instanceof EndPoint)
		{
			endPoint = (EndPoint) object;
			elem = context.createElement(targetElementNames[1]);
		}
		else
		{
			// Any object that is neither a StartPoint nor an EndPoint produces no element, and
			// null is returned.
			return null;
		}

		/**
		 * Assign component the runtime values of StartPoint and EndPoint object
		 */
		point = (Point) object;

		/**
		 * Set attributes
		 */
		DOMHelper.setAttribute(elem, "x", String.valueOf(point.getX()));
		// Coordinates are written as decimal text, so x = 12 becomes x="12". That is the form
		// getIntAttribute reads back in convertToObject.
		DOMHelper.setAttribute(elem, "y", String.valueOf(point.getY()));

		return elem;
	}

	/**
	 * Convert an element to an object
	 */
	public Object convertToObject(Element element, Element2ObjectConversionContext context)
	{
		/**
		 * Declare variables of Point, StartPoint and EndPoint
		 */
		Point point = null;
		StartPoint startPoint = null;
		EndPoint endPoint = null;

		String name = element.getTagName();
		// The tag name alone decides which subclass is created. Both subclasses are then filled
		// through the shared Point reference.
		if (targetElementNames[0].equals(name))
		{
			startPoint = new StartPoint();
			point = startPoint;
		}
		else if (targetElementNames[1].equals(name))
		{
			endPoint = new EndPoint();
			point = endPoint;
		}
		else
		{
			// Elements with any other tag name yield null rather than a Point.
			return null;
		}

		/**
		 * Handle the x attribute
		 */
		int x = DOMHelper.getIntAttribute(element, "x", 0);
		// 0 is passed as the fallback value for x, and likewise for y below.
		point.setX(x);

		/**
		 * Handle the y attribute
		 */
		int y = DOMHelper.getIntAttribute(element, "y", 0);
		point.setY(y);

		return point;
	}

}
