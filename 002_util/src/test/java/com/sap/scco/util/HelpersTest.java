/*
 * Small checks of utility types: MapUtil sorting, order clauses and directions, JsonFieldHandler
 * null handling, chained PluginExitResult values, EntityStoreManager, CContext and
 * LogItemSeverityCode lookups.
 */
package com.sap.scco.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sap.scco.util.conf.CContext;
import com.sap.scco.util.helper.MapUtil;
import com.sap.scco.util.json.deserializer.JsonFieldHandler;
import com.sap.scco.util.plugin.global.PluginExitResult;
import com.sap.scco.util.types.COrderByField;
import com.sap.scco.util.types.COrderClause;
import com.sap.scco.util.types.COrderDirection;
import com.sap.scco.util.types.LogItemSeverityCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

import org.junit.Test;

public class HelpersTest {

	@Test
	public void mapUtilSortsByKeysAndByValues() {
		// A LinkedHashMap keeps the unsorted insertion order, so the sorts below have real work to
		// do.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("C", "a");
		map.put("B", "c");
		map.put("A", "b");
		map.put("D", "a");
		assertEquals(Arrays.asList("A", "B", "C", "D"), new ArrayList<String>(MapUtil.sortStringMapForKeys(map).keySet()));
		// Values a, c, b, a sort to C=a, D=a, A=b, B=c; the tie between C and D keeps insertion
		// order.
		assertEquals(Arrays.asList("C", "D", "A", "B"), new ArrayList<String>(MapUtil.sortStringMapForValues(map).keySet()));
		assertNull(MapUtil.sortStringMapForKeys(null));

		LogCapture log = new LogCapture();
		MapUtil.main(new String[0]);
		// main sorts a sample map of its own, and its logged lines are checked here.
		assertTrue(log.toString(), log.toString().contains("map ordered by keys:{A=b, B=c, C=a}"));
		assertTrue(log.toString().contains("map ordered by values:{C=a, A=b, B=c}"));
	}

	@Test
	public void orderClauseBuildsOrderByStrings() {
		// An empty clause gives an empty string; otherwise the text starts with a space so it can
		// be appended to a query.
		assertEquals("", new COrderClause().getOrderByString());
		COrderClause clause = new COrderClause().addOrderByField(new COrderByField("r", "date", COrderDirection.DESC))
				.addOrderByField(new COrderByField("id"));
		// Fields are joined by a comma without a space; a field with an alias is written as
		// alias.field.
		assertEquals(" ORDER BY r.date DESC,id", clause.getOrderByString());
		// The given alias replaces the field's own alias; "id" has none and stays bare.
		assertEquals(" ORDER BY x.date DESC,id", clause.getOrderByString("x"));
		// Surrounding blanks are ignored; unknown text and null fall back to ASC.
		assertEquals(COrderDirection.DESC, COrderDirection.getbyString(" DESC "));
		assertEquals(COrderDirection.ASC, COrderDirection.getbyString("down"));
		assertEquals(COrderDirection.ASC, COrderDirection.getbyString(null));
	}

	@Test
	public void jsonFieldHandlerTurnsJsonNullsIntoNull() {
		JSONObject json = JSONObject.fromObject("{\"a\":null,\"b\":\" \",\"c\":\"pw\"}");
		assertNull(JsonFieldHandler.handleNullableField(JSONNull.getInstance(), String.class));
		assertNull(JsonFieldHandler.handleNullableStringField(json.get("a")));
		// A blank string counts as null, as does a JSON null.
		assertNull(JsonFieldHandler.handleNullableStringField(json.get("b")));
		assertArrayEquals("pw".toCharArray(), JsonFieldHandler.handleNullableCharArrayField(json.get("c")));
		// A value of a different type than requested also gives null.
		assertNull(JsonFieldHandler.handleNullableField(Integer.valueOf(1), String.class));
	}

	@Test
	public void pluginExitResultsChain() {
		PluginExitResult<String> first = new PluginExitResult<String>("first");
		PluginExitResult<String> second = new PluginExitResult<String>(false, "second");
		// The one-argument constructor breaks execution; the no-argument one does not.
		assertTrue(first.isBreakExecution());
		assertFalse(new PluginExitResult<String>().isBreakExecution());

		// While first breaks and holds a result, second reports first's values; once first is
		// cleared, second's own show.
		second.setPreviousResult(first);
		assertTrue(second.isBreakExecution());
		assertEquals("first", second.getResultObject());
		first.setResultObject(null);
		first.setBreakExecution(false);
		assertFalse(second.isBreakExecution());
		assertEquals("second", second.getResultObject());
	}

	@Test
	public void entityStoresContextAndSeverityCodes() {
		EntityStoreManager stores = EntityStoreManager.INSTANCE;
		// Stores are keyed by POS id and type, and a type lookup collects them across POS ids.
		stores.createStore("pos1", "receipts", "store1");
		stores.createStore("pos2", "receipts", "store2");
		stores.createStore("pos2", "users", "store3");
		assertEquals(2, stores.getEntityStoresOfType("receipts").size());
		// Removes only the store of this POS and type, leaving store2.
		stores.destroyStore("pos1", "receipts");
		assertEquals(Arrays.<Object>asList("store2"), stores.getEntityStoresOfType("receipts"));

		CContext.INSTANCE.put("k", "v");
		assertTrue(CContext.INSTANCE.containsKey("k"));
		assertEquals("v", CContext.INSTANCE.remove("k"));
		try {
			// CContext rejects a null value with IllegalArgumentException and stores nothing.
			CContext.INSTANCE.put("k", null);
			fail();
		} catch (IllegalArgumentException e) {
			assertFalse(CContext.INSTANCE.containsKey("k"));
		}

		// "3" is parsed as a number and names Error; -1 names Debug.
		assertEquals(LogItemSeverityCode.Error, LogItemSeverityCode.valueFromNumString("3"));
		assertEquals(LogItemSeverityCode.Debug, LogItemSeverityCode.valueFromNum(-1));
		assertEquals(LogItemSeverityCode.Debug, LogItemSeverityCode.CODES.get(0));
		try {
			// A number with no matching code throws instead of returning null.
			LogItemSeverityCode.valueFromNum(9);
			fail();
		} catch (IllegalStateException e) {
			assertEquals("No matching severity code", e.getMessage());
		}
	}
}
