package com.sap.brms.qrules.rom;

import com.sap.brms.commons.logging.InternalLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

/**
 * 
 * used for replacing XmlReferences and XmlActions with Reference and Action
 * objects.
 */
public class XmlRef2Ref extends AbstractRecursiveOperation {
        
	/**
	 * call back method for handling generic ActionRules; replaces all
	 * XmlActions of the rule by Actions.
	 * 
	 * @param rule
	 *            is the ActionRule the conversion should be applied to.
	 */
	public void operateOnActionRule(final ActionRule rule) {
		// Converted items are gathered first, and the rule is rebuilt only if it held at least one
		// XmlAction. Rules without one are left untouched, and the original order of actions is
		// kept.
		int i;
		final List actions = rule.getRHS();
		final Vector convertedActions = new Vector(actions.size());
		boolean hasConvertibleActions = false;
		Object item;
		Object converted;
		Action action;
		XmlAction xmlAction;
		for (i = 0; i < actions.size(); i++) {
			item = actions.get(i);
			converted = item;
			if (item instanceof XmlAction) {
				hasConvertibleActions = true;
				xmlAction = (XmlAction) item;
				action = null;
				action = getAction(xmlAction);
				converted = action;
			}
			convertedActions.add(converted);
		}
		if (hasConvertibleActions) {
			// Only Action and XmlAction entries are added back. Any other kind of item in the RHS
			// is not re-added.
			rule.clearActions();
			for (i = 0; i < convertedActions.size(); i++) {
				item = convertedActions.get(i);
				if (item instanceof Action) {
					rule.addAction((Action) item);
				} else if (item instanceof XmlAction) {
					rule.addXmlAction((XmlAction) item);
				}
			}
		}
	}

	/**
	 * Replaces the XmlReference value of the expression by an equivalent
	 * Reference with cloned arguments.
	 * 
	 * @param expression
	 *            The SimpleExp object whose XmlReference should be converted.
	 */
	public void operateOnSimpleExp(final SimpleExp expression) {
		// no sense to call this if we can't do anything
		if (expression.getType() == SimpleExp.XML_REFERENCE) {
			Reference ref;
			XmlReference xmlRef = expression.getXmlReferenceValue();
			if (xmlRef != null) {
				// Null parts become "" so the member name never contains the text null, e.g.
				// "string::getValue".
				String propName = xmlRef.getPropName();
				if (propName == null) {
					propName = "";
				}
				String methodName = xmlRef.getMethodName();
				if (methodName == null) {
					methodName = "";
				}
				// Same "schema:xpath" and "returnType:prop:method" format as XmlAction.getPair, so
				// converted references keep their aliases.
				String className = xmlRef.getSchemaName() + ":"
						+ xmlRef.getXpath();
				String memberName = xmlRef.getReturnType() + ":"	+ propName
				+ ":" + methodName;
				ref = new Reference(className, memberName);
				expression.setReferenceValue(ref);

				if (xmlRef.hasArguments()) {
					java.util.List arguments = xmlRef.getArgumentsList();
					List dupArgs = new ArrayList(arguments.size());
					Object element;
					Argument arg;
					for (int i = 0; i < arguments.size(); i++) {
						element = arguments.get(i);
						arg = (Argument) element;
						try {
							// An argument that fails to clone is logged and left out, while the
							// others are still set.
							dupArgs.add(arg.clone());
						} catch (CloneNotSupportedException ex) {
							InternalLogger.log(getClass(), ex.getLocalizedMessage(),
									ex, Level.INFO, new String[] {
									"operateOnSimpleExp", "expression" });
						}
					}
					ref.setArguments(dupArgs);
				}
			}
		}
	}

	/*
	 * convert the Xml action to a normal action.
	 */
	private Action getAction(final XmlAction xmlAction) {
		// Unlike operateOnSimpleExp, null parts here are concatenated as the text null.
		String className = xmlAction.getSchemaName() + ":"
				+ xmlAction.getXpath();
		String methodName = xmlAction.getReturnType() + ":"
				+ xmlAction.getPropertyName() + ":" + xmlAction.getMethodName();
		Action action = new Action(className,	methodName);
		action.setIsStatic(false);
		action.setType(Action.EVALUATE);
		List argsList = xmlAction.getArgumentsList();
		// A clone failure ends the loop. Arguments already added stay, and later ones are omitted.
		try {

			for (int i = 0; i < argsList.size(); i++) {
				Object element = argsList.get(i);
				Argument arg = (Argument) element;
				action.addArgument((Argument) arg.clone());
			}

		} catch (CloneNotSupportedException ex) {
			InternalLogger.log(getClass(), ex.getLocalizedMessage(), ex,
					Level.INFO, new String[] { "getAction", "xmlAction" });
		}
		return action;
	}
}
