/*
 * A single-constant enum that holds the registry of protected resources in a map keyed by id.
 * ProtectedResourceId lists the built-in resources; each carries the web resource names it guards
 * and a server-only flag. Screen ids get a shared basic set of names placed in front of their own.
 * init turns every built-in id into a ProtectedResource, registers it, then attaches a numeric
 * discount-percentage parameter to SALES_UNIT_DISCOUNT. Lookups by resource id or by parameter
 * template id read from that same map, so they find nothing until init has run. A second init call
 * throws on the first duplicate id.
 */
package com.sap.scco.util.security;

import com.sap.scco.util.exception.WrongUsageException;
import com.sap.scco.util.logging.Logger;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

public enum ProtectedResourceRegistry {
	INSTANCE;

	private static final Logger LOG = Logger.getLogger(ProtectedResourceRegistry.class);



	/**
	 * The constant's name becomes the ProtectedResource id when init registers it, so renaming a
	 * constant changes the key under which it is stored and looked up.
	 */
	public enum ProtectedResourceId {
		/**
		 * Screen ids list servlet, JSP and view names. extendWithBasicWebResources puts the shared
		 * basic names first, followed by these.
		 */
		SALES_SCREEN(extendWithBasicWebResources(new String[] { "sales.jsp",
				"RetrieveEntitiesServlet", "ReceiptManagerServlet",
				"CashDeskClearServlet", "SelectionStructureServlet",
				"ReturnReceiptManagerServlet", "ReceiptController",
				"PluginUIJSServlet","AbstractPaymentServlet", "AdditionalFieldConfigServlet","SerialBatchListServlet", "InvoiceBackendFetchServlet","PluginServlet" })),
		/**
		 * A null array means the id guards no web resources of its own, and
		 * getProtectedWebResources returns null for it.
		 */
		SALES_UNIT_DISCOUNT(null),
		SALES_UNIT_PRICE(null),
		SALES_CANCEL_RECEIPTS(null),
		SALES_CANCEL_RECEIPTS_BY_ID(null),
		SALES_CANCEL_SALES_ITEMS(null),
		SALES_RETURNS(null),
		NO_SALE_RECEIPT(null),
		SALES_ACCEPT_EXPIRED_VOUCHER(null),

		RECEIPT_MODIFY(null),
		SALES_CREATE_RECEIPT(null),

		CUSTOMER_MODIFY(extendWithBasicWebResources(new String[] { "CustomerCreationServlet" })),

