/*
 * Runs a list of nested task actions once for each element of a collection. Each element is bound
 * either as a fact in a dedicated memory scope or as the value of an implicit local variable. The
 * constructor reads the fact's left side as a class, variable or XML reference and stores the
 * class name or variable name. It also builds the nested executors while the implicit scope, if
 * any, is pushed, so those executors can resolve the variable. At run time concreteExecuteTask
 * picks the implicit-variable loop, the fact-scope loop or the XML loop. In every loop a nested
 * LoopBreakException ends the loop, and a LoopContinueException skips to the next element.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.network.InsufficientDataForEvaluationException;
import com.sap.brms.qrules.network.RuleDataFact;
import com.sap.brms.qrules.network.SDOMethodInvocationHelper;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.ForEachTaskAction;
import com.sap.brms.qrules.rom.I18NString;
import com.sap.brms.qrules.rom.LocalVariable;
import com.sap.brms.qrules.rom.QRNameSpaceMapping;
import com.sap.brms.qrules.rom.Reference;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.rom.TaskAction;
import com.sap.brms.qrules.rom.Variable;
import com.sap.brms.qrules.rom.VariableReference;
import com.sap.brms.qrules.rom.XmlReference;
import com.sap.brms.qrules.util.RulesXMLDataObject;
import com.sap.brms.qrules.util.Types;
import com.sap.brms.qrules.util.Value;
import com.sap.brms.qrules.xml.XMLObject;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.helper.XMLDocument;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ForEachTaskActionExecutor extends AbstractTaskActionExecutor {
	private Expression rValue;
	private List nestedTaskActionExecutors;
	/**
	 * One scope is reused for every iteration and cleared before each element, so nested actions
	 * see exactly one current fact.
	 */
	private IEvaluationContext.IScope forEachScope;
	/**
	 * Non-null only when the task action declares an implicit variable type name.
	 */
	private LocalVariableScope	implicitVariableScope;
	private boolean isXmlLoop;
	/**
	 * Set only for a variable-reference left side; it is also used as the name of the implicit
	 * local variable.
	 */
	private String variableName;
	
	/**
	 * For a class reference this is the interned class name; it is overwritten with the implicit
	 * variable type name when that name is present.
	 */
	private String className;
	private SimpleFact simpleFact;

	public ForEachTaskActionExecutor(IFlowEvaluationContext context, ForEachTaskAction forEachTaskAction) {
		super(context, forEachTaskAction);
		this.simpleFact = forEachTaskAction.getFact();
		this.forEachScope = context.createMemoryScope();
		isXmlLoop = false;

		Expression lValue = simpleFact.getLValue();

		if (lValue instanceof SimpleExp) {
			SimpleExp sExp = (SimpleExp)lValue;

			// 1 = class reference, 2 = variable reference, 3 = XML reference
			switch (sExp.getType()) {
				case SimpleExp.REFERENCE:
					Reference ref = sExp.getReferenceValue();
					this.className = ref.getClassName().intern();
					break;

				case SimpleExp.VARIABLE_REFERENCE:
					VariableReference varRef = sExp.getVariableReferenceValue();
					this.variableName = varRef.getVarName();
					break;

				case SimpleExp.XML_REFERENCE:
					isXmlLoop=true;	
					break;

				default: throw new IllegalArgumentException("Not a valid lvalue: " + lValue);
			}

			// The right side may be null; getFactsForNonXmlLoop then falls back to all context
			// facts of className.
			rValue = simpleFact.getRValue();
		} else {
			throw new IllegalArgumentException("lValue of foreach fact must be a simpleexp");
		}

		this.nestedTaskActionExecutors = new ArrayList();
		List nestedTaskActions =  forEachTaskAction.getTaskActions();
		
		String implicitVariableTypeName = forEachTaskAction.getImplicitVariableTypeName();
		
		if(implicitVariableTypeName !=null){
			
			implicitVariableScope = new LocalVariableScope(context);
			LocalVariable  lVar = new LocalVariable();
			lVar.setName(new I18NString(variableName, null));
	
			lVar.setType(implicitVariableTypeName);
			
			// Replacing className makes getFactsForNonXmlLoop filter right-side iterator and
			// collection items by the implicit variable's type.
			className = implicitVariableTypeName;
			implicitVariableScope.addLocalVariable(lVar);
		}
		
		// The implicit scope is pushed only while the nested executors are created, so their
		// construction can see the local variable; finally pops it even if the factory throws,
		// which keeps the context's scope stack balanced.
		try {
			if (implicitVariableScope != null) {
				context.pushScope(implicitVariableScope);
			}
			
			for (int i = 0; i < nestedTaskActions.size(); i++) {
				TaskAction nestedTA = (TaskAction)nestedTaskActions.get(i);
				ITaskActionExecutor nestedExecutor = TaskActionExecutorFactory.createTaskActionExecutor(context, nestedTA);
				nestedTaskActionExecutors.add(nestedExecutor);
			}
		} finally {
			if (implicitVariableScope != null) {
				context.popScope();
			}
		}
	}

	@Override
	protected void concreteExecuteTask() throws AbortException, TaskException {
		try {
			if (!this.isXmlLoop) {
                List rhsValues = getFactsForNonXmlLoop();
                // The implicit-variable loop needs both the scope and a variable name; otherwise
                // each element is bound as a fact of className.
                if(implicitVariableScope !=null && variableName!=null){
                    executeNonXmlLoopForImplicitVariable(rhsValues);
                }
                else
				    executeNonXmlLoop(rhsValues);
			} else {
				executeXmlLoop();
			}
		} catch (EvaluationException ex) {
			throw new TaskException(ex.getMessage(), ex);
		} catch (InsufficientDataForEvaluationException ex) {
		    throw new TaskException(ex.getMessage(), ex);
		}  catch (AbortException abortException){
			throw abortException;
		} catch (RuleException ex) {
			// executeNonXmlLoopForImplicitVariable wraps every exception in RuleException, so an
			// abort from a nested action arrives here as the cause and is unwrapped.
			if (ex.getCause() instanceof AbortException) {
				throw (AbortException) ex.getCause();
			}
			throw new TaskException(ex.getMessage(), ex);
		} catch (Exception e) {
			throw new TaskException(e.getMessage(), e);
		}
	}

	private void executeNonXmlLoopForImplicitVariable(List rhsValues) throws EvaluationException, InsufficientDataForEvaluationException,RuleException {
		Iterator it = rhsValues.iterator();
		boolean pushed = false;
		try {
			// Variables are initialized on every run before the push; the cast assumes the context
			// is a DefaultFlowEvaluationContext.
			implicitVariableScope.initializeVariables(context,context.getExpressionEvaluator(((DefaultFlowEvaluationContext)context).isCollectionOfTaskEventDetailsEnabled()));
			context.pushScope(implicitVariableScope);
			// The flag makes finally pop only a scope this method pushed, so a failed
			// initialization does not pop an outer scope.
			pushed = true;
			Variable variable = context.getVariable(variableName);
			// One MutableValue is reused for all elements; its data is replaced and reassigned to
			// the variable on each iteration.
			MutableValue varValue =new MutableValue(null, Types
					.getTypeByName(variable.getType()));
			while (it.hasNext()) {
				Object nextObject = it.next();
				varValue.setData(nextObject);
				variable.setActualValue(varValue);
				try {
					executeNestedTaskActions();
				}  catch (LoopBreakException ex){
					return;
				} catch (LoopContinueException ex){
					// continue running in the loop
				}
			}
		} catch (Exception e) {
			// Every exception, AbortException included, becomes a RuleException;
			// concreteExecuteTask restores an abort cause.
			throw new RuleException(e);
		}
		finally{
			// The scope is cleared even when initialization failed before the push.
			implicitVariableScope.clear();
			if (pushed) {
				context.popScope();
			}
		}
	}

	private void executeNonXmlLoop(List rhsValues) throws AbortException, TaskException { 
		Iterator it = rhsValues.iterator();
		
		context.pushScope(forEachScope);
		
		try {
			while (it.hasNext()) {
				Object nextObject = it.next();
				// Each element is wrapped as a fact of className with a fresh fact id from the
				// context.
				RuleDataFact reteFact = new RuleDataFact(nextObject, className, this.context.getNextFactId());
				forEachScope.clear();
				forEachScope.addFact(reteFact);
				try {
    				executeNestedTaskActions();
    			} catch (LoopBreakException ex){
                    return ;
                } catch (LoopContinueException ex){
                    // continue running in the loop
                }
			}
		} finally {
			// Popping and clearing in finally means no loop fact stays visible after a break or an
			// exception.
			context.popScope();
			forEachScope.clear();
		}
	}

	private List getFactsForNonXmlLoop() throws Exception {
		Class clazz = null;

		if (className != null) {                               
			try {
				// A class-lookup failure becomes InsufficientDataForEvaluationException, which
				// concreteExecuteTask turns into a TaskException.
				clazz = context.getFactResovler().getClassGivenClassName(className);
			} catch (Exception e) {
				throw new InsufficientDataForEvaluationException(e.getMessage(), e);
			}
		}

		List rhsValues = new ArrayList();
		Value value = null;

		if(rValue!=null){ // Object Set 
			value = context.getExpressionEvaluator().evaluateExpression(rValue, context.getDummyRuleToken(),true);

			// A null value or null data leaves the list empty, so the loop body runs zero times.
			if (value != null && value.fData != null) {
				Iterator it = null;

				// Iterator and collection items are kept only if they are instances of clazz, so
				// with no class every item is dropped. For example, a collection holding an
				// instance of clazz and a String keeps only the first. Array items are kept
				// whenever non-null, with no type check.
				if (value.fData instanceof Iterator) {
					it = (Iterator)value.fData;
				} else if (value.fData instanceof Collection) {
					it = ((Collection)value.fData).iterator();
				} else if (value.fData instanceof Object[]){
					Object[] objArr = (Object[])value.fData;
					for(int i=0;i<objArr.length;i++){
						if(objArr[i] != null){
							rhsValues.add(objArr[i]);
						}
					}

				} else if (clazz != null && clazz.isInstance(value.fData)) {
					rhsValues.add(value.fData);
				}
				if (it != null) {
					while (it.hasNext()) {
						Object ob = it.next();
						if (clazz != null && clazz.isInstance(ob)) {
							rhsValues.add(ob);
						}
					}
				}
			}

		} else {
			// Without a right side, every fact of className is unwrapped to its plain object; list
			// items are cast to RuleDataFact.
			List list = context.getFacts(className); 
			for (int i = 0; i < list.size(); i++) {
				RuleDataFact rf = (RuleDataFact)list.get(i);
				rhsValues.add(rf.getFact()); 
			}  
		}
		return rhsValues;
	}

	protected void executeXmlLoop() throws AbortException, TaskException {
		SimpleExp lValue = (SimpleExp)simpleFact.getLValue();
		XmlReference lhsXmlRef = lValue.getXmlReferenceValue();
		SimpleExp rValue = null;
		// Only an XML reference on the right side narrows the search; anything else falls through
		// to resolveElements over the whole schema.
		if (simpleFact.getRValue() instanceof SimpleExp) {
			rValue = (SimpleExp)simpleFact.getRValue();
			// only an XML reference (type 3) is a usable right-hand side here
			if (rValue.getType() != SimpleExp.XML_REFERENCE) {
				rValue = null;
			}
		}


		List factsToIterateOn = new ArrayList();

		if (rValue != null) {
			XmlReference rhsXmlRef = rValue.getXmlReferenceValue();

			RulesXMLDataObject elem = context.resolveDO(rhsXmlRef.getSchemaName(), rhsXmlRef.getXpath());

			if (elem == null) {
				// An unresolved right-side element ends the task without running any nested
				// action.
				return;
			}

			XMLObject xmlObject = null;

			List objects = context.getXMLObjects(rhsXmlRef.getSchemaName());
			for (int i = 0; i < objects.size(); i++) {
				xmlObject = (XMLObject)objects.get(i);
				XMLDocument doc = xmlObject.getSDOXMLDocument();

				// The owning XMLObject is found by identity of its SDO document, not by equality;
				// if none matches, the method returns without iterating.
				if (doc == elem.getXmlDoc()) {
					break;
				} else {
					xmlObject = null;
				}
			}

			if (xmlObject == null) {
				return;
			}

			String[] xpathTokens = NetworkUtil.tokenize (lhsXmlRef.getXpath(), "/");    

			QRNameSpaceMapping mapping = context.getNameSpaceMapping(xmlObject.getSchemaName());

			DataObject dataObject = elem.getTheDataObject();

			// Only direct children of the right-side element are checked against the left xpath;
			// unlike searchElements, this does not recurse.
			List<Property> properties = dataObject.getInstanceProperties();
			for (Property property : properties) {
				if (dataObject.isSet(property)) {
					if (property.isContainment()) {
						String name = ((DefaultFlowEvaluationContext)this.context).sdoHelper.getLocalName(property);
						String uri = ((DefaultFlowEvaluationContext)this.context).sdoHelper.getNamespaceURI(property);

						// When the helper gives no local name, the property name is converted with
						// SDOMethodInvocationHelper.getElementName.
						if(name == null) {
							name = property.getName();
							name = SDOMethodInvocationHelper.getElementName(name);
						}

						String prefix = uri != null ? mapping.getPrefix(uri) : null;

						if (property.isMany()) {
							List<DataObject> dataObjects = dataObject.getList(property);
							for (DataObject currentDataObject : dataObjects) {
								RulesXMLDataObject currentWrapper = new RulesXMLDataObject(elem.getSchemaName(), uri, name, prefix, elem, currentDataObject);
								currentWrapper.setXmlDoc(elem.getXmlDoc());

								if (NetworkUtil.doesElementMatchXpath(currentWrapper, xpathTokens, mapping)) {
									BvXMLReteFact reteFact = new BvXMLReteFact(xmlObject, currentWrapper, lhsXmlRef.getKind(),rhsXmlRef.getSchemaName(), context.getNextFactId()); 
									factsToIterateOn.add(reteFact);
								}
							}
						} else {
							RulesXMLDataObject currentWrapper = new RulesXMLDataObject(elem.getSchemaName(), uri, name, prefix, elem, dataObject.getDataObject(property));
							currentWrapper.setXmlDoc(elem.getXmlDoc());

							if (NetworkUtil.doesElementMatchXpath(currentWrapper, xpathTokens, mapping)) {
								BvXMLReteFact reteFact = new BvXMLReteFact(xmlObject, currentWrapper, lhsXmlRef.getKind(),rhsXmlRef.getSchemaName(),  context.getNextFactId());  
								factsToIterateOn.add(reteFact);
							}
						}
					}
				}

				// stop at the first property that yields matching elements
				if (factsToIterateOn.size() > 0) {
					// The scan stops after the first property that yields any match, so matching
					// children under later containment properties are never iterated.
					break;
				}
			}

		} else {
			// With no usable right side, every document of the left schema is searched from its
			// root.
			factsToIterateOn = resolveElements(lhsXmlRef.getSchemaName(), lhsXmlRef.getXpath());
		}

		try {
			context.pushScope(this.forEachScope);

			for (int i = 0; i < factsToIterateOn.size(); i++) {
				BvXMLReteFact reteFact = (BvXMLReteFact)factsToIterateOn.get(i);
				// Clearing before each add keeps exactly one XML fact in the scope per iteration.
				forEachScope.clear();
				forEachScope.addFact(reteFact);
				try {
    				executeNestedTaskActions();
				} catch (LoopBreakException ex){
					return;
				} catch (LoopContinueException ex){
					// continue running in the loop
				}
			}
		} finally {
			context.popScope();
		}
	}

	/**
	 * Executors run in the order they were built; a break or continue exception from one skips the
	 * rest for the current element.
	 */
	protected void executeNestedTaskActions() throws AbortException, TaskException {
		for (int i = 0; i < nestedTaskActionExecutors.size(); i++) {
			ITaskActionExecutor executor = (ITaskActionExecutor)nestedTaskActionExecutors.get(i);
			executor.executeTaskAction();
		}
	}

	private List<BvXMLReteFact> resolveElements(String schemaName, String xpath) {

		if (schemaName == null) {
			throw new IllegalArgumentException("schemaName must not be null");
		}

		if (xpath == null) {
			throw new IllegalArgumentException("xpath must not be null");
		}

		// Facts built here get the kind "schema:xpath"; for example, schema S and xpath /a/b give
		// "S:/a/b".
		String xmlKind = schemaName + ":" + xpath;
		List<BvXMLReteFact> factsList = new ArrayList<BvXMLReteFact>();
		List elementsList = new ArrayList();

		String[] xpathTokens = NetworkUtil.tokenize(xpath, "/");

		XMLObject xmlObject = null;
		List objects = context.getXMLObjects(schemaName);

		QRNameSpaceMapping mapping = this.context.getNameSpaceMapping(schemaName);

		for (int i = 0; i < objects.size(); i++) {
			xmlObject = (XMLObject)objects.get(i);
			XMLDocument document = xmlObject.getSDOXMLDocument();

			if (document != null) {
                // elementsList is reused and cleared per document, so the facts are grouped
                // document by document in object-list order.
                elementsList.clear();
				String prefix = mapping.getPrefix(document.getRootElementURI());

				RulesXMLDataObject rootWrapper = new RulesXMLDataObject(schemaName, document.getRootElementURI(), document.getRootElementName(), prefix, null, document.getRootObject());
				rootWrapper.setXmlDoc(document);

				searchElements(xpathTokens, rootWrapper, elementsList, mapping);

				Iterator it = elementsList.iterator();
				while (it.hasNext()) {
					RulesXMLDataObject matchedElement = (RulesXMLDataObject)it.next();
					BvXMLReteFact reteFact = new BvXMLReteFact(xmlObject, matchedElement, xmlKind, schemaName , this.context.getNextFactId());
					factsList.add(reteFact);
				}
			}
		}

		return factsList;

	}

	/**
	 * Depth-first pre-order walk: a node is tested before its children, so ancestors come before
	 * descendants. Each child wrapper keeps its parent wrapper and the same document.
	 */
	private void searchElements(String[] xpathTokens, RulesXMLDataObject wrapper, List elementsList, QRNameSpaceMapping mapping)  {

		if (NetworkUtil.doesElementMatchXpath(wrapper, xpathTokens, mapping)) {
			elementsList.add(wrapper);
		}

		DataObject dataObject = wrapper.getTheDataObject();
		List<Property> properties = dataObject.getInstanceProperties();

		for (Property property : properties) {
			if (dataObject.isSet(property)) {
				if (property.isContainment()) {
					String name = ((DefaultFlowEvaluationContext)this.context).sdoHelper.getLocalName(property);
					String uri = ((DefaultFlowEvaluationContext)this.context).sdoHelper.getNamespaceURI(property);

					if(name == null) {
						name = property.getName();
						name = SDOMethodInvocationHelper.getElementName(name);
					}

					String prefix = uri != null ? mapping.getPrefix(uri) : null;

					if (property.isMany()) {
						List<DataObject> dataObjects = dataObject.getList(property);
						for (DataObject currentDataObject : dataObjects) {
							RulesXMLDataObject currentWrapper = new RulesXMLDataObject(wrapper.getSchemaName(), uri, name, prefix, wrapper, currentDataObject);
							currentWrapper.setXmlDoc(wrapper.getXmlDoc());
							searchElements(xpathTokens, currentWrapper, elementsList, mapping);
						}
					} else {
						RulesXMLDataObject currentWrapper = new RulesXMLDataObject(wrapper.getSchemaName(), uri, name, prefix, wrapper, dataObject.getDataObject(property));
						currentWrapper.setXmlDoc(wrapper.getXmlDoc());
						searchElements(xpathTokens, currentWrapper, elementsList, mapping);
					}
				}
			}
		}
	}

}
