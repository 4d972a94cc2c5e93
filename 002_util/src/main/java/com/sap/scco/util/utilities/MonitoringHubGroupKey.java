/*
 * Maps each monitoring group to the list of event keys allowed in it. MonitoringHub checks a
 * message's key against its group's list and substitutes a default key when the key is absent. The
 * lists are mutable ArrayLists held by the enum constants, so setEvents and addEvent change them
 * for the whole process, and every later check sees the change. Several groups share the same job
 * start, end, fetch and post keys.
 */
package com.sap.scco.util.utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum MonitoringHubGroupKey {

    /**
     * Starts with no list, so getEvents returns null until setEvents or addEvent supplies one.
     */
    DEFAULT(null),

    /**
     * Wrapped in a new ArrayList because a list from Arrays.asList alone is fixed-size, and
     * addEvent would then throw UnsupportedOperationException.
     */
    ARTICLE_SYNC(new ArrayList<MonitoringHubKey>(Arrays.asList(MonitoringHubKey.JOB_END, MonitoringHubKey.JOB_START,
                                                               MonitoringHubKey.JOB_FETCH, MonitoringHubKey.JOB_POST))),

    CUSTOMER_SYNC(new ArrayList<MonitoringHubKey>(Arrays.asList(MonitoringHubKey.JOB_START, MonitoringHubKey.JOB_END,
                                                                MonitoringHubKey.JOB_FETCH, MonitoringHubKey.JOB_POST))),

    /**
     * Only start and end are allowed here; a fetch or post key pushed with this group is logged
     * and replaced by the default key.
     */
    CONFIG_EXPORT(new ArrayList<MonitoringHubKey>(Arrays.asList(MonitoringHubKey.JOB_START, MonitoringHubKey.JOB_END))),

    CONFIG_IMPORT(new ArrayList<MonitoringHubKey>(Arrays.asList(MonitoringHubKey.JOB_START, MonitoringHubKey.JOB_END))),

    DISCOUNT_SYNC(new ArrayList<MonitoringHubKey>(Arrays.asList(MonitoringHubKey.JOB_START, MonitoringHubKey.JOB_END,
                                                                MonitoringHubKey.JOB_FETCH, MonitoringHubKey.JOB_POST))),

    MATERIAL_SYNC(new ArrayList<MonitoringHubKey>(Arrays.asList(MonitoringHubKey.JOB_START, MonitoringHubKey.JOB_END,
                                                                MonitoringHubKey.JOB_FETCH, MonitoringHubKey.JOB_POST))),

    /**
     * Plugin messages may carry device lifecycle keys as well as the job keys.
     */
    PLUGIN(new ArrayList<MonitoringHubKey>(Arrays.asList(MonitoringHubKey.JOB_START, MonitoringHubKey.JOB_END,
                                                         MonitoringHubKey.JOB_FETCH, MonitoringHubKey.JOB_POST, MonitoringHubKey.DEVICE_START_ILineDisplayService,
                                                         MonitoringHubKey.DEVICE_START_ICashDrawerService,
                                                         MonitoringHubKey.DEVICE_START_IPOSPrinterService, MonitoringHubKey.DEVICE_START,
                                                         MonitoringHubKey.DEVICE_STOP, MonitoringHubKey.DEVICE_RESTART))),

    RECEIPT_SYNC(new ArrayList<MonitoringHubKey>(Arrays.asList(MonitoringHubKey.JOB_START, MonitoringHubKey.JOB_END,
                                                               MonitoringHubKey.JOB_FETCH, MonitoringHubKey.JOB_POST))),

    USER_SYNC(new ArrayList<MonitoringHubKey>(Arrays.asList(MonitoringHubKey.JOB_START, MonitoringHubKey.JOB_END,
                                                            MonitoringHubKey.JOB_FETCH))),

    UPDATE_SOFTWARE_SYNC(new ArrayList<MonitoringHubKey>(Arrays.asList(MonitoringHubKey.JOB_START, MonitoringHubKey.JOB_END,
                                                                       MonitoringHubKey.JOB_FETCH, MonitoringHubKey.UPDATE_AVAILABLE,
                                                                       MonitoringHubKey.NO_UPDATE_AVAILABLE))),

    QUICKSELECTION_SYNC(new ArrayList<MonitoringHubKey>(Arrays.asList(MonitoringHubKey.JOB_START,
                                                                      MonitoringHubKey.NO_DATA_RECEIVED, MonitoringHubKey.DATA_RECEIVED, MonitoringHubKey.JOB_END))),

    /**
     * Allows only APP_SHUTDOWN, so any other key pushed with this group is replaced by the default
     * key.
     */
    SHUTDOWN(new ArrayList<MonitoringHubKey>(Arrays.asList(MonitoringHubKey.APP_SHUTDOWN))),

    SINGLE_USER_SYNC(new ArrayList<MonitoringHubKey>(Arrays.asList(MonitoringHubKey.JOB_START, MonitoringHubKey.USER_FOUND,
                                                                   MonitoringHubKey.NO_USER_FOUND))),

    START(new ArrayList<MonitoringHubKey>(Arrays.asList(MonitoringHubKey.APP_START, MonitoringHubKey.APP_START_END))),

    SYNC(new ArrayList<MonitoringHubKey>(Arrays.asList(MonitoringHubKey.JOB_POST, MonitoringHubKey.JOB_POST,
                                                       MonitoringHubKey.JOB_FETCH, MonitoringHubKey.JOB_FETCH))),

    /**
     * The hub's ping timer pushes PING under this group, so the key must stay in this list for
     * pings to keep their own key.
     */
    SYSTEM(new ArrayList<MonitoringHubKey>(Arrays.asList(MonitoringHubKey.APP_START, MonitoringHubKey.APP_SHUTDOWN,
                                                         MonitoringHubKey.DEBUG, MonitoringHubKey.LOG, MonitoringHubKey.LOGIN, MonitoringHubKey.LOGOUT,
                                                         MonitoringHubKey.NEW_SERVER, MonitoringHubKey.PING, MonitoringHubKey.UPDATE, MonitoringHubKey.BACKUP,
                                                         MonitoringHubKey.SERVER_SETTINGS_CONFIG_CHANGED))),

    CONFIG(new ArrayList<MonitoringHubKey>(Arrays.asList(MonitoringHubKey.SEQUENCE_NUMBER))),

    VOUCHER_SYNC(new ArrayList<MonitoringHubKey>(Arrays.asList(MonitoringHubKey.JOB_START, MonitoringHubKey.JOB_END,
                                                               MonitoringHubKey.JOB_FETCH, MonitoringHubKey.JOB_POST)));

    /**
     * Not final, so the list can be swapped after class loading; the membership check ignores
     * order.
     */
    private List<MonitoringHubKey> events;

    private MonitoringHubGroupKey(List<MonitoringHubKey> events) {
        this.events = events;
    }

    /**
     * Returns the live list, not a copy, so a caller that changes it changes the group for
     * everyone.
     */
    public List<MonitoringHubKey> getEvents() {
        return events;
    }

    /**
     * Replaces the list for every user of this constant; passing null makes getEvents return null
     * again.
     */
    public void setEvents(List<MonitoringHubKey> events) {
        this.events = events;
    }

    /**
     * Creates a list on first use for a group that has none, then appends; adding a key that is
     * already present makes a second entry.
     */
    public void addEvent(String name, MonitoringHubKey event) {
        if (null == this.events) {
            this.events = new ArrayList<MonitoringHubKey>();
        }
        this.events.add(event);
    }
}
