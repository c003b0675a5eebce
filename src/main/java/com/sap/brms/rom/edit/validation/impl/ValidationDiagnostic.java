/*
 * Holds one validation finding: the context it points at, its type and its message, all fixed at
 * construction. The persistable flag is the only value that can change afterwards.
 */
package com.sap.brms.rom.edit.validation.impl;

import com.sap.brms.rom.edit.search.location.EntryObjectContext;
import com.sap.brms.rom.edit.validation.IValidationDiagnostic;

public class ValidationDiagnostic implements IValidationDiagnostic
{

    private EntryObjectContext            context;

    private IValidationDiagnostic.DiagnosticType type;

    private String                        message;

    public ValidationDiagnostic(EntryObjectContext context, DiagnosticType type, String message)
    {
        this.context = context;
        this.type = type;
        this.message = message;
    }

    public DiagnosticType getDiagnosticType()
    {
        return type;
    }

    /**
     * Method getValidationMessage.
     * <p>
     * @return
     */
    public String getValidationMessage()
    {
        return message;
    }

    /**
     * Method getEntryObjectContext.
     * <p>
     * @return
     */
    public EntryObjectContext getEntryObjectContext()
    {
        return context;
    }

    /**
     * Starts true, so a diagnostic counts as persistable unless setIsPersistable(false) is called.
     */
    private boolean isPersistable = true;

    public void setIsPersistable(boolean isPersistable)
    {
        this.isPersistable = isPersistable;
    }

    public boolean isPersistable()
    {
        return isPersistable;
    }
}
