import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import com.sap.brms.qrules.io.FileRulePersistenceHandler;
import com.sap.brms.qrules.rete.ReteEngine;
import com.sap.brms.rom.edit.ActionEntry;
import com.sap.brms.rom.edit.ActionStubEntry;
import com.sap.brms.rom.edit.ConditionEntry;
import com.sap.brms.rom.edit.ConditionStubEntry;
import com.sap.brms.rom.edit.DecisionTableEntry;
import com.sap.brms.rom.edit.ProjectEntry;
import com.sap.brms.rom.edit.RuleEditorAPI;
import com.sap.brms.rom.edit.RuleEditorAPIFactory;
import com.sap.brms.rom.edit.RuleEntry;
import com.sap.brms.rom.edit.RulesetEntry;
import com.sap.brms.rom.edit.exim.ImportExportFactory;

/**
 * Writes a small rule project with the editor API into a folder, runs it with the engine and
 * exports its decision table to a spreadsheet. Usage: RulesExample FOLDER
 */
public class RulesExample {

	/** The fact class the rules are written on. */
	public static class Order {
		private int amount;
		private String status = "new";
		private int discount;

		public Order() {
		}

		public Order(int amount) {
			this.amount = amount;
		}

		public int getAmount() {
			return amount;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public int getDiscount() {
			return discount;
		}

		public void setDiscount(int discount) {
			this.discount = discount;
		}

		public String toString() {
			return "Order[amount=" + amount + ", status=" + status + ", discount=" + discount + "]";
		}
	}

	/** Aliases are named after the class: "RulesExample$Order.getAmount" and so on. */
	static final String ORDER = Order.class.getName();

	public static void main(String[] args) throws Exception {
		File folder = new File(args.length > 0 ? args[0] : "rules-demo").getAbsoluteFile();
		folder.mkdirs();

		// 1. the editor API on the folder; 2. a project with the aliases of Order
		RuleEditorAPI api = RuleEditorAPIFactory.getLocalRuleEditorAPI("example", folder.getPath());
		api.createNewProject("Shop", false, null);
		ProjectEntry project = api.getProject("Shop");
		api.getAliasService().createAliasesForClass(project, Order.class);
		api.commitProjectAliases(project, "aliases of Order");

		RulesetEntry ruleset = project.addNewRuleset("Pricing");

		// the decision table: discount by amount
		DecisionTableEntry table = ruleset.createDecisionTableEntry("Discounts", null,
				new String[] { ORDER + ".getAmount" }, new String[] { ORDER + ".setDiscount ( {int} )" });
		ConditionStubEntry amount = table.getVConditionStubEntryAt(0);
		ActionStubEntry discount = table.getActionStubEntryAt(0);
		amount.getCellEntry(0).setValue("< 500");
		amount.addCell(1, ">= 500");
		discount.getCellEntry(0, 0).setValue("5");
		discount.getCellEntry(0, 1).setValue("10");
		ruleset.addDecisionTable(table);
		table.save();
		ruleset.save();

		// the if-then rule: big orders are marked and get a discount from the table
		RuleEntry rule = ruleset.addNewRule("BigOrder");
		ConditionEntry condition = rule.addCondition();
		condition.getLValueEntries()[0].setDynamicValue(ORDER + ".getAmount");
		condition.setComparator("Greater Than");
		condition.getRValueEntries()[0].setStaticValue("100");
		condition.save();
		ActionEntry mark = rule.addAction();
		mark.setActionMethod(ORDER + ".setStatus ( {String} )");
		mark.getArguments()[0].setStaticValue("big");
		mark.save();
		ActionEntry evaluate = rule.addAction();
		evaluate.setType("Evaluate-DecisionTable");
		evaluate.evaluateDecisionTable("Discounts");
		evaluate.save();
		rule.save();
		ruleset.save();
		project.save();
		project.commitRulesets(new RulesetEntry[] { ruleset }, "first rules");
		System.out.println("committed project Shop, ruleset Pricing in " + folder);

		// 3. the engine on the same folder
		ReteEngine engine = new ReteEngine(new FileRulePersistenceHandler(folder.getPath()));
		List<Object> facts = new ArrayList<Object>();
		facts.add(new Order(50));
		facts.add(new Order(200));
		facts.add(new Order(800));
		for (Object fact : facts) {
			System.out.println("before: " + fact);
		}
		engine.invokeRuleset("Shop", "Pricing", facts);
		for (Object fact : facts) {
			System.out.println("after:  " + fact);
		}

		// 4. the decision table as a spreadsheet beside the project
		File xlsx = new File(folder, "Discounts.xlsx");
		try (OutputStream out = new FileOutputStream(xlsx)) {
			ImportExportFactory.getInstance().getExportHandler().exportData(table, out);
		}
		System.out.println("exported: " + xlsx);
		api.logout();
	}
}