		SETTINGS_SCREEN(
				extendWithBasicWebResources(new String[] { "configuration.jsp",
						"SyncLogServlet", "PluginConfigServlet",
						"DataDestructionServlet", "ExportConfigServlet",
						"ImportConfigServlet", "ImportVoucherServlet","SyncDataWithByDServlet",
						"LifecycleServlet", "AdditionalFieldsConfigParserServlet",
						"AlternateIdTypesParserServlet", "SelectionStructureServlet",
						"UploadImageServlet", "resources","ProtectedResourceDefinitionServlet",
						"LocaleDefinitionServlet",
						"LanguageDefinitionServlet", "SettingsServlet", "ui5Config.jsp",
					    "com/sap/ccom/views/roles/Roles.view.json", "com/sap/ccom/views/roles/dialog/RolePermissionDialog.view.json",
					    "com/sap/ccom/views/roles/dialog/RolePermissionParameterDialog.view.json","com/sap/ccom/views/users/Users.view.json", "com/sap/ccom/views/users/UserDetail.view.json",
					    "com/sap/ccom/views/selectOptions/SelectOptionDateDialog.view.json", "com/sap/ccom/views/selectOptions/SelectOptionDialog.view.json",
					    "com/sap/ccom/views/selectOptions/SelectOptionStatusDialog.view.json", "com/sap/ccom/views/roles/dialog/RuleBasedPermissionParameterDialog.view.json",
					    "com/sap/ccom/views/users/dialog/UserBarcodeDialog.view.json", "com/sap/ccom/views/users/dialog/UserAlternativeIdDialog.view.json","media/voucher_import_template.csv",
					     "UserBarcodeServlet",   "AlternateIdTypeController", "ImportUserServlet", "ExportUserServlet", "com/sap/ccom/views/users/dialog/ColorDialog.view.json",

					    "newconfiguration.jsp",  "PaymentCardController", "FieldMappingController",  "CurrencyController", "TaxRateController", "GeneralLedgerAliasCodeController",
					    "PettyCashController", "CashDeskController", "PaymentTermController", "FinancialTransactionTypeController", "ExchangeRateController", "DecimalPlaceController", "PriceListController", "StockLocationController",
					    "CustomerReturnReasonCodeController", "DiscountPurposeCodeController", "OutputLocationCodeController", "CustomerGroupController", "EccArticleTextController", "VoucherMaterialIdController",
					    "DiscountListController", "DataResetController", "SequenceNumberController", "SequenceNumberConsumerController", "SystemSettingsController", "DatabaseSettingsController", "VoucherModuleController",
					    "BusinessOneIntegrationSettingsController", "ByDIntegrationSettingsController", "EccIntegrationSettingsController", "CcosIntegrationSettingsController", "EccConditionTypeController","MaterialSearchDialogSettingsController",
					    "BusinessPartnerSearchDialogSettingsController", "PrintTemplateController","PrintReceiptSettingsController", "HardwarePluginController", "HardwareController", "test-resources","ServerSettingsController",
					    "CashReplenishmentSettingsController" })),
        CASHIN_IN_OUT_SCREEN(extendWithBasicWebResources(new String[] { "cashincashout.jsp",
                "CashInCashOutManagerServlet" })),
        /**
         * Some names, such as AbstractPaymentServlet and CashInCashOutManagerServlet, appear under
         * more than one id, so one web resource can be covered by several ids.
         */
        CDC_SCREEN(extendWithBasicWebResources(new String[] { "cashdeskclosing.jsp",
                "CashDeskClosingManagerServlet", "CashInCashOutManagerServlet",
                "CashDeskClosingDetailsServlet", "ExportCashdeskClosingServlet","AbstractPaymentServlet" })),
		CDC_SHOW_CASH_BALANCE(null),
        CASHINGUP_SCREEN(extendWithBasicWebResources(new String[] { "cashingup.jsp",
                "CashingUpManagerServlet" })),
		RECOVERY_ADMIN_TASKS(null),
		UNLOCK_SCREEN(null),
		SEARCH_SCREEN(
                extendWithBasicWebResources(new String[] { "SearchServlet","ReceiptDetailsServlet",
                        "CustomerCreationServlet", "ExportCashdeskClosingServlet", "SyncPrintServlet" })),
		ROLLING_CASHIER_TAKE_TRANSIT_DRAWER(null),
		/**
		 * The two-argument form marks the time recording ids and GENERAL_RESOURCE_ACCESS as server
		 * only. Every other constant goes through the one-argument constructor, which sets
		 * serverOnly to false.
		 */
		TIMERECORDING(null, true),
		GENERAL_RESOURCE_ACCESS(null, true),
		TIMERECORDING_CHECKIN_WITHOUT_AUTHORIZATION(null, true),
		TIMERECORDING_CHECKOUT_WITHOUT_AUTHORIZATION(null, true),
		TIMERECORDING_APPROVER(null, true),
		UNLIMITED_CASH_PAYMENT(null),
		TRANSFER_VOUCHER_FUNDS(null);

		private String[] protectedWebResources;

		/**
		 * Server only resources are not accessible from the client directly
		 */
		private boolean serverOnly;

		ProtectedResourceId(String[] protectedWebResources) {
			this(protectedWebResources, false);
		}

		ProtectedResourceId(String[] protectedWebResources, boolean serverOnly) {
			this.protectedWebResources = protectedWebResources;
			this.serverOnly = serverOnly;
		}

		public String[] getProtectedWebResources() {
			if (this.protectedWebResources != null) {
				// Returns a fresh copy on each call, so callers cannot change the array held by
				// the constant.
				return Arrays.copyOf(protectedWebResources, protectedWebResources.length);
			} else {
				return null;
			}
		}

		public boolean isServerOnly() {
			return serverOnly;
		}

