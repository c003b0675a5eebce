package com.sap.brms.qrules.rom;

import com.sap.brms.qrules.util.ClassAndMemberPair;
import com.sap.brms.qrules.util.CompareUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * Action contains the Action that needs to be performed when a Rule is "fired".
 * The action could contain the Class name, Method Name and the
 * arguments that needs to be passed to the method. Otherwise the action
 * could be the assignment of one variable to another.
 */
public class Action extends AbstractROMObject
{

	/**
	 * Action type codes. DEFAULT and EXECUTE are the same value as EVALUATE (1), so getType cannot
	 * tell them apart.
	 */
	public static final int EVALUATE = 1;
	public static final int ASSERT = 2;
	public static final int REVALUATE = 3;
	public static final int RETRACT = 4;
	public static final int ASSIGN = 5;
	public static final int DEFAULT = EVALUATE;
	public static final int EXECUTE = EVALUATE;
	// this field is for internal use only. Do not externalize.
	public Object[] fProcessedValues;
	private boolean addToReturnedList = false;
	/**
	 * The names list runs parallel to argumentVector: entry i is the name of argument i. With
	 * duplicate names, lookups and removal by name hit the first one.
	 */
	private List argumentNameList = new ArrayList();
	private Vector argumentVector = new Vector();
	private AssignmentValue aValue;
	private String className = null;
	// this field is for internal use only. Do not externalize.
	public int fKindId = -1;
	private boolean isStatic = false;
	// this field is for internal use only. Do not externalize.
	private transient Method method;
	private String methodName = null;
	private int type = EVALUATE;
	private String varName = null;


	public Action()
	{
	}




	/**
	 * Constructs an action with the given parameters.
	 * @param className  the name of the class that is referred by this action
	 * @param methodName the method name that this action should call
	 */
	public Action(String className, String methodName)
	{
		setClassName(className);
		setMethodName(methodName);
	}




