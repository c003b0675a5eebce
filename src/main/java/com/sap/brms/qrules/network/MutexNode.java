package com.sap.brms.qrules.network;

import com.sap.brms.qrules.network.event.MutexEvent;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This node is used to express a mutex relationship between rules.
 */

public class MutexNode extends ReteNode2
{
	/**
	 *  In a mutexnode, higher rule will always has higher priority than lower rules,
	 *  no matter what priority their salience value indicate.
	 *  If higher node becomes true, then all lower nodes will be set to be inactive.
	 *  Though their salience value indicates they have the higher priority, but they
	 *  will never be executed.
	 */
	private TerminalNode higherNode;
	private List lowerNodes;

	private String higherRule;
	private String lowerRule;
	private MutexEvent mEvent;

	/**
	 * These two parameters are for statistic info.
	 */
	private Map lowerRuleVsCountMap;
	int highCount = 0;

	private List higherTokens;
	
	/**
	 * Every constructor goes through here, so the mutex is always registered as a successor of the
	 * higher node. lowerRule is used only for the event and toString, and is "*" when the node is
	 * built from a map.
	 */
	private MutexNode(TerminalNode high, String lowerRule) throws ReteException
	{
        myType = ReteNode.MUTEX;

		higherNode = high;
		higherNode.addSuccessor(this);
		higherRule = high.getRule();
		this.lowerRule = lowerRule;
		lowerNodes = new ArrayList();
		lowerRuleVsCountMap = new HashMap(21);

		higherTokens = new ArrayList();
	}
	
/**
 * All lower nodes are expected to register to this mutex node.
 */
	public MutexNode(TerminalNode high, TerminalNode low) throws ReteException
	{
		this(high, low.getRule());
		lowerNodes.add(low);
		low.addSuccessor(this);
	}
	
	public MutexNode(TerminalNode high, Map lower) throws ReteException
	{
		/**
		 * Though this map is Map type, but important attribute is only
		 * the values of the map not the keys.
		 */
		this(high, "*");
		
		addLowerNodes(lower);	
	}

	@Override
	public void setReteContext(ReteContext context) {

		super.setReteContext(context);

		String projectName = reteContext.getProjectName();
		String rulesetName = reteContext.getRulesetName();
		// The event exists only once a context is set; until then setInactive and reActivate
		// receive null.
		mEvent = new MutexEvent(projectName, rulesetName, higherRule, lowerRule);
	}

	public String getHigherRule()
	{
		return higherRule;
	}
	
	public String getLowerRule()
	{
		return lowerRule;
	}
	
	public int getHighCount()
	{
		return highCount;
	}
	
	public Map getLowerRuleVsCountMap()
	{
		return lowerRuleVsCountMap;
	}
	
	public void clearStatistics()
	{
		highCount = 0;
		lowerRuleVsCountMap.clear();
	}


