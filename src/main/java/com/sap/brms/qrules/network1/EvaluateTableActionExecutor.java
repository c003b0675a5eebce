/*
 * Evaluates one decision table and fires its actions. The table is named either statically by an
 * entity reference, GUID preferred over name, or by an expression evaluated again on each run.
 * executeAction looks the table up, evaluates it against the context's dummy token, fires its
 * actions and leaves the table name and the satisfied rows and columns in package-visible fields
 * for the caller to read after the call. With event collection enabled, the engine's event
 * messages are passed to the context.
 */
package com.sap.brms.qrules.network1;

import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.network.DecisionTableEngine;
import com.sap.brms.qrules.network.DecisionTableEngineWithPureStringMessage;
import com.sap.brms.qrules.network.InsufficientDataForEvaluationException;
import com.sap.brms.qrules.rom.DecisionTable;
import com.sap.brms.qrules.rom.EntityRef;
import com.sap.brms.qrules.rom.Expression;
import com.sap.brms.qrules.rom.SimpleExp;
import com.sap.brms.qrules.util.Value;

import java.util.List;

public class EvaluateTableActionExecutor extends AbstractActionExecutor {

	private Expression tableExp = null;	
	/**
	 * Set once for a static reference; for a dynamic one it is overwritten with the evaluated
	 * string on each run.
	 */
	String tablenameOrGuid;
	/**
	 * Empty until a table is found and not cleared on the next run, so a failed lookup leaves the
	 * previous run's name.
	 */
	String tablename="";
	List satisfiedRows = null;  
	List satisfiedColumns = null;
	
	public EvaluateTableActionExecutor(IFlowEvaluationContext ruleEval, EntityRef ref, Expression expression) {
		super(ruleEval, null);
		
		if (ref!=null){
			String tableGUID = ref.getGuid();
			// A GUID that is null, empty or only whitespace falls back to the name; when both are
			// blank construction fails.
			if ( tableGUID == null || tableGUID.trim().length() <= 0){
				String tableName = ref.getName();
				if (tableName == null || tableName.trim().length() <= 0)
				{
					throw new IllegalArgumentException("Cannot construct task action executor for the static evaluate table task action: '" + ref.toString() 
							+ "' Either name or GUID must be provided");   
				}else{
					this.tablenameOrGuid = tableName;
				}
			}else{
				this.tablenameOrGuid = tableGUID;
			}
		}else if (expression !=null){
			// A reference wins over an expression; the expression must be a SimpleExp or the cast
			// fails.
			SimpleExp simpleExp = (SimpleExp)expression;
			this.tableExp = simpleExp;
		}else{
			// Neither a reference nor an expression leaves nothing to evaluate, so construction is
			// refused.
			throw new IllegalArgumentException("Cannot construct task action executor for the task action: '");
		}
	}

	@Override
	public void executeAction() throws ActionException {
		// Cleared first so a failed run leaves null instead of the previous run's results.
		this.satisfiedRows = null;
		this.satisfiedColumns = null;
		try {
			
			// The context must be a DefaultFlowEvaluationContext; the same flag picks the engine
			// and later decides whether events are read, and when it is set the engine is cast to
			// DecisionTableEngineWithPureStringMessage.
			boolean isEventEnabled = ((DefaultFlowEvaluationContext)this.context).isCollectionOfEvaluateTableActionEventDetailsEnabled();
			DecisionTableEngine dtEngine = context.getDTEngine(isEventEnabled);
			DecisionTable table = null;
			
			if (tableExp!=null){
				Value value = context.getExpressionEvaluator().evaluateExpression(tableExp, context.getDummyRuleToken(), true);
				tablenameOrGuid = value.stringValue();
			}

			try {
				// The same string is passed as both name and GUID, so either form finds the table.
				table = context.getDecisionTable(tablenameOrGuid, tablenameOrGuid);
			} catch (IllegalArgumentException iaex) {
				ActionException actionEx = new ActionException(
						"Decision table '" + tablenameOrGuid + "' not found in ruleset '" 
						+ context.getRuleset().getName() + "'",iaex);
        	throw actionEx;
			}
			
			if (table == null){
				throw new ActionException("Decision table '" + tablenameOrGuid + "' not found in ruleset '" + context.getRuleset().getName() + "'");
			}

			// Recorded before evaluation so a RuleException from the engine can name the table in
			// its location.
			tablename = table.getName();
			
			dtEngine.evaluateDecisionTable(table, context.getDummyRuleToken(), "");

			dtEngine.fireActions(table,null);
			
			this.satisfiedRows = dtEngine.getActivationRows();
			this.satisfiedColumns = dtEngine.getActivationColumns();
			// Messages are read and the engine's buffers reset after firing, so the next run
			// starts with empty buffers.
			if(((DefaultFlowEvaluationContext) context).isCollectionOfEvaluateTableActionEventDetailsEnabled()){
				String events=((DecisionTableEngineWithPureStringMessage) dtEngine).getEventMessages();
				((DefaultFlowEvaluationContext) context).setEventDetailObjects(events);
				((DecisionTableEngineWithPureStringMessage) dtEngine).resetEventBuffers();
			}
		} catch (EvaluationException ex) {
			throw new ActionException(ex);
		} catch (ActionException ex) {
			throw ex;
		} catch (RuleException ex) {
			// A null location becomes empty; with table "Pricing" the location ends as
			// "/DecisionTable - Pricing".
			String location = ex.getLocation() == null ? "" : ex.getLocation();
			location += "/DecisionTable - " + this.tablename;
			throw new ActionException(ex.getMessage(), location, ex);
		} catch (InsufficientDataForEvaluationException ex) {
			throw new ActionException(ex);
		}catch(Exception e){
			throw new ActionException(e);
		}

	}
}