	/**
	 * adds an Argument for this Action. This function ensures that the arguments
	 * are processed in the same order they were added.
	 */
	public void addArgument(Argument argument)
	{
		try
		{
			argumentVector.add(argument);
			argumentNameList.add(argument.getName());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}




	/**
	 * Sets the return for the action to be added to the Collection of asserted
	 * Objects
	 */
	public void addAssertedObjectToList(boolean boo)
	{
		addToReturnedList = boo;
	}




	/**
	 * Cleans the action.
	 */
	public void clearAction()
	{
		try
		{
			varName = null;
			className = null;
			methodName = null;
			argumentVector.clear();
			argumentNameList.clear();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}




	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// super.clone shares both argument lists. They are replaced before the loop, or
		// addArgument on the copy would also grow the original.
		Action act = (Action)super.clone();

		act.argumentVector = new Vector();
		act.argumentNameList = new ArrayList();
		Argument argi;
		for (Enumeration en = getArguments(); en.hasMoreElements();)
		{
			argi = (Argument)en.nextElement();
			act.addArgument((Argument)argi.clone());
		}
		if (aValue != null)
		{
			act.aValue = (AssignmentValue)aValue.clone();
		}

		return act;
	}




	/**
	 * <p>
	 * The supplied recursive operation is invoked, once on <code>this</code>
	 * object and recursively on all contained objects.
	 * </p>
	 * <p>
	 * For this to work correct, this method has to coded also in child ROM
	 * objects. In child objects the same basic logic is to be followed:
	 * </p>
	 * <ol>
	 * <li>Invoke <code>recursiveOperation.operateOnSpecificType(this)</code>.</li>
	 * <li>Invoke <code>this.doRecursive(recursiveOperation)</code> on all
	 * contained child ROM objects.</li>
	 * </ol>
	 * <p>
	 * Note that it is also allowed to invoke <code>doRecursive()</code>
	 * before <code>operateOnSpecificType()</code>. However it currently is not
	 * used that way.
	 * </p>
	 */
	public void doRecursive(RecursiveOperation recursiveOperation)
	{
		// The operation sees this action before its children. When an assignment value is set, the
		// arguments are not visited at all.
		recursiveOperation.operateOnAction(this);
		if (aValue != null)
		{
			aValue.doRecursive(recursiveOperation);
		}
		else
		{
			for (Enumeration en = getArguments(); en.hasMoreElements();)
			{
				((Argument)en.nextElement()).doRecursive(recursiveOperation);
			}
		}
	}




	@Override
	public boolean equals(Object object)
	{
		if (object == null)
		{
			return false;
		}
		if (object instanceof Action)
		{
			Action objAct = (Action)object;
			boolean isEquals;
			isEquals = this.getType() == objAct.getType();
			// kindId, method and fProcessedValues take no part in equality.
			isEquals = isEquals && CompareUtil.compareObjects(this.getClassName(), objAct.getClassName());
			isEquals = isEquals && CompareUtil.compareObjects(this.getMethodName(), objAct.getMethodName());
			isEquals = isEquals && CompareUtil.compareObjects(this.getVarName(), objAct.getVarName());
			isEquals = isEquals && CompareUtil.compareObjects(this.getVarName(), objAct.getVarName());
			isEquals = isEquals && CompareUtil.compareObjects(this.getAssignmentValue(), objAct.getAssignmentValue());
			isEquals = isEquals && this.addToReturnedList == objAct.addToReturnedList;
			isEquals = isEquals && this.isStatic == objAct.isStatic;
			List thisArgs = this.getArgumentsList();
			List objArgs = objAct.getArgumentsList();
			isEquals = isEquals && thisArgs.size() == objArgs.size();
			for (int i = 0; (isEquals && i < thisArgs.size()); i++)
			{
				isEquals = isEquals && thisArgs.get(i).equals(objArgs.get(i));
			}
			return isEquals;
		}
		return false;
	}




	/**
	 * returns an Argument for the given name.
	 */
	public Argument getArgument(String argumentname)
	{
		try
		{
			// An unknown name gives index -1. The exception from get is caught and null is
			// returned.
			int index = argumentNameList.indexOf(argumentname);
			return (Argument)argumentVector.get(index);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}




	/**
	 * returns a enumeration of arguments. The arguments appear in the order they were
	 * added.
	 */
	public Enumeration getArguments()
	{
		return argumentVector.elements();
	}




	/**
	 * Returns List of arguments
	 * @return
	 */
	public List getArgumentsList()
	{
		// This returns the live vector. Adding through it bypasses the names list, and getArgument
		// will not find that argument by name.
		return argumentVector;
	}




	/**
	 * returns names of the argument types (in the same order)
	 */
	public String[] getArgumentTypes()
	{
		String[] ret = new String[argumentVector.size()];
		int i = 0;

		for (Enumeration e = argumentVector.elements(); e.hasMoreElements();)
		{
			ret[i] = ((Argument)e.nextElement()).getType();
			++i;
		}
		return ret;
	}




	public AssignmentValue getAssignmentValue()
	{
		return aValue;
	}




	/**
	 * returns the name of the class that is pertinent to this action.
	 */
	public String getClassName()
	{
		return className;
	}




	/**
	 * Returns kind of this Action or -1 if it has not been set.
	 * @return
	 */
	public int getKindId()
	{
		return fKindId;
	}




	/**
	 * returns the method to be used by this action.
	 */
	public Method getMethod()
	{
		return method;
	}




	/**
	 * returns the name of the method that is pertinent to this action.
	 */
	public String getMethodName()
	{
		return methodName;
	}




	/**
	 * returns the number of the arguments for this action.
	 * @return integer
	 */
	public int getNumberOfArguments()
	{
		return argumentVector.size();
	}




	/**
	 * Returns the signature for this action
	 * @return
	 */
	public ClassAndMemberPair getPair()
	{
		ClassAndMemberPair pair = new ClassAndMemberPair(getClassName(), getMethodName(), getVarName());
		Argument arg;
		for (Enumeration en = getArguments(); en.hasMoreElements();)
		{
			arg = ((Argument)en.nextElement());
			pair.addParam(arg.getType());
			// A var-arg argument ends the signature. For example, arguments String, int..., Object
			// give the parameters String, int....
			if (arg.isVarArg())
			{
				break; // we are done. No more args are allowed
			}
		}
		return pair;
	}




	/**
	 * Returns the type of Action.
	 * Type by default is EVALUATE.
	 */
	public int getType()
	{
		return type;
	}




	/**
	 * Returns the name of the variable on which this action is performed.
	 */
	public String getVarName()
	{
		return varName;
	}




	/**
	 * Returns whether the action has arguments.
	 * @return boolean
	 */
	public boolean hasArguments()
	{
		return (getNumberOfArguments() > 0);
	}




	/**
	 * Returns if this is a constructor or not
	 * @return boolean
	 */
	public boolean isConstructor()
	{
		return getPair().isConstructor();
	}




	/**
	 * Returns true if the method involved is static.
	 */
	public boolean isItStatic()
	{
		return isStatic;
	}




	/**
	 * removes an argument for the specified argument name.
	 */
	public void removeArgument(String argumentname)
	{
		int index = argumentNameList.indexOf(argumentname);
		if (index >= 0)
		{
			argumentVector.remove(index);
			argumentNameList.remove(index);
		}

	}




	public void setAssignmentValue(AssignmentValue assignmentValue)
	{
		aValue = assignmentValue;
	}




	/**
	 * Sets the name of the class. 
	 */
	public void setClassName(String nameOfClass)
	{
		className = nameOfClass;
	}




	/**
	 * Sets whether the method involved is static
	 */
	public void setIsStatic(boolean value)
	{
		isStatic = value;
	}




	/**
	 * Sets the kind id of this action.
	 */
	public void setKindId(int kindId)
	{
		this.fKindId = kindId;
	}




	/**
	 * Sets the method for this action.
	 */
	public void setMethod(Method methodToUse)
	{
		method = methodToUse;
	}




	/**
	 * Sets the name of the method to be used by this action.
	 */
	public void setMethodName(String nameOfMethod)
	{
		// Null or blank names are ignored, so the method name can only be cleared through
		// clearAction.
		if (nameOfMethod != null)
		{
			if (nameOfMethod.trim().length() > 0)
			{
				methodName = nameOfMethod;
			}
		}
	}




	/**
	 * Sets the type of action.
	 * If the type is unknown, the type is set to the default
	 * EVALUATE
	 */
	public void setType(int actionType)
	{
		switch (actionType)
		{
		case EVALUATE:
			type = EVALUATE;
			break;

		case ASSERT:
			type = ASSERT;
			break;

		case REVALUATE:
			type = REVALUATE;
			break;

		case RETRACT:
			type = RETRACT;
			break;

		case ASSIGN:
			type = ASSIGN;
			break;

		default:
			type = EVALUATE;
			break;
		}
	}




	/**
	 * Sets the type of action.
	 * If the type is unknown, the type is set to the default
	 * EVALUATE
	 */
	public void setType(String actionType)
	{
		// actionType must be non-null. Matching ignores case, and any other text falls back to
		// EVALUATE.
		if (actionType.equalsIgnoreCase("evaluate"))
		{
			type = EVALUATE;
		}
		else if (actionType.equalsIgnoreCase("assert"))
		{
			type = ASSERT;
		}
		else if (actionType.equalsIgnoreCase("retract"))
		{
			type = RETRACT;
		}
		else if (actionType.equalsIgnoreCase("assign"))
		{
			type = ASSIGN;
		}
		else if (actionType.equalsIgnoreCase("revaluate"))
		{
			type = REVALUATE;
		}
		else
		{
			type = EVALUATE;
		}
	}




	/**
	 * Sets the variable on which this action needs to be performed.
	 * A null or blank variable value would result in no change.
	 */
	public void setVarName(String variableName)
	{
		if (variableName != null)
		{
			if (variableName.trim().length() > 0)
			{
				varName = variableName;
			}
		}
	}




	/**
	 * Returns if the Asserted object should be added to the Collection
	 */
	public boolean shouldAssertedObjectBeAddedToList()
	{
		return addToReturnedList;
	}




	/**
	 * Returns a quick description of this Action to be used with text
	 */
	public String toShortString()
	{
		String ss = className;
		if (varName != null)
		{
			ss = varName;
		}
		else
		{ // remove package part to save space
			// Keeps only the simple class name, so "a.b.Foo" becomes "Foo". jj > 0 leaves a name
			// that starts with a dot unchanged. className must be set when varName is null.
			int jj = ss.lastIndexOf(".");
			if (jj > 0 && (jj < ss.length()))
			{
				ss = ss.substring(jj + 1);
			}
		}

		if (methodName != null && methodName.length() > 0)
		{
			ss = ss + "." + methodName;
			if (getNumberOfArguments() > 0)
			{
				ss = ss + "( ";
				for (int i = 0; i < argumentVector.size(); i++)
				{
					if (i > 0)
					{
						ss = ss + " , ";
					}
					ss = ss + ((Argument)argumentVector.get(i)).toShortString();
				}
				ss = ss + " )";
			}
		}
		else if (aValue != null)
		{
			ss = ss + " = " + aValue.toShortString();
		}

		return ss;
	}




	/**
	 * Returns a quick description of this Object to be used with text
	 */
	public String toShortString(AliasResolver resolver)
	{
		// An assignment is always shown as varName plus its value, and no alias lookup is done.
		if ((type == ASSIGN) && (aValue != null))
		{
			// Assignment contains stringified value, rather than alias
			return varName + " = " + aValue.toShortString(resolver);
		}
		else
		{
			ClassAndMemberPair pair = getPair();
			String ss = null;
			ss = resolver.getAlias(pair);

			// Look for String substitutions using {1} and {2}
			boolean hasSmarterAliasing = false;
			// When the resolver has no alias, the signature itself serves as the alias.
			if (ss == null)
			{
				// Create default alias
				ss = pair.toShortString(false);
			}

			if (getNumberOfArguments() > 0)
			{
				String arg, match;
				int pos;
				for (int i = 0; i < argumentVector.size(); i++)
				{
					// the default value substitution marker is "{1}, {2}, etc" 
					arg = ((Argument)argumentVector.get(i)).toShortString(resolver);
					// Marker "{n}" stands for argument n, counting from 1. For example, alias "set
					// {1} to {2}" with arguments a and b gives "set a to b". Only the first
					// occurrence of each marker is replaced.
					match = "{" + String.valueOf(i + 1) + "}";
					pos = ss.indexOf(match);
					StringBuffer sb = new StringBuffer(30);
					String substr = "";

					pos = ss.indexOf(match);
					if (pos != -1)
					{
						hasSmarterAliasing = true;
						sb.append(ss.substring(0, pos));
						sb.append(arg);
						if (pos + match.length() < ss.length())
						{
							substr = ss.substring(pos + match.length());
						}
						sb.append(substr);
						ss = sb.toString();
					}
				}

				// If there is no smarter aliasing, create the standard format aliasing here:
				if (!hasSmarterAliasing)
				{
					// None of the markers was present, so the arguments are appended in the form
					// "alias( a , b )".
					ss = ss + "( ";
					for (int i = 0; i < argumentVector.size(); i++)
					{
						if (i > 0)
						{
							ss = ss + " , ";
						}
						ss = ss + ((Argument)argumentVector.get(i)).toShortString(resolver);
					}
					ss = ss + " )";
				}
			}
			else if (aValue != null)
			{
				ss = ss + " = " + aValue.toShortString(resolver);
			}

			return ss;
		}
	}




	/**
	 * Returns a description of this Object to be used with text
	 */
	public String toString()
	{
		// Unlike toShortString, this keeps the full class name.
		String ss = className;
		if (varName != null)
		{
			ss = varName;
		}

		if (methodName != null && methodName.length() > 0)
		{
			ss = ss + "." + methodName;
			if (getNumberOfArguments() > 0)
			{
				ss = ss + "( ";
				for (int i = 0; i < argumentVector.size(); i++)
				{
					if (i > 0)
					{
						ss = ss + " , ";
					}
					ss = ss + argumentVector.get(i).toString();
				}
				ss = ss + " )";
			}
		}
		else if (aValue != null)
		{
			ss = ss + " = " + aValue.toString();
		}

		return ss;
	}
}
