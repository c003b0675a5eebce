/*
 * Abstract base for actions in the rule object model. A subclass passes one of the type codes
 * below to the constructor, and that code is then fixed because no setter exists. Each action can
 * also carry a localized comment and an integer comment type. Subclasses walk their own contents
 * through doRecursive.
 */
package com.sap.brms.qrules.rom;

public abstract class TaskAction extends AbstractROMObject
{
	/**
	 * Type codes returned by getTaskActionType; the values run from 0 to 11 with no gaps.
	 */
	public static final int APPLY_RULE_TA      = 0;
	public static final int APPLY_RULESET_TA   = 1;
	public static final int EXECUTE_TA         = 2;
	public static final int ASSIGN_TA          = 3;
	public static final int ASSERT_TA          = 4;
	public static final int RETRACT_TA         = 5;
	public static final int CONDITIONAL_TA     = 6;
    public static final int FOREACH_TA         = 7;
    public static final int WHILE_TA           = 8;
    public static final int EVALUATE_TABLE_TA  = 9;
    public static final int LOOP_BREAK_TA 	   = 10;
    public static final int LOOP_CONTINUE_TA   = 11;
    
    private int taskActionType;
	private I18NString comment;
	private int commentType = 0;
    
    public TaskAction(int taskActionType)
    {
        this.taskActionType = taskActionType;
    }

    /**
     * Overridden to clone comment.
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
		// super.clone() copies fields shallowly, so the copy's comment reference is replaced by a
		// clone of its own; a null comment stays null.
		TaskAction retVal = (TaskAction)super.clone();		
		if (this.comment != null) {
    		retVal.comment = (I18NString)this.comment.clone();    		
    	}		
		return retVal;
    }

    public abstract void doRecursive(RecursiveOperation operation);
    
	/**
     * @return Returns the comment.
     */
    public I18NString getComment() 
    {
        return comment;
    }

    /**
     * @return Returns the taskActionType.
     */
    public int getTaskActionType()
    {
        return taskActionType;
    }

	public void setComment(I18NString comment) 
	{
		this.comment = comment;
	}

	public int getCommentType() 
	{
		return commentType;
	}

	public void setCommentType(int typeOfComment) 
	{
		this.commentType = typeOfComment;
	}
}
