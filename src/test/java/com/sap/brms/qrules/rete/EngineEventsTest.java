/*
 * Exercises what ReteEngine reports: condition events and rule statistics collected in a
 * RulesetContext, flow events sent to listeners and kept as flow event details, lines written to
 * the "com.sap.brmbusinesslogs" logger, and the listener state of a flow engine handed back to a
 * pool. Before each test saveRules stores two rulesets into a fresh temporary directory: Pricing
 * with the rule BigOrderDiscount, and OrderFlow, a flow over Pricing with the gateway condition
 * amount over 100. The engine field then reads both from that directory, so every test starts from
 * the same stored rules.
 */
package com.sap.brms.qrules.rete;

import static com.sap.brms.qrules.rete.RuleStore.amountOver;
import static com.sap.brms.qrules.rete.RuleStore.rule;
import static com.sap.brms.qrules.rete.RuleStore.setDiscount;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sap.brms.qrules.engine.EventFilter;
import com.sap.brms.qrules.engine.IEventDetails;
import com.sap.brms.qrules.engine.RuleException;
import com.sap.brms.qrules.engine.RulesetContext;
import com.sap.brms.qrules.eventdetails.flow.messages.FlowRulesetEventMessageCollection;
import com.sap.brms.qrules.io.FileRulePersistenceHandler;
import com.sap.brms.qrules.network.event.ConditionEvent;
import com.sap.brms.qrules.network1.FlowEngine;
import com.sap.brms.qrules.network1.IFlowEventsListener;
import com.sap.brms.qrules.network1.IFlowExecutionListener;
import com.sap.brms.qrules.networkcommon.DefaultEventFilter;
import com.sap.brms.qrules.networkcommon.DefaultFlowEventFilter;
import com.sap.brms.qrules.networkcommon.DefaultRulesetContext;
import com.sap.brms.qrules.rom.Ruleset;
import com.sap.brms.qrules.rom.SimpleFact;
import com.sap.brms.qrules.util.RulesetKey;

class EngineEventsTest {

	@TempDir
	File dir;

	private ReteEngine engine;

	@BeforeEach
	void saveRules() throws Exception {
		Ruleset pricing = RuleStore.ruleset("Shop", "Pricing");
		// Other tests show this rule gives an Order of 500 a discount of 10 and leaves one of 50
		// at 0.
		pricing.addActionRule(rule("BigOrderDiscount", amountOver("100"), setDiscount("10")));
		Ruleset orderFlow = RuleStore.flowRuleset("Shop", "OrderFlow", pricing, amountOver("100"));
		engine = new ReteEngine(RuleStore.save(dir, "Shop", pricing, orderFlow));
	}

	@Test
	void collectsConditionEventsAndCountsFiredRules() throws Exception {
		RulesetContext context = engine.createRulesetContext("Shop", "Pricing");
		EventFilter filter = DefaultEventFilter.createEventFilter();
		// Both satisfied and failed condition events are collected, so both arrays below get
		// filled.
		filter.enableCollectionOfConditionSatisfiedEvents(true, true);
		filter.enableCollectionOfConditionFailedEvents(true, true);
		context.setEventFilter(filter);
		context.setRuleStatisticsCollectionEnabled(true);
		// 500 satisfies amount > 100 and 50 fails it, hence one satisfied and one failed message
		// and one firing.
		context.setFacts(new ArrayList(Arrays.asList(new Order(500), new Order(50))));
		engine.invokeRuleset(context);

		IEventDetails details = context.getEventDetails();
		assertEquals(1, details.getConditionSatisfiedEventMessages().length);
		assertEquals(1, details.getConditionFailedEventMessages().length);
		assertEquals(1, context.getStatistics().getFiredRuleCount("BigOrderDiscount"));
		assertArrayEquals(new String[] {"BigOrderDiscount"}, context.getStatistics().getRulesFired("Pricing"));
	}

