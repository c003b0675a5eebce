/*
 * Collects, through the RecursiveOperation callbacks for actions and variable references, the
 * names of the variables they use, in first-seen order with duplicates dropped. When a Ruleset is
 * given, each name's definition is looked up in it and walked with this same operation, so names
 * reached while walking a definition are gathered as well. Without a Ruleset, only the names met
 * directly are listed. display prints the list to standard output.
 */
package com.sap.brms.qrules.rom;

import java.util.ArrayList;
import java.util.List;

public class IdentifyVariablesRecursiveOperation extends AbstractRecursiveOperation
{
    
    private Ruleset         rs              =   null;
    private List            variableNameList = new ArrayList(); // keep track of all variables used

    
    public IdentifyVariablesRecursiveOperation()
    {
    }

    public IdentifyVariablesRecursiveOperation(Ruleset rs)
    {
        this.rs = rs;
    }
  
    public void display()
    {
        if (variableNameList.size() > 0)
        {
            for (int x = 0; x < variableNameList.size(); x++)
                System.out.println(variableNameList.get(x));
        }
        else
            System.out.println("no variables used");
    }
    
    public List getVariableNameList()
    {
        return(variableNameList);
    }
    
    /**
     * Action
     * @override RecursiveOperation implementation
     */
    public void operateOnAction(Action action)
    {
        if ((action != null) && (action.getVarName() != null))
        {
            addToList(action.getVarName());

            // Without a Ruleset there is nothing to look the definition up in, so only the
            // action's own variable name is recorded.
            if (rs != null)
            {
                Variable var = (Variable) rs.getDefinition(action.getVarName());
                if (var != null)
                    var.doRecursive(this);
            }
        }
    }

    /**
     * VariableReference
     * @override RecursiveOperation implementation
     */
    public void operateOnVariableReference(VariableReference varRef)
    {
        if (varRef != null)
        {
            if (rs != null)
            {
                // Here the definition is walked before the name is added, the reverse of
                // operateOnAction. If walking variable a reaches a reference to b, this path gives
                // [b, a], while an action on a gives [a, b].
                Variable var = (Variable)rs.getDefinition(varRef.getVarName());
                if (var != null)
                    var.doRecursive(this);
            	
            }
            addToList(varRef.getVarName());

        }
    }

    private void addToList(String variableName)
    {
        if ((variableName != null) && (variableName.length() > 0))
        {
            // contains scans the list, so each add costs time linear in the number of names
            // already collected.
            if (!variableNameList.contains(variableName))
                variableNameList.add(variableName);
        }
    }
}
