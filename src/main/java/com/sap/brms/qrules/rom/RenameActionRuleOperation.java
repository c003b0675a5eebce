/*
 * Renames an action rule during a model traversal and updates what points to it: the first
 * ActionRule named oldName gets newName, along with preconditions, mutex rules, rule activities
 * and apply-rule task actions that name it. The done flag ties the methods together, so the order
 * in which the traversal visits objects matters.
 */
package com.sap.brms.qrules.rom;

import java.util.Iterator;
import java.util.List;

public class RenameActionRuleOperation extends AbstractRecursiveOperation {
    private String oldName;
    private String newName;
    private boolean done = false;


    /**
     * Constructor with the old (rule) name and the new one
     * @param oldName String
     * @param newName String
     */
    public RenameActionRuleOperation( String oldName, String newName ) {
        this.oldName = oldName;
        this.newName = newName;
    }

    /**
     * Updates the name
     * @param rule ActionRule
     */
    public void operateOnActionRule( ActionRule rule ) {
        // Only the first matching rule is renamed; later rules with the same name keep it.
        if ( !done && rule.getName().equals( oldName ) ) {
            rule.setName( newName );
            done = true;
        }

    }

    /**
     * Updates the name
     *
     * @param precondition Precondition
     */
    public void operateOnPrecondition( Precondition precondition ) {
        // Preconditions are updated whether or not the rule itself has been renamed yet.
        if ( precondition.getRuleName().equals( oldName ) ) {
            precondition.setRuleName( newName );
        }
    }

    public void operateOnMutexRule( MutexRule rule ) {
        // A mutex rule visited before the rule itself is left unchanged.
        if ( done == false ) {
            return;
        } else {
            // Only one side is changed; when the higher rule matches, the lower one is not
            // checked.
            if ( rule.getRulehigher().equals( oldName ) ) {
                rule.setRulehigher( newName );
            } else {
                if ( rule.getRulelower().equals( oldName ) ) {
                    rule.setRulelower( newName );
                }
            }
        }
    }

    public void operateOnActivity( Activity ruleActivity ) {
        if ( ruleActivity == null ) {
            return;
        }
        EntityRef entityRef = ruleActivity.getEntityRef();
        if ( entityRef != null ) {
            String type = entityRef.getType();
            String name = entityRef.getName();
            // References whose type is other than "rule" are left unchanged.
            if ( "rule".equals( type ) && oldName.equals( name ) ) {
                entityRef.setName( newName );
            }
        }
    }

    public void operateOnApplyRuleTaskAction( ApplyRuleTaskAction applyRuleTaskAction ) {
        List ruleList = applyRuleTaskAction.getRuleReferences();
        Iterator it = ruleList.iterator();
        while ( it.hasNext() ) {
            EntityRef ref = ( EntityRef ) it.next();
            // Every reference in the list is checked, with no type filter and no use of done.
            if ( ref.getName().equals( oldName ) ) {
                ref.setName( newName );
            }
        }
    }

}