	@Test
	void reportsFlowEventsToListenersAndFlowEventDetails() throws Exception {
		List<String> events = new ArrayList<String>();
		// The dynamic proxy records each listener call as method name plus argument list, such as
		// "notifyBeforeExecutingFlow[Main, OrderFlow]"; it returns null, which suits void methods
		// only, since a primitive return type would make the proxy throw NullPointerException.
		IFlowEventsListener listener = (IFlowEventsListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {IFlowEventsListener.class}, (proxy, method, args) -> {
					events.add(method.getName() + Arrays.asList(args));
					return null;
				});
		// addFlowEventListener and setFlowEventFilter are used through DefaultRulesetContext, so
		// the cast must succeed.
		DefaultRulesetContext context = (DefaultRulesetContext) engine.createRulesetContext("Shop", "OrderFlow");
		context.addFlowEventListener(listener);
		DefaultFlowEventFilter flowFilter = new DefaultFlowEventFilter();
		flowFilter.enableCollectionOfEvents(1, true);
		context.setFlowEventFilter(flowFilter);
		context.setFacts(new ArrayList(Arrays.asList(new Order(500))));
		engine.invokeRuleset(context);

		// The expected strings name the flow Main, gateway IsBig and path big, which must match
		// the flow RuleStore.flowRuleset builds.
		assertTrue(events.contains("notifyBeforeExecutingFlow[Main, OrderFlow]"), events.toString());
		assertTrue(events.contains("notifyAfterExecutingGateway[IsBig, big, OrderFlow]"), events.toString());
		FlowRulesetEventMessageCollection flowEvents = context.getFlowEventDetails();
		assertArrayEquals(new String[] {"Main"}, flowEvents.getNameOfFlowsExecuted());
	}

	@Test
	void writesTheBusinessLogAtHighLevel() throws Exception {
		List<String> lines = new ArrayList<String>();
		// SimpleFormatter.formatMessage fills in parameters but adds no time or level, so lines
		// can be matched with endsWith.
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				lines.add(new SimpleFormatter().formatMessage(record));
			}
			public void flush() {
			}
			public void close() {
			}
		};
		// Loggers are looked up by name, so this handler sees what the engine logs under the same
		// name.
		Logger businessLog = Logger.getLogger("com.sap.brmbusinesslogs");
		businessLog.addHandler(handler);
		// The logger is shared across the JVM, so the handler is removed in finally to stop it
		// collecting in other tests.
		try {
			RulesetContext context = engine.createRulesetContext("Shop", "Pricing");
			context.setBusinessLogLevel(RulesetContext.BusinessLogLevel.HIGH_BUSINESS_LOGGING);
			context.setFacts(new ArrayList(Arrays.asList(new Order(500))));
			engine.invokeRuleset(context);
			// The second context asks for a table that does not exist; the call must throw
			// RuleException and still log the request.
			RulesetContext table = engine.createRulesetContext("Shop", "Pricing");
			table.setBusinessLogLevel(RulesetContext.BusinessLogLevel.HIGH_BUSINESS_LOGGING);
			table.setEntityType(RulesetContext.EntityType.DECISION_TABLE);
			table.setEntityName("NoSuchTable");
			assertThrows(RuleException.class, () -> engine.invokeRuleEntity(table));
		} finally {
			businessLog.removeHandler(handler);
		}
		// The lines were collected before the handler was removed, so they are checked afterwards.
		assertTrue(lines.stream().anyMatch(line -> line.endsWith("Rule BigOrderDiscount fired.")), lines.toString());
		assertTrue(lines.stream().anyMatch(line -> line.endsWith("Ruleset Pricing of project Shop finished.")), lines.toString());
		assertTrue(lines.stream().anyMatch(line -> line.endsWith("NoSuchTable requested in ruleset Pricing of project Shop.")), lines.toString());
	}

	@Test
	void keepsAnEmptyConditionEventMessage() {
		// The event is built on an empty SimpleFact; the message "" must come back exactly as set.
		ConditionEvent event = new ConditionEvent("Shop", "Pricing", new String[] {"BigOrderDiscount"}, new SimpleFact());
		event.setConditionEventMessage("");
		assertEquals("", event.getConditionEventMessage());
	}

	@Test
	void leavesTheListenersOfTheNextCallerOnAHandedBackFlowEngine() throws Exception {
		IFlowExecutionListener nextCallers = (IFlowExecutionListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {IFlowExecutionListener.class}, (proxy, method, args) -> null);
		List<FlowEngine> handedBack = new ArrayList<FlowEngine>();
		// The subclass stands in for the pool: after the normal reset it hands the flow engine to
		// a next caller, who adds its own listener, and records the engine.
		ReteEngine pooling = new ReteEngine(new FileRulePersistenceHandler(dir.getAbsolutePath())) {
			public void reset(RulesetKey key, FlowEngine flowEngine) throws RuleException {
				super.reset(key, flowEngine);
				// Back in the pool, the engine is taken by the next caller, who adds its listener.
				flowEngine.addFlowExecutionListener(nextCallers);
				handedBack.add(flowEngine);
			}
		};
		// One run of OrderFlow on the 500 order, during which reset is expected to hand back the
		// flow engine at least once.
		pooling.invokeRuleset("Shop", "OrderFlow", new ArrayList(Arrays.asList(new Order(500))));

		// A size of 1 means the run neither cleared the listener added after reset (giving 0) nor
		// left one of its own behind (giving 2).
		assertEquals(1, handedBack.get(0).getFlowEvaluationContext().getFlowExecutionListeners().size());
	}
}
