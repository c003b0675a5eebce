/*
 * Holds an optional Decision and a list of variable names kept in first-added order; display
 * prints each name on its own line, or "no variables used" when the list is empty.
 */
package com.sap.brms.qrules.rom;

import java.util.ArrayList;
import java.util.List;

public class IdentifyLocalVariablesRecursiveOperation extends AbstractRecursiveOperation
{
	private Decision        dec             =   null;
	private List            variableNameList = new ArrayList(); // keep track of all variables used
	
	public IdentifyLocalVariablesRecursiveOperation()
	{
	}

	public IdentifyLocalVariablesRecursiveOperation(Decision dec)
	{
		this.dec = dec;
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
     * @param variableName String
     */
    private void addToList(String variableName)
    {
        // Null and empty names are skipped, and a name already in the list is not added again.
        if ((variableName != null) && (variableName.length() > 0))
        {
            if (!variableNameList.contains(variableName))
                variableNameList.add(variableName);
        }
    }

}
