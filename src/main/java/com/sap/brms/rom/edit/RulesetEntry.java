package com.sap.brms.rom.edit;

/**
 * The ruleset entry represents the content of a ruleset.
 * When a ruleset is checked out then the projectEntry
 * object holds the ruleset entry object
 */
public interface RulesetEntry extends RulesetInterfaceEntry
{

}