    /**
     * To disable a activation, the binding objects of the activation should match with higherToken.
     * @return boolean, true : the token has tag 1 and was processed, false : otherwise.
     */
     @Override
     public boolean doBusiness(ReteToken t) throws ReteException
    {
        if (t.getTag() == ReteToken.ASSERT)
        {
			if (t.getSender() == higherNode)
			{
				// Keeps each higher token once, so the loop over stored tokens does not check the
				// same token twice.
				if (!higherTokens.contains(t))
					higherTokens.add(t);
				Enumeration e = t.getEngine().getActivations();
				while (e.hasMoreElements())
				{
					Activation ac = (Activation) e.nextElement();
					if (isLower(ac.getRule()))
					{
						if (ac.hasPermissionToToggleState(t))
						{
							ac.setInactive(higherRule, mEvent);
							increaseLowerMapCount(ac.getRule());
						}
					}
				}
			}
			else
			{
				// A lower token with no stored higher token has nothing to disable; it is reported
				// as not processed.
				if (higherTokens.size() == 0)//higher tokens does not exist
				{//wait for a higher token, then this lower token will be same priority as higher token.
					return false;
				}
				String lowerRule = ((TerminalNode)t.getSender()).getRule();
				List actives = t.getEngine().getActivations(lowerRule, t);
				Activation a;
				for (Iterator it = actives.iterator(); it.hasNext();)
				{
					a = (Activation) it.next();
					// An activation is tested against every stored higher token, so counts rise
					// once per token that permits the toggle.
					for (int i = 0; i < higherTokens.size(); i++)
					{
						ReteToken oneToken = (ReteToken) higherTokens.get(i);
						if (a.hasPermissionToToggleState(oneToken))
						{
							a.setInactive(higherRule, mEvent);
							increaseLowerMapCount(lowerRule);
						}
					}
				}
			}
            return true;
        }

        else if (t.getTag() == ReteToken.RETRACT)
        {
			if (t.getSender() == higherNode)
			{
				boolean wasContained = false;
				// Walks backwards so that removing by index does not shift entries that have not
				// been checked yet.
				for (int i = higherTokens.size() - 1; i >= 0; i --)//deleting may delete more than one token,
				{										//so we have to go through the values and find  out all of them.
					ReteToken oldToken = (ReteToken) higherTokens.get(i);
					if (oldToken.contains(t))
					{
						higherTokens.remove(i);
						wasContained = true;
					}
				}
				Enumeration e = t.getEngine().getActivations();
				while (e.hasMoreElements())
				{
					Activation ac = (Activation) e.nextElement();
					boolean reactivated = false;
					if (isLower(ac.getRule()))
					{
						if (ac.hasPermissionToToggleState(t))
						{
							// The count drops only when reActivate reports a change, which keeps
							// it in step with the increases.
							reactivated = ac.reActivate(higherRule, mEvent);
							if (reactivated)
								decreaseLowerMapCount(ac.getRule());
						}
					}
				}
			}
        }
		else if (t.getTag() == ReteToken.CLEAR)
		{
			// Only the tokens are dropped; statistics and inactive activations stay as they are.
			higherTokens.clear();//clean unnecessary higher tokens. 
		}
        // Only tag 1 reports true; tags 2 and 4 are handled but still return false.
        return false;
    }


    @Override
    public String toString()
    {
		String s = " Mutex [ ";
		s += higherRule + " higher than " + lowerRule; 
    	s += " ]";
    	return s;
    }
    
	@Override
	public boolean equals(Object n)
	{
		// Identity only: two mutex nodes over the same rules are never equal.
		return (n == this);
	}


	void addLowerNodes(Map lower) throws ReteException
	{
		for (Iterator it = lower.values().iterator(); it.hasNext();)
		{
			TerminalNode n = (TerminalNode) it.next();
			addLowerNode(n);
		}
	}
	
	void addLowerNode(TerminalNode t) throws ReteException
	{
		// Skipping the higher node keeps a rule from muting itself; the contains check adds each
		// successor only once.
		if (t == null || t == higherNode)
			return;
		if (! lowerNodes.contains(t))
		{
			lowerNodes.add(t);
			t.addSuccessor(this);
		}
	}

	private boolean isLower(String rule)
	{
		for (int i = 0; i < lowerNodes.size(); i ++)
		{
			// Matches by rule name, not by node identity.
			if (((TerminalNode)lowerNodes.get(i)).getRule().equals(rule))
				return true;
		}
		return false;
	}
	
	/**
	 * highCount is the total over all lower rules, e.g. two inactivations of A and one of B give 3
	 * with A=2, B=1.
	 */
	private void increaseLowerMapCount(String lowerRule)
	{
		highCount ++;
		
		Integer lowCount = (Integer) lowerRuleVsCountMap.get(lowerRule);
		int count = 0;
		if (lowCount != null)
			count = lowCount.intValue();
		count ++;
		lowerRuleVsCountMap.put(lowerRule, new Integer(count));
	}
	
	private void decreaseLowerMapCount(String lowerRule)
	{
		Integer lowCount = (Integer) lowerRuleVsCountMap.get(lowerRule);
		if (lowCount == null)
			return;
		highCount --;

		int count = lowCount.intValue();
		count --;
		lowerRuleVsCountMap.put(lowerRule, new Integer(count));
	}

}