		/**
		 * Add a set of basic protected web resources that IDs typically always need if
		 * they have access to any CC resource UI
		 *
		 * @param protectedWebResources
		 */
		private static String[] extendWithBasicWebResources(
				String[] protectedWebResources) {
			// The basic list is built inside the method because a static array field of this enum
			// would still be null while the constants are being constructed.
			String[] basicWebResources = new String[] { "I18NServlet",
					"TranslationServlet", "JQGridServlet", "GetImageServlet",
					"DisplayKeyboardServlet", "StateChangeServlet",
					"BackendInfoServlet", "StatusInfoServlet",
					"GenericButtonCallbackServlet", "PasswordChangeServlet",
					"ContextHelpController", "BaseSettingsController", "abstractPaymentInitStatus.jsp" };

			// Null input returns only the basic names. Otherwise ArrayUtils.addAll returns a new
			// array with the basic names first. For example, the 13 basic names plus the 2 for
			// CASHIN_IN_OUT_SCREEN give 15 entries.
			if (protectedWebResources == null) {
				return basicWebResources;
			} else {
				return ArrayUtils.addAll(basicWebResources, protectedWebResources);
			}
		}
	}

	/**
	 * Starts empty and is filled by init or addProtectedResource. Until then every lookup returns
	 * null.
	 */
	private Map<String, ProtectedResource> protectedResources = new HashMap<String, ProtectedResource>();

	public ProtectedResource getProtectedResource(ProtectedResourceId id) {
		// Looks up by the constant's name, which is the key init registers it under.
		return getProtectedResource(id.name());
	}

	public ProtectedResource getProtectedResource(String id) {
		if (protectedResources == null) {
			return null;
		}
		// An id that was never registered, or has been removed, yields null.
		return protectedResources.get(id);
	}

	public Collection<ProtectedResource> getProtectedResources() {
		// Returns the map's live values view, so later adds and removes show through it. Changing
		// the registry while iterating over the view can throw ConcurrentModificationException.
		return protectedResources.values();
	}

	public void addProtectedResource(ProtectedResource protectedResource) throws WrongUsageException {
		LOG.fine("Adding the protected resource: " + protectedResource.getId());
		if (protectedResources == null) {
			protectedResources = new HashMap<String, ProtectedResource>();
		} else if (protectedResources.containsKey(protectedResource.getId())) {
			throw new WrongUsageException("It's not allowed to add two ProtectedResources with the same ID ("
					+ protectedResource.getId() + ")");
		}
		protectedResources.put(protectedResource.getId() , protectedResource);
	}

	public void removeProtectedResource(ProtectedResource protectedResource) {
		LOG.fine("Removing the protected resource: " + protectedResource.getId());
		if (protectedResources == null) {
			protectedResources = new HashMap<String, ProtectedResource>();
		}
		// Removal goes by id only, so whatever resource is stored under that id is removed even if
		// it is a different object. An unknown id changes nothing.
		protectedResources.remove(protectedResource.getId());
	}

	/**
	 * Scans every resource's templates in HashMap iteration order and returns the first whose id
	 * equals the argument, or null when none matches. Because that order is unspecified, either
	 * template may be returned if two resources share a template id.
	 */
	public PermissionParameterTemplate getPermissionParameterTemplate(String id) {
		if (getProtectedResources() != null) {
			for (ProtectedResource protectedResource : getProtectedResources()) {
				// getPermissionParameterList creates an empty list when none is set, so this check
				// always passes and the scan leaves each resource with a list.
				if (protectedResource.getPermissionParameterList() != null) {
					for (PermissionParameterTemplate parameterTemplate : protectedResource
							.getPermissionParameterList()) {
						if (parameterTemplate.getId().equals(id)) {
							return parameterTemplate;
						}
					}
				}
			}
		}
		return null;
	}

	public void init() throws WrongUsageException {
		LOG.info("Register the embedded protected resources");
		// Registers each constant in declaration order. A second call throws at SALES_SCREEN, the
		// first id already present, before anything else is added.
		for (ProtectedResourceId resourceId : ProtectedResourceId.values()) {
			addProtectedResource(new ProtectedResource(resourceId));
		}

		// Register 'dynamic' permissions

		// SALES_UNIT_DISCOUNT
		PermissionParameterTemplate permissionParameterTmpl = new PermissionParameterTemplate(
				"SALES_UNIT_DISCOUNT_PERCENTAGE", CompareOperator.getAllNumeric(), PermissionParameterDataType.NUMBER);
		// This has to come after the loop, because getProtectedResource returns null for
		// SALES_UNIT_DISCOUNT until it is registered. The parameter accepts the five numeric
		// operators on a NUMBER value.
		getProtectedResource(ProtectedResourceId.SALES_UNIT_DISCOUNT).addPermissionParameter(permissionParameterTmpl);
	}
}
