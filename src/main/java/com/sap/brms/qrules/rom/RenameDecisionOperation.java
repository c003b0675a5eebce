package com.sap.brms.qrules.rom;

/**
 * This Class is used to rename a decision. It sets the name <br>
 * of that decision. <br>
 */
public class RenameDecisionOperation extends AbstractRecursiveOperation {
    private String oldName;
    private String newName;
    private boolean done = false;

    /**
     * Constructor with the old (Decision) name and the new one
     * @param oldName String
     * @param newName String
     */
    public RenameDecisionOperation( String oldName, String newName ) {
        super();

        // Both names must be non-null; null values are rejected here rather than during traversal.
        if ( oldName == null ) {
            throw new IllegalArgumentException( "The oldName must not be null." );
        }

        if ( newName == null ) {
            throw new IllegalArgumentException( "The newName must not be null." );
        }

        this.oldName = oldName;
        this.newName = newName;
    }

    /**
     * Updates the name
     *
     * @param decision Decision
     */
    public void operateOnDecision( Decision decision ) {
        I18NString oldI18N = decision.getName();
        // Decisions without a name value are skipped.
        if ( oldI18N == null || oldI18N.getValue() == null ) {
            return;
        }
        if ( !done && oldI18N.getValue().equals( oldName ) ) {
            // The new name replaces the old I18NString, with null as the second argument.
            I18NString i18n = new I18NString( newName, null );
            decision.setName( i18n );
            done = true;
        }
    }
}
