package com.sap.brms.qrules.rom;

/**
 * This Class is used to rename a rule flow. It sets the name <br>
 * of that flow and updates the activities referring to it. <br>
 */
public class RenameFlowOperation extends AbstractRecursiveOperation {
    private String oldName;
    private String newName;
    private boolean done = false;

    /**
     * Constructor with the old (Flow) name and the new one
     * @param oldName String
     * @param newName String
     */
    public RenameFlowOperation( String oldName, String newName ) {
        super();

        // Both names must be non-null, so oldName.equals in operateOnActivity cannot fail on a
        // null name.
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
     * @param flow Flow
     */
    public void operateOnRuleFlow( RuleFlow flow ) {
        I18NString oldI18N = flow.getName();
        // Flows without a name value are skipped; only the first matching flow is renamed.
        if ( oldI18N == null || oldI18N.getValue() == null ) {
            return;
        }
        if ( !done && oldI18N.getValue().equals( oldName ) ) {
            I18NString i18n = new I18NString( newName, null );
            flow.setName( i18n );
            done = true;
        }
    }

    public void operateOnActivity( Activity ruleActivity ) {
        EntityRef entityRef = ruleActivity.getEntityRef();
        if ( entityRef == null ) {
            return;
        }
        String type = entityRef.getType();
        // Only references of type "flow" are updated, and done is not consulted, so every matching
        // activity is renamed whether it is visited before or after the flow.
        if ( "flow".equals( type ) && oldName.equals( entityRef.getName() ) ) {
            entityRef.setName( newName );
        }
    }


}
