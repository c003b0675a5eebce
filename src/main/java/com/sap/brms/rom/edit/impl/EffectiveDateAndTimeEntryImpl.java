/*
 * Wraps an EffectiveDateAndTime for editing by keeping two copies. Edits go to a clone; save()
 * replaces the original with a fresh clone of that working copy, and abandonChanges() replaces the
 * working copy with a clone of the original. The project and its shared resource entry are
 * captured at construction and used to turn an effectivity name into a stored GUID reference and
 * back. Both constructor arguments must be non-null, otherwise no field is set.
 */
package com.sap.brms.rom.edit.impl;

import com.sap.brms.commons.logging.LogManager;
import com.sap.brms.commons.logging.Logger;
import com.sap.brms.qrules.rom.EffectiveDateAndTime;
import com.sap.brms.rom.edit.EffectiveDateAndTimeEntry;
import com.sap.brms.rom.edit.EffectivityEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorException;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.SharedResourceEntry;

import java.io.Serializable;

public class EffectiveDateAndTimeEntryImpl implements EffectiveDateAndTimeEntry,
  Serializable
{
  private EffectiveDateAndTime original_edat;

  /**
   * Working copy that every getter and setter acts on, while original_edat holds the last saved
   * state.
   */
  private EffectiveDateAndTime cloned_edat;

  private ProjectEntry project;

  private SharedResourceEntry sharedResEntry;

  private static final long   serialVersionUID = 1L;

  private static transient Logger logger = LogManager
                                        .getLogger(EffectiveDateAndTimeEntryImpl.class);

  EffectiveDateAndTimeEntryImpl(EffectiveDateAndTime edat, RuleEntry ruleEntry)
  {
    if (edat != null && ruleEntry != null)
    {
      // The project entry is taken from the rule entry rather than passed in
      this.project = ruleEntry.getRulesetEntry().getProjectEntry();
      this.original_edat = edat;

      try
      {
        // Cloning means edits leave the caller's object untouched until save().
        this.cloned_edat = (EffectiveDateAndTime) edat.clone();

        // If the clone fails, this line is skipped and sharedResEntry stays null; both exceptions
        // are only logged, never rethrown.
        this.sharedResEntry =  this.project.getSharedResourceEntry();
      }
      catch (CloneNotSupportedException cnse)
      {
        logger.error(cnse.getLocalizedMessage(), cnse);
      }
      catch(RuleEditorException e)
      {
        logger.error(e.getLocalizedMessage() , e);
      }
    }
  }
   

  protected EffectiveDateAndTime getEffectiveDateAndTime()
  {
    return this.cloned_edat;
  }
  
   
  public void save() throws RuleEditorException
  {     
    try
    {
      // Cloning rather than assigning keeps the saved state apart from later edits to the working
      // copy.
      this.original_edat = (EffectiveDateAndTime) this.cloned_edat.clone();
    }
    catch (CloneNotSupportedException cnse)
    {
      logger.error(cnse.getLocalizedMessage(), cnse);
    }
  }

  //Effectivity does not have a RuleEditorAPIBaseInterface object hierarchy
  //So the operation does not expects to execute on the Effectivity HierarchyObject
  public void operateRecursively(AbstractRuleEdiorRecursiveOperation operation)
  {
  }

  
  public void abandonChanges() 
  {
    try
    {
      this.cloned_edat = (EffectiveDateAndTime) this.original_edat.clone();
    }
    catch (CloneNotSupportedException cnse)
    {
      logger.error(cnse.getLocalizedMessage(), cnse);
    }
   
  }
  

  /* (non-Javadoc)
  * @see java.lang.Object#toString()
  */
 public String toString() {
  return this.cloned_edat.toString();
 }

public EffectivityEntry getReferencedEffectivity() throws RuleEditorException {    
    
    String refGuid = this.cloned_edat.getReferenceEffectivityGuid();
    
    // Returns null when no project was captured or the working copy holds no reference.
    if(this.project  == null|| refGuid == null)
    	return null;
    
    // Lookup by GUID lives on SharedResourceEntryImpl, so the shared entry must be that class or
    // the cast throws.
    SharedResourceEntryImpl sharedResImpl = (SharedResourceEntryImpl) sharedResEntry;
    return sharedResImpl.getEffectivityByGuid(refGuid);
}


	public void setReferencedEffectivity(String effName)
            throws RuleEditorException {

        // A null name clears the reference; an unknown name or missing project leaves the current
        // GUID unchanged.
        if (effName == null)
		{
			this.cloned_edat.setReferenceEffectivityGuid(null);
			return;
		}

		if(this.project != null)
		{
			EffectivityEntry effEntry = this.sharedResEntry.getEffectivity(effName);
			
			if(effEntry != null)
			{
				// The GUID, not the name, is stored, so getReferencedEffectivity resolves it
				// through getEffectivityByGuid.
				String refGuid = effEntry.getGuid();
				this.cloned_edat.setReferenceEffectivityGuid(refGuid);
			}
		}
	}

}
