package com.sap.brms.qrules.rom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Holds a ruleset function's namespace, ordered parameters, result and properties. clone() gives
 * the copy its own parameter list through CloneUtil, plus clones of the result and the properties
 * table.
 */
public class RulesetFunctionSignature implements Cloneable, Serializable {
	private String namespaceURI;
    private List<RulesetFunctionParameter> parameters = new ArrayList<RulesetFunctionParameter>();
    private RulesetFunctionResult result;
    private Properties properties = new Properties();

    /**
     * API for getting a list of all ruleset function parameters that the ruleset function uses.
     * 
     * @return - the list of function parameters.
     */
    public List<RulesetFunctionParameter> getParameters() {
        // Returns the live list, not a copy, so adding or removing through it changes this
        // signature.
        return parameters;
    }
    
    /**
     * This method adds the ruleset function parameter to the end of the list of ruleset function parameter.
     * 
     * @param functionParameter - the ruleset function parameter to be added.
     */
    public void addFunctionParameter(RulesetFunctionParameter functionParameter) {
        parameters.add(functionParameter);
    }

    /**
     * This method adds the ruleset function parameter to a specified location of the list <code>parameters</code>.
     * If the specified location is less than 0 an <code>IllegalArgumentException</code> is thrown. If the specified
     * location is greater than or equal to the size of <code>parameters</code>, the ruleset function parameter is
     * added at the end of <code>parameters</code>.
     * 
     * @param functionParameter - the ruleset function parameter to add.
     * @param index - the location where the parameter is to be added.
     * @exception IllegalArgumentException - when the specified location is less than 0.
     */
    public void addFunctionParameterAt(RulesetFunctionParameter functionParameter, int index) {
        if (index < 0) {
            throw new IllegalArgumentException(
                    "The index at whch the ruleset function paramter is to be added cannot be less than 0");
        }
        // Any index at or past the end appends. With 3 parameters, an index of 3 or of 10 both put
        // the new one at position 3.
        if (index >= parameters.size()) {
            parameters.add(functionParameter);
        } else {
            // List.add(index, element) moves the element at index and all later ones one place to
            // the right.
            parameters.add(index, functionParameter);
        }
    }
    
    /**
     * This method removes and returns the ruleset function parameter object from the specified location in the list
     * <code>parameters</code>.
     * 
     * @param index - the location from where the value is to be removed. Returns The ruleset function parameter object
     *            that is removed from the list.
     * @exception IllegalArgumentException - when the index is less than 0 or greater than or equal to the total
     *                number of function parameters.
     */
    public RulesetFunctionParameter removeFunctionParameterAt(int index) {
        // An index past the end is rejected here, where addFunctionParameterAt appends instead.
        if (index < 0 || index >= parameters.size()) {
            throw new IllegalArgumentException(
                    "The index at whcih the ruleset function parameter should be removed can not be <0 or greater than equal to the total number of function parameters");
        }
        return parameters.remove(index);
    }

    /**
     * API for removing all of the parameters from the ruleset function signature.
     * 
     */
    public void removeAllFunctionParameters() {
        parameters.clear();
    }

    /**
     * API for getting the RulesetFunctionResult object, which represents the output of the ruleset function.
     * 
     * @return - the result of the ruleset function.
     */
    public RulesetFunctionResult getResult() {
        return result;
    }

    /**
     * API for setting the result of the ruleset function.
     * 
     * @param result - the result of the RulesetFunction to set.
     */
    public void setResult(RulesetFunctionResult result) {
        this.result = result;
    }

    /**
     * Gets the namespace URI for the ruleset function.
     * 
     * @return - the namespace URI of this ruleset function
     */
    public String getNamespaceURI() {
        return namespaceURI;
    }

    /**
     * Sets the namespace URI for the ruleset function.
     * 
     * @param namespaceURI - the new namespace URI to set
     */
    public void setNamespaceURI(String namespaceURI) {
        this.namespaceURI = namespaceURI;
    }
    /**
     * Gets the properties of the ruleset function.
     * @return The properties of the ruleset function.
     */
    public Properties getProperties() {
        // Returns the live table, so changes made through it show up here.
        return properties;
    }

    /**
     * Sets a property for this ruleset function.
     * 
     * @param keyName Name of property
     * @param keyValue Value of property
     */
    public void setProperty(String keyName, String keyValue) {
        properties.setProperty(keyName,keyValue);
    }

    /**
     * Sets the properties for this ruleset function. A null value clears the current properties.
     * @param rulesetProps the set of properties
     */
    public void setProperties(Properties rulesetProps) {
        // A non-null argument is kept by reference, so later changes to it show through here. Null
        // empties the current table rather than storing null, so getProperties never returns null.
        if (rulesetProps != null) properties = rulesetProps; else properties.clear();
    }

    /**
     * API for doing recursive operation on this ruleset function. The recursive method traverses all of the parameters and
     * result of the ruleset function and invokes <code>doRecursive</code> on them.
     * 
     * @param op - the operation to perform.
     */
    public void doRecursive(RecursiveOperation op) {
        // Visit order is the signature itself, then the parameters in list order, then the result.
        op.operateOnRulesetFunctionSignature(this);
        for (int i = 0; i < parameters.size(); i++) {
            (parameters.get(i)).doRecursive(op);
        }
        if (result != null) {
            result.doRecursive(op);
        }
    }

    /**
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        RulesetFunctionSignature signature = (RulesetFunctionSignature) super.clone();
        signature.parameters = CloneUtil.clonesRulesetFunctionParameters(parameters);
        if (result != null) {
            // super.clone() already copied a null result, so only a present result needs its own
            // clone.
            signature.result = (RulesetFunctionResult) result.clone();
        }
        // Properties.clone copies the table shallowly: the entries are shared with the source, not
        // copied.
        signature.properties = (Properties) properties.clone();
        return signature;
    }

}
